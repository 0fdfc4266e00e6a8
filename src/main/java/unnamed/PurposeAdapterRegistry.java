/*
 * An instance asks PurposeRepository for one purpose and turns its stored channels and countries
 * into ServerItem rows, held in two instance fields until read through the getters. The static
 * fields are shared by the whole process: each assignment replaces what an earlier screen set, and
 * every reader then gets the new object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.dbModels.channels.ChannelsTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.purpose.PurposeRepository;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The purpose screen's lists. Static fields hold the adapters on screen, one per screen template
 * (channel lists) and per purpose action (server lists), with the rows and favourites they were
 * given, so search, sorting and Utilities.refreshCachedLists reach them. An instance loads one
 * purpose's channels and countries from the local database.
 */
public class PurposeAdapterRegistry {

    public static ChannelListAdapter templateZeroAdapter;
    public static ChannelListAdapter templateOnePrimaryAdapter;
    public static ChannelListAdapter templateOneSecondaryAdapter;
    public static ChannelListAdapter templateTwoAdapter;
    public static List<ServerItem> primarySelection;
    public static List<ServerItem> secondaryItems;
    public static List<ServerItem> secondarySelection;

    public static ServerListAdapter streamingAdapter;
    public static ServerListAdapter downloadAdapter;
    public static ServerListAdapter smartTorrentingAdapter;
    public static ServerListAdapter unblockingAdapter;
    public static List<ServerItem> servers;
    public static List<ServerItem> serverDetails;

    /**
     * Both lists stay null until onSuccess finds a purpose with that data.
     */
    private List<ServerItem> channels;
    private List<ServerItem> countryServers;

    public PurposeAdapterRegistry(Context context, String purposeId, String template) {
        // The lists are built only inside this callback, so they hold rows once the repository has
        // called onSuccess.
        new PurposeRepository().getPurposeById(purposeId, new GeneralCallback<PurposeTable>() {
            @Override
            public void onSuccess(PurposeTable purpose) {
                if (purpose != null && purpose.getChannels() != null) {
                    channels = new ArrayList<>();
                    for (ChannelsTable channel : purpose.getChannels()) {
                        // Channel rows carry only id and title; the last two arguments are always
                        // null and 0 here.
                        channels.add(ServerItem.channel(channel.getId(), channel.getTitle(), null, 0));
                    }
                }
                // The server rows connect to a country: its id, name, slug, flag (a drawable id as text) and virtual flag.
                if (purpose != null && purpose.getCountries() != null) {
                    countryServers = new ArrayList<>();
                    for (CountriesTable country : purpose.getCountries()) {
                        // getIdentifier returns 0 when no drawable has that name, so a missing or
                        // unknown code stores flag "0"; iso_code "DE" looks up ic_flag_de.
                        int flag = country.iso_code == null ? 0 : context.getResources().getIdentifier(
                                "ic_flag_" + country.iso_code.toLowerCase(Locale.getDefault()), "drawable", context.getPackageName());
                        // is_virtual is text: null or empty gives 0, "1" gives 1, and a
                        // non-numeric value makes Integer.parseInt throw out of onSuccess.
                        countryServers.add(ServerItem.server(country.id, country.name, country.slug, String.valueOf(flag),
                                TextUtils.isEmpty(country.is_virtual) ? 0 : Integer.parseInt(country.is_virtual), country.is_free));
                    }
                }
            }

            // An error is ignored, so the getters then return null just as for a missing purpose.
            @Override
            public void onError(String message) {
            }
        });
    }

    /** The purpose's countries as server rows, or null when the purpose is not stored. */
    public List<ServerItem> getServers() {
        // Returns the list itself rather than a copy, so a caller's changes show in later reads.
        return countryServers;
    }

    /** The purpose's channels, or null when the purpose is not stored. */
    public List<ServerItem> getChannels() {
        return channels;
    }
}
