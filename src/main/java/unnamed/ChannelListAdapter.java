/*
 * Shows a channel list with a favorites section ahead of the full list, both read from the static
 * visibleItems that the constructor and every rebuild clear and refill. loadFavorites saves the
 * favorites as JSON and appends favorites, then all items. filter, toggleFavorite, updateLists and
 * sortItems each rebuild the rows this way and then notify the list. Tapping an unlocked row opens
 * the main screen, disconnects first if a connection is up, and after a 600 ms delay points the
 * shared connecting profile at this channel. It then routes by freemium mode and login state,
 * while locked rows in freemium mode open the pricing screen instead.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.AppConfig;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.authentication.login.LoginActivity;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.promotion.PromotionActivity;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ChannelListAdapter extends BaseAdapter {

    /**
     * Static, so it is shared by every adapter instance: getCount and getItem read it, and
     * constructing or refreshing any instance replaces the rows all of them show.
     */
    public static List<ServerItem> visibleItems = new ArrayList<ServerItem>();

    /**
     * Full channel list, including header entries; it holds the caller's list itself, so
     * sortItems, which clears and refills it in place, also changes the caller's list.
     */
    public List<ServerItem> displayedItems = new ArrayList<ServerItem>();


    /**
     * Also the caller's list reference; toggleFavorite appends to it and removes from it directly.
     */
    public List<ServerItem> mFavoritesItems = new ArrayList<ServerItem>();
    public Context context;
    public static LayoutInflater inflater = null;


    public Picasso picasso;


    /**
     * Clearing before loadFavorites matters because loadFavorites only appends; without it, rows
     * left by an earlier instance would stay in front.
     */
    public ChannelListAdapter(Context context, List<ServerItem> allItems, List<ServerItem> favoriteItems, Picasso picasso) {
        this.context = context;
        this.picasso = picasso;
        displayedItems = allItems;
        mFavoritesItems = favoriteItems;
        visibleItems.clear();
        loadFavorites();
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
        // The id is just the row index, so it changes whenever the list is filtered or rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBinding binding;

        // A recycled row already carries its binding, so only a fresh row is inflated; every
        // visibility below is set explicitly because a reused row keeps the previous item's state.
        if (convertView == null) {
            binding = ItemBinding.inflate((LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
        } else
            binding = (ItemBinding) DataBindingUtil.getBinding(convertView);

        binding.itemLayout.setOnClickListener(clickListener);
        binding.setItem(visibleItems.get(position));

        if (visibleItems.get(position).isHeader()) {

            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.cardLayout.setVisibility(View.GONE);

            binding.headerTitle.setText(visibleItems.get(position).getHeaderTitle());

            // With one favorite entry or none, the favorites header also shows the empty-favorites
            // placeholder; a header with any other title just keeps its header layout.
            if (mFavoritesItems.size() <= 1) {

                binding.headerLayout.setVisibility(View.VISIBLE);

                if (visibleItems.get(position).getHeaderTitle().equals(context.getString(R.string.favorites))) {

                    binding.emptyFavoritesView.setVisibility(View.VISIBLE);
                }
                binding.cardLayout.setVisibility(View.GONE);
            } else {
                binding.emptyFavoritesView.setVisibility(View.GONE);
            }
        } else {
            binding.headerLayout.setVisibility(View.GONE);
            binding.emptyFavoritesView.setVisibility(View.GONE);
            binding.cardLayout.setVisibility(View.VISIBLE);
        }

        // The star mirrors the item's favorite flag; its click handler captures this call's
        // position, which toggleFavorite resolves against visibleItems when tapped.
        if (visibleItems.get(position).isFavorite()) {
            binding.favoriteIcon.setImageResource(R.drawable.ic_fav_ratingstar_active);
        } else {
            binding.favoriteIcon.setImageResource(R.drawable.ic_fav_ratingstar_inactive);
        }

        binding.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(position);
            }
        });
        // Outside freemium mode every row is unlocked and handled by the shared clickListener; the
        // star is made visible only once the login_chk preference is true.
        if (!AppConfig.current.isFreemium()) {
            binding.unlockedIcon.setVisibility(View.VISIBLE);
            binding.lockIcon.setVisibility(View.GONE);

            if (Utilities.getBooleanPref(context, "login_chk")) {
                binding.favoriteIcon.setVisibility(View.VISIBLE);
            }

            // -- click action on card --
            binding.cardLayout.setOnClickListener(clickListener);

        } else {
            // -- check for free server --
            if (visibleItems.get(position).getIsFree() == 1) {
                // In freemium mode, only an isFree value of exactly 1 unlocks a row; any other
                // value locks it.
                binding.unlockedIcon.setVisibility(View.VISIBLE);
                binding.lockIcon.setVisibility(View.GONE);
                // -- click action on card --
                binding.cardLayout.setOnClickListener(clickListener);
            } else {
                binding.unlockedIcon.setVisibility(View.GONE);
                binding.lockIcon.setVisibility(View.VISIBLE);
                binding.setConfig(new AppConfig());
                binding.setHandler(LockedItemHandler.Holder.INSTANCE);
                // -- click action on card --
                binding.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A locked row opens the pricing screen with the channel's icon URL; the
                        // cast requires the adapter to have been built with an Activity context.
                        Intent intent = new Intent(context, FttpPricingActivity.class);
                        Activity activity = (Activity) context;
                        intent.putExtra("from_channel_screen", true);
                        intent.putExtra("serverIcon", (visibleItems.get(position).getIconUrl()));
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });
            }
        }

        return binding.getRoot();
    }


    /**
     * Shared tap handler for unlocked rows; any exception, such as a non-numeric channel id at
     * parseInt, is swallowed, so a failed tap does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                Utilities.hideKeyboard((Activity) context);

                // The row is found through PurposeDetailsActivity's static list binding from the
                // clicked view's parent, so that list must be the one showing this adapter.
                int position = PurposeDetailsActivity.binding.lvChannels.getPositionForView((View) v.getParent());
                ServerItem channelItem = (ServerItem) PurposeDetailsActivity.binding.lvChannels.getItemAtPosition(position);

                // While a connection is still being set up, no new one is started: the user is
                // sent to the main screen and shown the connecting snackbar.
                if (Utilities.isVpnConnecting(context)) {
                    openMainScreen();
                    QuickConnectPresenter.Companion.showConnectingSnackbar();
                } else if (Utilities.isVpnConnected(context)) {
                    // Tapping the channel already connected only shows a toast; a different
                    // channel first disconnects, then marks the reconnect and schedules the new
                    // connection.
                    if (com.obsavex.ui.ConnectionProfile.getConnectingProfile().getProxyChannelId() == Integer.parseInt(channelItem.getId())) {
                        Utilities.showToast(context, context.getString(R.string.already_connected));
                        return;
                    }
                    QuickConnectPresenter.Companion.disconnectThen(context, () -> {
                        QuickConnectPresenter.isReconnecting = true;
                        scheduleConnect(channelItem);
                        return null;
                    });
                } else {
                    scheduleConnect(channelItem);
                }

            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Clears country, purpose, city, smart-connect, torrenting and advanced-feature fields on the
     * shared connecting profile, so only the proxy channel selection drives the next connection.
     */
    private void applyConnection(ServerItem channelItem) {
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setCountryId(0);
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setCountryName("");
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setCountryIcon(0);
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setPurposeId(0);
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setPurposeName("");
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setChannelId(0);
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setCityId(0);
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setCityName("");
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setSmartTorrentingEnabled(false);
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setAdvanceFeatureJSON("");
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setAdvanceFeatureId("");
        com.obsavex.ui.ConnectionProfile.getConnectingProfile().setSelectedServerType("Proxy Channel");

        // Each channel field is copied only when non-empty, so an empty id, icon or name leaves
        // the profile's previous proxy value in place.
        if (channelItem != null) {
            if (!TextUtils.isEmpty(channelItem.getId())) {
                com.obsavex.ui.ConnectionProfile.getConnectingProfile().setProxyChannelId(Integer.valueOf(channelItem.getId()));
            }
            if (!TextUtils.isEmpty(channelItem.getIconUrl())) {
                com.obsavex.ui.ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl(channelItem.getIconUrl());
            }
            if (!TextUtils.isEmpty(channelItem.getName())) {
                com.obsavex.ui.ConnectionProfile.getConnectingProfile().setProxyChannelName(channelItem.getName());
            }
            com.obsavex.ui.ConnectionProfile.getConnectingProfile().setIsFree(channelItem.getIsFree());
        }

        // Freemium builds go through connectSmart and others through connectWithLogin; the
        // location update after it runs on both paths, even when they opened another screen.
        if (AppConfig.current.isFreemium()) {
            connectSmart();
        } else {
            connectWithLogin();
        }
        QuickConnectPresenter.Companion.updateSelectedLocation(context, true, false);
    }

    /**
     * The 600 ms delay is longer than openMainScreen's 500 ms tab switch, so the Home tab is
     * selected before the profile changes and the connection is triggered.
     */
    public final void scheduleConnect(ServerItem channelItem) {
        openMainScreen();
        new Handler().postDelayed(() -> applyConnection(channelItem), 600);
    }

    /**
     * The query and names are lowercased with the default locale. An empty query restores
     * favorites plus everything; otherwise only non-header items whose name contains the query are
     * kept, with no favorites section, so "ab" matches "Cabo".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        visibleItems.clear();

        if (charText.length() == 0) {
            loadFavorites();

        } else {
            for (ServerItem cn : displayedItems) {
                if ((!cn.isHeader()) && cn.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    visibleItems.add(cn);
                }
            }

        }
        notifyDataSetChanged();
    }


    /**
     * Starts MainActivity, then after 500 ms selects its Home tab through the static MainActivity
     * instance.
     */
    public final void openMainScreen() {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainActivity.Companion.getInstance().binding.contentLayout.bottomNavigation.setSelectedItemId(R.id.nav_Home);
            }
        }, 500);

    }

    /**
     * Only appends, so callers clear visibleItems first. Favorites are saved under
     * "fav_purpose_channels_list" before the append, and a save failure is ignored. The shared
     * list is returned.
     */
    public final List<ServerItem> loadFavorites() {

        try {
            Utilities.putObjectAsJson(context, "fav_purpose_channels_list", mFavoritesItems);
        } catch (Exception e) {

        }
        // Favorites come first and the full list follows, so a favorited channel appears twice:
        // once per section.
        visibleItems.addAll(mFavoritesItems);
        visibleItems.addAll(displayedItems);

        return visibleItems;
    }

    /**
     * A null list leaves everything unchanged; otherwise the lists are replaced by reference and
     * the rows rebuilt.
     */
    public void updateLists(List<ServerItem> fullList, List<ServerItem> favItems) {
        if (fullList == null || favItems == null) {
            return;
        }
        displayedItems = fullList;
        mFavoritesItems = favItems;
        visibleItems.clear();
        loadFavorites();
        notifyDataSetChanged();
    }

    /**
     * Matches by the id of the tapped visible row across non-header entries of the full list.
     * Favoriting appends that same object to the end of the favorites; unfavoriting removes every
     * favorites entry with the id, so duplicates go too.
     */
    public final void toggleFavorite(int position) {
        for (int i = 0; i < displayedItems.size(); i++) {
            if (!displayedItems.get(i).isHeader()) {
                if (displayedItems.get(i).getId().equals(visibleItems.get(position).getId())) {
                    if (!displayedItems.get(i).isFavorite()) {
                        displayedItems.get(i).setFavorite(true);
                        mFavoritesItems.add(displayedItems.get(i));
                    } else {
                        displayedItems.get(i).setFavorite(false);
                        // drop every favorite entry that has this channel's id
                        Iterator<ServerItem> iterator = mFavoritesItems.iterator();
                        while (iterator.hasNext()) {
                            ServerItem channel = iterator.next();
                            if (displayedItems.get(i).getId().equals(channel.getId())) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // Rebuilding refreshes both the star icons and the favorites section, and loadFavorites
        // also saves the changed favorites.
        visibleItems.clear();
        loadFavorites();
        notifyDataSetChanged();
    }

    /**
     * Alphabetic mode uses a pairwise swap sort over every entry, headers included.
     * String.compareTo is case-sensitive, so "Zebra" sorts before "apple", and pairs with a null
     * name are never swapped. Otherwise the list is reloaded through a new ServerListLoader.
     */
    public void sortItems(boolean isAlphabetic) {
        int n = displayedItems.size();
        ServerItem[] temp_arr = new ServerItem[n];
        if (isAlphabetic) {
            for (int i = 0; i < displayedItems.size(); i++) {
                temp_arr[i] = displayedItems.get(i);
            }

            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    if (temp_arr[i].getName() != null && temp_arr[j].getName() != null) {
                        if (temp_arr[i].getName().compareTo(temp_arr[j].getName()) > 0) {
                            ServerItem temp = temp_arr[i];
                            temp_arr[i] = temp_arr[j];
                            temp_arr[j] = temp;
                        }
                    }
                }
            }
            displayedItems.clear();

            displayedItems.addAll(Arrays.asList(temp_arr));


        } else {
            displayedItems.clear();
            ServerListLoader serverListLoader = new ServerListLoader(context);
            displayedItems.addAll(serverListLoader.items);
        }
        // Passing its own lists back still clears and rebuilds the visible rows and notifies the
        // list.
        updateLists(displayedItems, mFavoritesItems);
    }


    /**
     * Only a profile whose isFree value is 1 connects directly; anything else opens the promotion
     * screen instead.
     */
    public final void connectSmart() {
        if (com.obsavex.ui.ConnectionProfile.getConnectingProfile().getIsFree() == 1) {
            com.obsavex.ui.ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, true, false);
        } else {

            Intent intent = new Intent(context, PromotionActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    /**
     * A user who is not logged in gets the login screen. A logged-in user with a premium value
     * below 1, and no dialed_with_default_account_chk preference, gets the pricing screen. Both
     * report the location update with false; only the last branch connects.
     */
    public final void connectWithLogin() {
        if (!Utilities.getBooleanPref(context, "login_chk")) {

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, false, false);

        } else if (com.obsavex.ui.ConnectionProfile.getConnectingProfile().getiIsPremium() < 1 && (!Utilities.getBooleanPref(context, "dialed_with_default_account_chk"))) {
            Intent intent = new Intent(context, FttpPricingActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, false, false);
        } else {
            com.obsavex.ui.ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(false);
            QuickConnectPresenter.Companion.updateSelectedLocation(context, true, false);
        }
    }

}
