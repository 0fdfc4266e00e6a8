/*
 * Keeps a launcher dynamic shortcut for the last connected country and applies shortcut actions to
 * the shared connecting profile. applyCountryShortcut publishes one shortcut that opens
 * SplashActivity with shortcut_action "shortcutLastLocation", and stores the country fields in
 * preferences. saveShortcutAction records an action, and handleShortcutAction later reads it,
 * clears it, and then resets to Smart Connect, restores the saved country, or selects the
 * locations tab. Both profile-changing methods change the profile after a Handler delay: 100 ms
 * when the VPN is idle, or 600 ms after first disconnecting it. They then call
 * updateSelectedLocation.
 */
package com.obsavex.ui.main;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.core.FreemiumManager;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.splash.SplashActivity;

import java.util.Collections;

public class ShortcutHelper {

    /**
     * Acts only when the profile is in "Country" mode with a nonzero country id, a non-empty name
     * and a nonzero icon; for example, a country id of 0 means no shortcut and no saved
     * preferences. ShortcutManager needs API 25 (N_MR1).
     */
    public void applyCountryShortcut() {
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Country") &&
                ConnectionProfile.getConnectingProfile().getCountryId() != 0 &&
                !TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getCountryName()) &&
                ConnectionProfile.getConnectingProfile().getCountryIcon() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager shortcutManager = AppController.Companion.getInstance().getSystemService(ShortcutManager.class);
                if (shortcutManager != null) {
                    if (shortcutManager.getDynamicShortcuts().size() > 0)
                        shortcutManager.getDynamicShortcuts().clear();

                    // The extra uses the same "shortcutLastLocation" string that
                    // saveShortcutAction and handleShortcutAction test for.
                    Intent conversationIntent = new Intent(AppController.Companion.getInstance(), SplashActivity.class);
                    conversationIntent.setAction(Intent.ACTION_VIEW);
                    conversationIntent.putExtra("shortcut_action", "shortcutLastLocation");
                    conversationIntent.addCategory(ShortcutInfo.SHORTCUT_CATEGORY_CONVERSATION);
                    // The fixed id "last_location_shortcut" means every call describes the same
                    // shortcut, not a new one.
                    ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(AppController.Companion.getInstance(), "last_location_shortcut")
                            .setShortLabel(ConnectionProfile.getConnectingProfile().getCountryName())
                            .setLongLabel(ConnectionProfile.getConnectingProfile().getCountryName())
                            .setIntent(conversationIntent);
                    try {
                        shortcutBuilder.setIcon(Icon.createWithResource(AppController.Companion.getInstance(), ConnectionProfile.getConnectingProfile().getCountryIcon()));
                    } catch (Exception e) {
                        // Fall back to the launcher icon when the country icon cannot be loaded
                        shortcutBuilder.setIcon(Icon.createWithResource(AppController.Companion.getInstance(), R.mipmap.obsavex_launcher));
                    }
                    ShortcutInfo shortcutInfo = shortcutBuilder.build();

                    // These five keys are the ones restoreCountryFromShortcut reads back, so the
                    // names must match on both sides.
                    Utilities.putIntPref(AppController.Companion.getInstance(), "shortcutCountryId", ConnectionProfile.getConnectingProfile().getCountryId());
                    Utilities.putStringPref(AppController.Companion.getInstance(), "shortcutCountryName", ConnectionProfile.getConnectingProfile().getCountryName());
                    Utilities.putStringPref(AppController.Companion.getInstance(), "shortcutCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());
                    Utilities.putIntPref(AppController.Companion.getInstance(), "shortcutCountryIcon", ConnectionProfile.getConnectingProfile().getCountryIcon());
                    Utilities.putIntPref(AppController.Companion.getInstance(), "shortcutIsFree", ConnectionProfile.getConnectingProfile().getIsFree());
                    // setDynamicShortcuts replaces the app's whole set of dynamic shortcuts with
                    // this single entry.
                    shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcutInfo));
                }
            }
        }
    }

    /**
     * Resets the profile to Smart Connect and clears country, purpose, channel, proxy, torrenting
     * and advanced-feature selections. Both branches write the same fields; only the optional
     * disconnect and the delay length differ.
     */
    public final void resetToSmartConnect() {
        if (!Utilities.isVpnBusy(AppController.Companion.getInstance())) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(true);
                    ConnectionProfile.getConnectingProfile().setCountryId(0);
                    // The free flag follows the account: 1 for a freemium user, otherwise 0.
                    ConnectionProfile.getConnectingProfile().setIsFree(FreemiumManager.isFreemiumUser() ? 1 : 0);
                    ConnectionProfile.getConnectingProfile().setPurposeId(0);
                    ConnectionProfile.getConnectingProfile().setPurposeName("");
                    ConnectionProfile.getConnectingProfile().setChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
                    ConnectionProfile.getConnectingProfile().setProxyChannelName("");
                    // With the type no longer "Country", applyCountryShortcut will not publish a
                    // shortcut from this profile.
                    ConnectionProfile.getConnectingProfile().setSelectedServerType("Smart Connect");
                    ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");

                    // Called last so that it sees the profile after every field has been set.
                    QuickConnectPresenter.Companion.updateSelectedLocation(AppController.Companion.getInstance(), true, true);
                }
            }, 100L);
        } else {
            // The connection is torn down first, and the profile change waits 600 ms instead of
            // the idle branch's 100 ms.
            AppController.Companion.getInstance().getAtomManager().disconnect(AppController.Companion.getInstance());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(true);
                    ConnectionProfile.getConnectingProfile().setCountryId(0);
                    ConnectionProfile.getConnectingProfile().setIsFree(FreemiumManager.isFreemiumUser() ? 1 : 0);
                    ConnectionProfile.getConnectingProfile().setPurposeId(0);
                    ConnectionProfile.getConnectingProfile().setPurposeName("");
                    ConnectionProfile.getConnectingProfile().setChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
                    ConnectionProfile.getConnectingProfile().setProxyChannelName("");
                    ConnectionProfile.getConnectingProfile().setSelectedServerType("Smart Connect");
                    ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");

                    QuickConnectPresenter.Companion.updateSelectedLocation(AppController.Companion.getInstance(), true, true);
                }
            }, 600L);
        }
    }

    /**
     * Puts back the country saved by applyCountryShortcut and clears city, purpose, channel,
     * proxy, torrenting and advanced-feature fields. The idle/busy branching and delays match
     * resetToSmartConnect.
     */
    public final void restoreCountryFromShortcut() {
        if (!Utilities.isVpnBusy(AppController.Companion.getInstance())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionProfile.getConnectingProfile().setSelectedServerType("Country");
                    ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
                    // Reads the id, name, slug, icon and free flag written by
                    // applyCountryShortcut.
                    ConnectionProfile.getConnectingProfile().setCountryId(Utilities.getIntPref(AppController.Companion.getInstance(), "shortcutCountryId"));
                    ConnectionProfile.getConnectingProfile().setCountryName(Utilities.getStringOrNull(AppController.Companion.getInstance(), "shortcutCountryName"));
                    ConnectionProfile.getConnectingProfile().setCountrySlug(Utilities.getStringOrNull(AppController.Companion.getInstance(), "shortcutCountrySlug"));
                    ConnectionProfile.getConnectingProfile().setCountryIcon(Utilities.getIntPref(AppController.Companion.getInstance(), "shortcutCountryIcon"));
                    ConnectionProfile.getConnectingProfile().setIsFree(Utilities.getIntPref(AppController.Companion.getInstance(), "shortcutIsFree"));
                    ConnectionProfile.getConnectingProfile().setCityId(0);
                    ConnectionProfile.getConnectingProfile().setCityName("");
                    ConnectionProfile.getConnectingProfile().setPurposeId(0);
                    ConnectionProfile.getConnectingProfile().setPurposeName("");
                    ConnectionProfile.getConnectingProfile().setChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
                    ConnectionProfile.getConnectingProfile().setProxyChannelName("");
                    ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");

                    QuickConnectPresenter.Companion.updateSelectedLocation(AppController.Companion.getInstance(), true, true);
                }
            }, 100L);
        } else {
            AppController.Companion.getInstance().getAtomManager().disconnect(AppController.Companion.getInstance());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectionProfile.getConnectingProfile().setSelectedServerType("Country");
                    ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
                    ConnectionProfile.getConnectingProfile().setCountryId(Utilities.getIntPref(AppController.Companion.getInstance(), "shortcutCountryId"));
                    ConnectionProfile.getConnectingProfile().setCountryName(Utilities.getStringOrNull(AppController.Companion.getInstance(), "shortcutCountryName"));
                    ConnectionProfile.getConnectingProfile().setCountrySlug(Utilities.getStringOrNull(AppController.Companion.getInstance(), "shortcutCountrySlug"));
                    ConnectionProfile.getConnectingProfile().setCountryIcon(Utilities.getIntPref(AppController.Companion.getInstance(), "shortcutCountryIcon"));
                    ConnectionProfile.getConnectingProfile().setIsFree(Utilities.getIntPref(AppController.Companion.getInstance(), "shortcutIsFree"));
                    ConnectionProfile.getConnectingProfile().setCityId(0);
                    ConnectionProfile.getConnectingProfile().setCityName("");
                    ConnectionProfile.getConnectingProfile().setPurposeId(0);
                    ConnectionProfile.getConnectingProfile().setPurposeName("");
                    ConnectionProfile.getConnectingProfile().setChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
                    ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
                    ConnectionProfile.getConnectingProfile().setProxyChannelName("");
                    ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
                    ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");

                    QuickConnectPresenter.Companion.updateSelectedLocation(AppController.Companion.getInstance(), true, true);
                }
            }, 600L);
        }
    }

    /**
     * Stores only the three recognised actions. Any other non-empty string, for example "foo",
     * leaves the previously stored action unchanged. Null or empty clears it, because
     * TextUtils.isEmpty treats null as empty.
     */
    public void saveShortcutAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "shortcutAutomatic":
                    Utilities.putStringPref(AppController.Companion.getInstance(), "shortcut_connection_action", "shortcutAutomatic");
                    break;
                case "shortcutLastLocation":
                    Utilities.putStringPref(AppController.Companion.getInstance(), "shortcut_connection_action", "shortcutLastLocation");
                    break;
                case "shortcutLocation":
                    Utilities.putStringPref(AppController.Companion.getInstance(), "shortcut_connection_action", "shortcutLocation");
                    break;
            }
        } else
            Utilities.putStringPref(AppController.Companion.getInstance(), "shortcut_connection_action", "");
    }

    public void handleShortcutAction() {
        // The stored action is cleared before dispatch, so each saved action runs at most once
        // even if this method is called again.
        String action = Utilities.getStringOrNull(AppController.Companion.getInstance(), "shortcut_connection_action");
        Utilities.putStringPref(AppController.Companion.getInstance(), "shortcut_connection_action", "");
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "shortcutAutomatic":
                    resetToSmartConnect();
                    break;
                case "shortcutLastLocation":
                    restoreCountryFromShortcut();
                    break;
                case "shortcutLocation":
                    // Reaches the bottom navigation through MainActivity's static instance, so
                    // that instance must already exist when this runs.
                    MainActivity.Companion.getInstance().binding.contentLayout.bottomNavigation.setSelectedItemId(R.id.nav_locations);
                    break;
            }
        }
    }
}
