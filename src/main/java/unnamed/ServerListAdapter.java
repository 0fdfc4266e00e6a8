/*
 * Backs the server list on the purpose screen, where the visible rows are the favorites followed
 * by all servers, rebuilt by getItemsList, which also saves the favorites as JSON under a key
 * chosen by listType. getView binds header and server rows and wires clicks; a server click goes
 * through connectToServer, which opens the main screen and after a delay fills the shared
 * connecting profile. startQuickConnect then chooses between connecting, login, pricing or
 * promotion, and with smart torrenting on it is reached through AdvanceFeatureCallback instead.
 * The context is cast to Activity in several places, so it must be one.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureRepository;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.promotion.PromotionActivity;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ServerListAdapter extends BaseAdapter {
    public Context context;
    /**
     * All servers including header entries; filter and toggleFavorite skip the headers.
     */
    public List<ServerItem> allItems = new ArrayList<>();
    /**
     * Rows actually shown; getItemsList appends to this list and returns it, so callers clear it
     * first or rows would repeat.
     */
    public List<ServerItem> visibleItems = new ArrayList<>();
    public List<ServerItem> favoriteItems = new ArrayList<>();
    /**
     * One of "0", "1", "2" or "-1"; picks the preference key for saved favorites and the analytics
     * event for locked rows, and any other value skips both.
     */
    public String listType;
    /**
     * When false, freemium users see every row locked and the profile records isFree as 0.
     */
    public final Boolean allowLocked;

    public ServerListAdapter(Context context, String listType, List<ServerItem> allItems, List<ServerItem> favoriteItems,
                             Boolean allowLocked) {
        this.context = context;
        this.allItems = allItems;
        this.favoriteItems = favoriteItems;
        this.listType = listType;
        this.allowLocked = allowLocked;
        visibleItems.clear();
        visibleItems = getItemsList();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public ServerItem getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is filtered or rebuilt.
        return position;
    }

    /**
     * Shared click handler for server rows; it finds the row's position from the clicked view's
     * parent and reads the item from the purpose activity's list view, not from this adapter.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Any exception, such as a NumberFormatException from a non-numeric country or purpose
            // id, ends the click without effect.
            try {
                Utilities.hideKeyboard((Activity) context);
                int position = PurposeDetailsActivity.binding.lvServers.getPositionForView((View) v.getParent());
                ServerItem item = (ServerItem) PurposeDetailsActivity.binding.lvServers.getItemAtPosition(position);

                // Three cases: while connecting, only switch to the main screen and show the
                // connecting snackbar; while connected, just show a toast if both country and
                // purpose match the current profile, else disconnect and then connect with the
                // reconnect flag set; otherwise connect at once.
                if (Utilities.isVpnConnecting(context)) {
                    openMainScreen();
                    QuickConnectPresenter.Companion.showConnectingSnackbar();
                } else if (Utilities.isVpnConnected(context)) {
                    if (ConnectionProfile.getConnectingProfile().getCountryId() == Integer.parseInt(item.getCountryId())
                            && ConnectionProfile.getConnectingProfile().getPurposeId() == Integer.parseInt(PurposeDetailsActivity.purposeId)) {
                        Utilities.showToast(context, context.getString(R.string.already_connected));
                    } else {
                        // The lambda runs after the disconnect and returns null to satisfy the
                        // callback's return type.
                        QuickConnectPresenter.Companion.disconnectThen(context, () -> {
                            QuickConnectPresenter.isReconnecting = true;
                            connectToServer(item);
                            return null;

                        });
                    }
                } else {
                    connectToServer(item);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemServerBinding binding;
        // Recycled rows reuse the binding attached to convertView instead of inflating again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            binding = ItemServerBinding.inflate(inflater, parent, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }

        binding.setItem(getItem(position));
        // Every row container gets the shared click listener, header rows included.
        binding.itemContainer.setOnClickListener(itemClickListener);
        // Header rows hide the server row and show their title; under the Favorites header a
        // no-favorites note appears while the favorites list holds at most one entry.
        if (visibleItems.get(position).isHeader()) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.serverRow.setVisibility(View.GONE);
            binding.headerTitle.setText(visibleItems.get(position).getHeaderTitle());

            if (favoriteItems.size() <= 1) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                if (visibleItems.get(position).getHeaderTitle().equals(context.getString(R.string.favorites))) {
                    binding.noFavoritesText.setVisibility(View.VISIBLE);
                }
                binding.serverRow.setVisibility(View.GONE);
            } else {
                binding.noFavoritesText.setVisibility(View.GONE);
            }

        } else {
            binding.headerLayout.setVisibility(View.GONE);
            binding.noFavoritesText.setVisibility(View.GONE);
            binding.serverRow.setVisibility(View.VISIBLE);
        }
        // The star image is set from the item's favorite flag on every bind, because a recycled
        // view keeps the previous row's image.
        if (visibleItems.get(position).isFavorite()) {
            binding.favoriteIcon.setImageResource(R.drawable.ic_fav_ratingstar_active);
        } else {
            binding.favoriteIcon.setImageResource(R.drawable.ic_fav_ratingstar_inactive);
        }

        // The star toggles the favorite for this position and rebuilds the whole list.
        binding.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(position);
            }
        });
        // Virtual servers (isVirtual 1) get the name plus a "( V )" marker; if that fails the
        // plain name is shown.
        if (visibleItems.get(position).getIsVirtual() == 1) {
            try {
                binding.countryName.setText(buildTitle(position));
            } catch (Exception e) {
                binding.countryName.setText(visibleItems.get(position).getCountryName());
            }
        } else {
            binding.countryName.setText(visibleItems.get(position).getCountryName());
        }
        // Freemium users can connect only to free servers, and only when allowLocked is true;
        // every other row shows a lock and opens the pricing screen.
        if (FreemiumManager.Companion.isFreemiumUser()) {
            if (allowLocked && visibleItems.get(position).getIsFree() == 1) {
                binding.connectIcon.setVisibility(View.VISIBLE);
                binding.lockIcon.setVisibility(View.GONE);
                binding.serverRow.setOnClickListener(itemClickListener);
            } else {
                binding.connectIcon.setVisibility(View.GONE);
                binding.lockIcon.setVisibility(View.VISIBLE);
                binding.setFreemiumManager(new FreemiumManager());

                // Analytics event for the locked-row tap; "1" and "-1" share the secure event, and
                // an unknown listType leaves it unset.
                switch (listType) {
                    case "0":
                        binding.setEventName("on_streaming_locked_feature_click");
                        break;
                    case "1":
                        binding.setEventName("on_secure_locked_feature_click");
                        break;
                    case "2":
                        binding.setEventName("on_unblocking_locked_feature_click");
                        break;
                    case "-1":
                        binding.setEventName("on_secure_locked_feature_click");
                        break;
                }
                binding.serverRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pricing screen is told it was opened from the location screen and
                        // receives the row's country icon.
                        Intent intent = new Intent(context, FttpPricingActivity.class);
                        Activity activity = (Activity) context;
                        intent.putExtra("from_loc_screen", true);
                        intent.putExtra("serverIcon", visibleItems.get(position).getCountryIcon());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
            }
        } else {
            // Non-freemium users can connect to every row; the star is made visible when the login
            // preference is set.
            binding.connectIcon.setVisibility(View.VISIBLE);
            binding.lockIcon.setVisibility(View.GONE);
            if (Utilities.getBooleanPref(context, "login_chk"))
                binding.favoriteIcon.setVisibility(View.VISIBLE);
            binding.serverRow.setOnClickListener(itemClickListener);
        }


        return binding.getRoot();
    }

    /**
     * Opens the main screen first and applies the server 600 ms later; openMainScreen selects the
     * Home tab after 500 ms, so the tab switch comes before the profile change.
     */
    public final void connectToServer(ServerItem item) {
        openMainScreen();
        new android.os.Handler().postDelayed(() -> applyConnectionProfile(item), 600L); // 0.6 seconds delay
    }

    /**
     * Fills the shared connecting profile for the chosen server, resets city, channel and proxy
     * fields to 0 or empty, and marks the selection as a purpose server. A null item does nothing.
     */
    private void applyConnectionProfile(ServerItem item) {
        if (item != null) {
            ConnectionProfile.getConnectingProfile().setCountryId(Integer.valueOf(item.getCountryId()));
            // With allowLocked false the server is always recorded as not free, e.g. an isFree of
            // 1 becomes 0.
            ConnectionProfile.getConnectingProfile().setIsFree(allowLocked ? item.getIsFree() : 0);
            ConnectionProfile.getConnectingProfile().setCountryName(item.getCountryName());
            ConnectionProfile.getConnectingProfile().setCountrySlug(item.getCountrySlug());
            ConnectionProfile.getConnectingProfile().setCountryIcon(Integer.valueOf(item.getCountryIcon()));
            ConnectionProfile.getConnectingProfile().setPurposeId(Integer.parseInt(PurposeDetailsActivity.purposeId));
            ConnectionProfile.getConnectingProfile().setPurposeName(PurposeDetailsActivity.purposeName);
            ConnectionProfile.getConnectingProfile().setChannelId(0);
            ConnectionProfile.getConnectingProfile().setCityId(0);
            ConnectionProfile.getConnectingProfile().setCityName("");
            ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
            ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
            ConnectionProfile.getConnectingProfile().setProxyChannelName("");
            ConnectionProfile.getConnectingProfile().setSelectedServerType("Purpose");

            // Only purpose action "1" keeps smart torrenting and the advance features; any other
            // action, e.g. "2", clears them, so the check below goes straight to
            // startQuickConnect.
            if (!PurposeDetailsActivity.purposeAction.equals("1")) {
                ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
                ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
                ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");
            }
            // With smart torrenting on, connecting waits for the country's advance features, and
            // AdvanceFeatureCallback stores them before calling startQuickConnect.
            if (ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled()) {
                new AdvanceFeatureRepository().getAllAdvanceFeaturesByCountryId(item.getCountryId()
                        , new AdvanceFeatureCallback(this));
            } else {
                startQuickConnect();
            }
        }

    }

    /**
     * Case-insensitive substring search on country name in the default locale, over non-header
     * items of allItems only, e.g. "ger" keeps "Germany". An empty query restores favorites plus
     * all items.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        visibleItems.clear();
        if (charText.length() == 0) {
            visibleItems = getItemsList();
        } else {
            for (ServerItem item : allItems) {
                if (!item.isHeader() && item.getCountryName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    visibleItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
        visibleItems.size();
    }

    /**
     * Returns the country name and "( V )" joined by two spaces, both sized to the small_font
     * dimension, e.g. "Canada  ( V )"; on any failure it returns the plain name.
     */
    public final CharSequence buildTitle(int position) {
        try {
            int size = context.getResources().getDimensionPixelSize(R.dimen.small_font);
            int size1 = context.getResources().getDimensionPixelSize(R.dimen.small_font);
            SpannableString s1 = new SpannableString(visibleItems.get(position).getCountryName());
            s1.setSpan(new AbsoluteSizeSpan(size), 0, visibleItems.get(position).getCountryName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString s2 = new SpannableString("( V )");
            // 5 is the length of "( V )", so the span covers the whole marker.
            s2.setSpan(new AbsoluteSizeSpan(size1), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            return TextUtils.concat(s1, "  ", s2); // Combining both with space
        } catch (Exception e) {
            return visibleItems.get(position).getCountryName();
        }
    }

    /**
     * Starts the main activity and, 500 ms later, selects its Home tab through MainActivity's
     * static instance.
     */
    public final void openMainScreen() {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.Companion.getInstance().binding.contentLayout.bottomNavigation.setSelectedItemId(R.id.nav_Home);
            }
        }, 500L);
    }

    /**
     * Saves favoriteItems as JSON under the key for listType, then appends favorites and all items
     * to visibleItems and returns that same list. Save errors are ignored, and an unknown listType
     * skips saving but still builds the list. Example: 2 favorites and 10 items give 12 rows when
     * visibleItems was cleared first.
     */
    public final List<ServerItem> getItemsList() {
        try {
            switch (listType) {
                case "0":
                    //  do not change the code until u undersatnd the code,
                    Utilities.putObjectAsJson(AppController.Companion.getInstance(), "fav_purpose_streaming_list", favoriteItems);
                    break;
                case "1":
                    Utilities.putObjectAsJson(AppController.Companion.getInstance(), "fav_purpose_secure_list", favoriteItems);
                    break;
                case "2":
                    Utilities.putObjectAsJson(AppController.Companion.getInstance(), "fav_purpose_unblocking_list", favoriteItems);
                    break;
                case "-1":
                    Utilities.putObjectAsJson(AppController.Companion.getInstance(), "fav_purpose_adv_secure_list", favoriteItems);
                    break;
            }
        }catch (Exception e){}

        visibleItems.addAll(favoriteItems);
        visibleItems.addAll(allItems);
        return visibleItems;
    }

    /**
     * Replaces both lists by reference and rebuilds the rows; if either argument is null nothing
     * changes. Since the lists are shared, later favorite toggles modify the caller's lists.
     */
    public void updateLists(List<ServerItem> allItems, List<ServerItem> favoriteItems) {
        if (allItems != null && favoriteItems != null) {
            this.allItems = allItems;
            this.favoriteItems = favoriteItems;
            visibleItems.clear();
            visibleItems = getItemsList();
            notifyDataSetChanged();
        }
    }

    /**
     * Sends freemium users to connectOrShowPromotion and others to connectOrLogin, then always
     * calls updateSelectedLocation with true, after any call those methods made with false.
     */
    public final void startQuickConnect() {
        if (FreemiumManager.Companion.isFreemiumUser()) {
            connectOrShowPromotion();
        } else {
            connectOrLogin();
        }

        QuickConnectPresenter.Companion.updateSelectedLocation(context, true, false);
    }

    /**
     * Finds every non-header item in allItems with the same country id as visible row pos. An item
     * not yet favorite is marked and appended to favoriteItems; a favorite is unmarked and every
     * favorite with that id is removed. The rows are then rebuilt, which also saves the favorites.
     */
    public final void toggleFavorite(final int pos) {
        for (int i = 0; i < allItems.size(); i++) {
            if (!allItems.get(i).isHeader()) {
                if (allItems.get(i).getCountryId().equals(visibleItems.get(pos).getCountryId())) {
                    if (!allItems.get(i).isFavorite()) {
                        allItems.get(i).setFavorite(true);
                        favoriteItems.add(allItems.get(i));
                    } else {
                        allItems.get(i).setFavorite(false);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while deleting during the loop.
                        Iterator<ServerItem> iter = favoriteItems.iterator();
                        while (iter.hasNext()) {
                            ServerItem fav = iter.next();
                            if (allItems.get(i).getCountryId().equals(fav.getCountryId())) {
                                iter.remove();
                            }
                        }

                    }
                }
            }
        }

        // Clearing first is required because getItemsList appends to visibleItems.
        visibleItems.clear();
        visibleItems = getItemsList();
        notifyDataSetChanged();
    }

    /**
     * A free server connects with smart connect turned off; a paid one opens the promotion screen
     * instead.
     */
    public final void connectOrShowPromotion() {
        if (ConnectionProfile.getConnectingProfile().getIsFree() == 1) {
            ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, true, false);
        } else {
            Intent intent = new Intent(context, PromotionActivity.class);
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    /**
     * Three cases: not logged in opens the login screen; a premium level of 1 or more, or a dial
     * with the default account, connects with smart connect off; otherwise the pricing screen
     * opens. Both screen cases pass false to updateSelectedLocation.
     */
    public final void connectOrLogin() {
        if (!Utilities.getBooleanPref(context, "login_chk")) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, false, false);
        } else if (ConnectionProfile.getConnectingProfile().getiIsPremium() >= 1 || Utilities.getBooleanPref(context, "dialed_with_default_account_chk")) {
            ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, true, false);
        } else {
            Intent intent = new Intent(context, FttpPricingActivity.class);
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, false, false);
        }
    }
}
