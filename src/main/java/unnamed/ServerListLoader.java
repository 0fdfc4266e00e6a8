/*
 * All loading happens in the constructor. Channels are read from the database and sorted by their
 * order, and the saved favourite JSON is parsed into favorites. The channel rows are then built
 * into items, each flagged as a favourite when its id appears among the saved rows. The getters
 * return the live lists, so a caller's changes show up in the loader too.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsavex.R;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsRepository;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the proxy channel list of the purpose screen from the local database: the channels in
 * their default order under a header per category (items), and the favourites that
 * ChannelListAdapter stores under "fav_purpose_channels_list", headed by the Favorites row.
 */
public class ServerListLoader {

    /** The channel list adapter on screen, if any; Utilities.refreshCachedLists reloads it. */
    public static ChannelListAdapter adapter;

    /**
     * Public and mutable; getServers returns this same list.
     */
    public List<ServerItem> items = new ArrayList<>();

    private final List<ServerItem> favorites = new ArrayList<>();

    public ServerListLoader(Context context) {
        // Final so the anonymous callback below can add to it.
        final List<ProxyChannelsTable> channels = new ArrayList<>();
        // The list is sorted and read right after this call, so only rows the callback delivered
        // before the call returns are used; an error adds none.
        new ProxyChannelsRepository().getAllProxyChannels(new RealmResultCallback<ProxyChannelsTable>() {
            @Override
            public void onSuccess(RealmResults<ProxyChannelsTable> collection) {
                channels.addAll(collection);
            }

            @Override
            public void onError(String message) {
            }
        });
        Collections.sort(channels, new Comparator<ProxyChannelsTable>() {
            @Override
            public int compare(ProxyChannelsTable a, ProxyChannelsTable b) {
                // A null order counts as Integer.MAX_VALUE and sorts last; e.g. orders 2, null, 1
                // give 1, 2, null. The sort is stable, so equal orders keep their database order.
                int orderA = a.getOrder() == null ? Integer.MAX_VALUE : a.getOrder();
                int orderB = b.getOrder() == null ? Integer.MAX_VALUE : b.getOrder();
                return Integer.compare(orderA, orderB);
            }
        });

        // Opens a preferences file named after the package, with mode 0, which is private.
        String saved = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName(), 0)
                .getString("fav_purpose_channels_list", null);
        // A null or empty string gives no stored list and is never parsed.
        List<ServerItem> stored = TextUtils.isEmpty(saved) ? null
                : new Gson().<List<ServerItem>>fromJson(saved, new TypeToken<List<ServerItem>>() {}.getType());
        // A new Favorites header is added only when the saved list does not already start with a
        // header; e.g. saved [header, A] gives [header, A], while saved [A] gives [new header, A].
        if (stored == null || stored.isEmpty() || !stored.get(0).isHeader()) {
            favorites.add(ServerItem.header(context.getString(R.string.favorites)));
        }
        Set<String> favoriteIds = new HashSet<>();
        if (stored != null) {
            for (ServerItem item : stored) {
                // Null entries in the JSON are skipped.
                if (item != null) {
                    favorites.add(item);
                    // Header rows carry no id, so only channel ids are collected.
                    if (!item.isHeader()) {
                        favoriteIds.add(item.getId());
                    }
                }
            }
        }

        // A header is emitted whenever the category name differs from the previous row's. Rows are
        // sorted by order, not by category, so e.g. Work, Work, Media, Work gives three headers.
        // An empty name adds no header and keeps the current category.
        String category = null;
        for (ProxyChannelsTable channel : channels) {
            String name = channel.getCategory_name();
            if (!TextUtils.isEmpty(name) && !name.equals(category)) {
                items.add(ServerItem.header(name));
                category = name;
            }
            ServerItem item = ServerItem.channel(channel.getId(), channel.getName(), channel.getIcon_url(),
                    channel.getIs_free());
            item.setFavorite(favoriteIds.contains(channel.getId()));
            items.add(item);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ServerItem> getServers() {
        return items;
    }

    /** The favourites, headed by the Favorites row. */
    public List<ServerItem> getSecondaryItems() {
        return favorites;
    }
}
