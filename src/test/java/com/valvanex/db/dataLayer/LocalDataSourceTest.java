/*
 * Checks that the inventory survives a round trip through Realm. Before each test, Realm is set up
 * for the Robolectric application, every stored row is deleted and the bundled all.json is parsed
 * with Gson and written through saveAllData, so each test starts from the same data whatever an
 * earlier test wrote. Tests then query through repositories, passing one of the three nested
 * callback objects, and assert on what it captured right after the call returns, so they rely on
 * each repository calling back before it returns. Row and Rows turn onError into a test failure,
 * and Failure turns onSuccess into one.
 */
package com.valvanex.db.dataLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;


import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.channels.ChannelsRepository;
import com.valvanex.db.dbModels.channels.ChannelsTable;
import com.valvanex.db.dbModels.cities.CitiesRepository;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesRepository;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.datacenters.DatacentersRepository;
import com.valvanex.db.dbModels.datacenters.DatacentersTable;
import com.valvanex.db.dbModels.failovers.FailoversRepository;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.mixpanel.MixpanelRepository;
import com.valvanex.db.dbModels.mixpanel.MixpanelTable;
import com.valvanex.db.dbModels.protocol.ProtocolRepository;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.purpose.PurposeRepository;
import com.valvanex.db.dbModels.purpose.PurposeTable;
import com.valvanex.models.AllJsonModel;
import com.valvanex.models.City;
import com.valvanex.models.CityProtocol;
import com.valvanex.models.Country;
import com.valvanex.models.DataCenter;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The inventory in the app's all.json format is saved with LocalDataSource and read back through
 * the repositories the locations and quick connect screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataSourceTest {

    /**
     * Used only for parsing here: the setup's all.json and the single-quoted JSON strings given to
     * list().
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * Made fresh in each setup and used both for the full load and for the incremental saves in
     * the update test.
     */
    private LocalDataSource dataSource;

    @Before
    public void saveInventory() {
        // what AppController.initRealm does when the app starts
        Realm.init(RuntimeEnvironment.getApplication());
        // Robolectric runs the test, and any synchronous repository work, on the main thread,
        // where Realm refuses writes and queries unless these two flags allow them;
        // deleteRealmIfMigrationNeeded drops a stored file whose schema no longer matches instead
        // of failing.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true).deleteRealmIfMigrationNeeded().build());
        // Empties every table first so rows from an earlier test, such as channel 900 or the
        // renamed Germany, cannot leak into this one; deleteAll has to run inside a transaction.
        Realm.getInstance(Realm.getDefaultConfiguration()).executeTransaction(Realm::deleteAll);
        dataSource = new LocalDataSource(RuntimeEnvironment.getApplication());
        // Read from the root of the test classpath; if all.json is missing the stream is null, the
        // reader constructor throws and setup fails before any test runs.
        AllJsonModel inventory = gson.fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/json/all.json"), StandardCharsets.UTF_8), AllJsonModel.class);
        dataSource.saveAllData(inventory);
    }

    /**
     * The expected names, flags and ids below come from all.json, so editing that file means
     * editing these assertions.
     */
    @Test
    public void inventoryReadsBackByProtocolCountryCityAndPurpose() {
        // countries offering protocol 1, once each, in display order
        Rows<CountriesTable> countries = new Rows<>();
        // Rows implements both callback interfaces; the cast states which one this call hands
        // over.
        new CountriesRepository().getAllCountryByProtocolId("1", (RealmResultCallback<CountriesTable>) countries);
        // Compared as one string, so both the set of countries and their order (Japan before
        // Germany) are checked.
        assertEquals("[Japan, Germany]", names(countries.rows));
        assertEquals(List.of("TCP", "UDP"), countries.rows.get(1).getConnectionTypes());

        // a country's cities for one protocol: the free one and the premium one
        Rows<CitiesTable> cities = new Rows<>();
        // The same Rows object is reused for both queries: each call replaces its rows, so the
        // second query's assertions never see Berlin.
        new CitiesRepository().getAllCitiesByCountryIdAndProtocolId("1", "1", cities);
        assertEquals("[Berlin]", names(cities.rows));
        assertEquals(1, cities.rows.get(0).getIs_free());
        new CitiesRepository().getAllCitiesByCountryIdAndProtocolId("1", "2", cities);
        assertEquals("[Frankfurt]", names(cities.rows));
        assertEquals(0, cities.rows.get(0).getIs_free());

        // the slug quick connect reads by protocol number is stored without " (Beta)"
        Row<ProtocolTable> protocol = new Row<>();
        // The protocol number is passed as a string, like every id in these queries.
        new ProtocolRepository().getProtocolByNumber("5", protocol);
        assertEquals("wireguard", protocol.row.getSlug());

        // countries whose advance features serve purpose 7 on protocol 1, and that feature's failover
        new CountriesRepository().getAllCountryByAdvanceFeaturePurposeIdProtocolId("1", "7", countries);
        // Reuses countries; adding purpose 7 narrows protocol 1's Japan and Germany to Japan
        // alone.
        assertEquals("[Japan]", names(countries.rows));
        Rows<FailoversTable> failovers = new Rows<>();
        new FailoversRepository().getAllFailoversByAdvanceFeaturePurposeCountryProtocol("7", "2", "4", "1", failovers);
        assertEquals(1, failovers.rows.size());
        assertEquals("tokyo-backup", failovers.rows.get(0).getFailover());
    }

    /**
     * Each list sent here carries is_updated and is_deleted flags, applied on top of the loaded
     * inventory.
     */
    @Test
    public void updatesReplaceByIdDeletesUnlinkAndRepeatedInsertsAreRefused() {
        // Germany is sent as updated with a new name but the same slug; the slug lookup below must
        // return "Deutschland", so an update replaces the stored row with that id.
        dataSource.saveCountries(list("[{'id':1,'name':'Deutschland','slug':'germany','order':2,'is_free':1,"
                + "'is_updated':1,'is_deleted':0}]", Country.class));
        // City 10 (Berlin) is sent as deleted with nothing but its id and flags; city 11
        // (Frankfurt) is sent as not updated with is_free 1, yet below it still reports is_free 0,
        // so a row whose id already exists is not overwritten unless is_updated is set.
        dataSource.saveCities(list("[{'id':10,'is_updated':0,'is_deleted':1},"
                + "{'id':11,'city_name':'Other','country_id':1,'is_free':1,'is_updated':0,'is_deleted':0}]", City.class));
        // Data center 50 is first inserted under city 11 and country 1; the second save flags it
        // as updated and gives only a new name, without country_id or city_id.
        dataSource.saveDatacenters(list("[{'id':50,'name':'fra-1','country_id':1,'city_id':11,'is_updated':0,'is_deleted':0}]",
                DataCenter.class));
        dataSource.saveDatacenters(list("[{'id':50,'name':'fra-2','is_updated':1,'is_deleted':0}]", DataCenter.class));

        Row<CountriesTable> germany = new Row<>();
        new CountriesRepository().getCountryBySlug("germany", germany);
        assertEquals("Deutschland", germany.row.name);

        // Berlin is gone, also from its country; Frankfurt keeps what it had
        Row<CitiesTable> berlin = new Row<>();
        // The test expects null through onSuccess for an id that no longer exists; onError would
        // make Row throw.
        new CitiesRepository().getCityById("10", berlin);
        assertNull(berlin.row);
        Rows<CitiesTable> cities = new Rows<>();
        // Berlin is also gone from country 1's list, so the delete removed the city from its
        // country and not only its own row.
        new CitiesRepository().getAllCitiesByCountryId("1", cities);
        assertEquals("[Frankfurt]", names(cities.rows));
        assertEquals(0, cities.rows.get(0).getIs_free());

        // the data center listed under its city and under its country is one row, updated by its id
        Rows<DatacentersTable> byCity = new Rows<>();
        Rows<DatacentersTable> byCountry = new Rows<>();
        new DatacentersRepository().getAllDatacentersByCityId("11", byCity);
        new DatacentersRepository().getAllDatacentersByCountryId("1", byCountry);
        // One row under each parent, both named fra-2: the update changed the single row in place
        // and kept both links, even though it named neither parent.
        assertEquals(1, byCity.rows.size());
        assertEquals(1, byCountry.rows.size());
        assertEquals("fra-2", byCity.rows.get(0).getName());
        assertEquals("fra-2", byCountry.rows.get(0).getName());

        // a link an update adds again is held twice, and one delete removes both
        dataSource.saveCitiesProtocol(list("[{'city_id':11,'protocol_id':2,'is_updated':1,'is_deleted':0}]", CityProtocol.class));
        dataSource.saveCitiesProtocol(list("[{'city_id':11,'protocol_id':2,'is_updated':0,'is_deleted':1}]", CityProtocol.class));
        // Frankfurt was listed for country 1 on protocol 2 in the first test, so an empty result
        // means no copy of the link survived.
        new CitiesRepository().getAllCitiesByCountryIdAndProtocolId("1", "2", cities);
        assertEquals("[]", names(cities.rows));
    }

    /**
     * Each failure has to reach onError instead of being thrown out of the repository call.
     */
    @Test
    public void aWriteThatFailsIsReportedToItsCallback() {
        ChannelsTable channel = new ChannelsTable();
        channel.setId("900");
        // This first add has to succeed; Row throws on an error.
        new ChannelsRepository().addChannel(channel, new Row<>());
        Failure<ChannelsTable> again = new Failure<>();
        new ChannelsRepository().addChannel(channel, again);
        // The exact text is compared, so a repository that reworded the error would fail here.
        assertEquals("Primary key value already exists: 900", again.message);

        // a purpose under a feature that isn't stored, and a delete of a row that isn't there
        PurposeTable purpose = new PurposeTable();
        purpose.setId("901");
        Failure<PurposeTable> unlinked = new Failure<>();
        // The feature id names nothing stored; only that some error message arrives is checked,
        // not its text.
        new PurposeRepository().addPurposeByAdvanceFeatureId(purpose, "no-such-feature", unlinked);
        assertNotNull(unlinked.message);
        Row<PurposeTable> stored = new Row<>();
        // A null here shows the failed add left no purpose row behind.
        new PurposeRepository().getPurposeById("901", stored);
        assertNull(stored.row);
        Failure<MixpanelTable> missing = new Failure<>();
        // Id 902 was never stored, so the delete is expected to report an error rather than
        // succeed quietly.
        new MixpanelRepository().deleteMixpanelById("902", missing);
        assertNotNull(missing.message);
    }

    private <T> List<T> list(String json, Class<T> type) {
        // Builds the runtime type List<type> so Gson creates model objects and not maps; the
        // callers' single quotes are accepted because Gson's fromJson reads leniently.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    private static String names(List<?> rows) {
        List<String> names = new ArrayList<>();
        // Countries expose their name as a field and cities through getName; any other row type
        // fails the cast to CitiesTable. An empty list gives "[]", which the update test's last
        // check expects.
        for (Object row : rows) names.add(row instanceof CountriesTable ? ((CountriesTable) row).name : ((CitiesTable) row).getName());
        return names.toString();
    }

    /** What a repository hands to a single-row callback. */
    private static class Row<T> implements GeneralCallback<T> {
        /**
         * Stays null until onSuccess runs, and also holds null when a repository delivers null for
         * a missing row.
         */
        T row;

        @Override
        public void onSuccess(T t) {
            row = t;
        }

        @Override
        public void onError(String message) {
            // Turns an unexpected failure into a test failure that carries the repository's
            // message.
            throw new AssertionError(message);
        }
    }

    /** What a repository reports when the call fails. */
    private static class Failure<T> implements GeneralCallback<T> {
        String message;

        @Override
        public void onSuccess(T t) {
            // A call that was expected to fail but succeeded fails the test here.
            throw new AssertionError("succeeded");
        }

        @Override
        public void onError(String message) {
            // Stays null if no callback ran, which the assertNotNull checks then report.
            this.message = message;
        }
    }

    /** What a repository hands to a results or a linked-list callback. */
    private static class Rows<T extends RealmObject> implements RealmResultCallback<T>, CollectionCallback<T> {
        /**
         * Holds the RealmResults or RealmList it is given, not a copy; both are Lists, so names()
         * and the size checks read them the same way.
         */
        List<T> rows;

        @Override
        public void onSuccess(RealmResults<T> collection) {
            rows = collection;
        }

        @Override
        public void onSuccess(RealmList<T> collection) {
            rows = collection;
        }

        @Override
        public void onError(String message) {
            throw new AssertionError(message);
        }
    }
}
