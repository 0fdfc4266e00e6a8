/*
 * Robolectric tests that drive the locations screen the way a user does: searching and starring
 * the countries list, tapping a country or city row, and switching between them while connected.
 * Every test starts from the same state set up in startApp (server started from stub files, SDK
 * made from it, app launched to the main screen, premium flag 0) and stopServer undoes it, SDK
 * first. The helpers open the screen and advance the main looper. They lay a list out at a fixed
 * size so its rows exist as child views, then find a row by its shown text. The tests click those
 * rows and check the shared ConnectionProfile and the SDK's state.
 */
package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.obsavex.core.common.Utilities;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.fttp_pricing.FttpPricingActivity;
import com.obsavex.ui.main.MainActivity;
import com.obsavex.ui.main.locations.LocationActivity;
import com.obsavex.ui.main.locations.LocationCitiesFragment;
import com.obsavex.ui.main.locations.LocationCountriesFragment;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ApiStandInServer;
import unnamed.CitiesItemBinding;
import unnamed.ItemCountriesBinding;
import unnamed.ListBindingAdapter;

/**
 * The locations screen as the Home tab opens it, after the app has started and saved its bundled
 * inventory (Germany, free, with Frankfurt; the United States, not free, with New York). The user is
 * new (not logged in), so only free rows connect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTabTest.KeylessPasswords.class)
public class LocationListsTest {

    /**
     * The backend the app talks to, started fresh in each startApp and stopped after each test.
     */
    private ApiStandInServer server;
    /**
     * SDK instance made from the running server; stopped before the server in stopServer.
     */
    private AtomManager sdk;

    @Before
    public void startApp() throws Exception {
        // Each step uses what the one before made: the SDK is made from the started server, and
        // the main screen is awaited with that SDK.
        server = StartApp.start(new File("stubs/backend-data"));
        sdk = StartApp.handSdk(server);
        StartApp.launch(server);
        StartApp.mainScreenOpens(sdk);
        // Premium flag 0 makes every test start as a free user unless it sets 1 itself, as
        // countriesListSearchAndFavourite does.
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
    }

    @After
    public void stopServer() throws Exception {
        StartApp.stopSdk(sdk);
        server.stop();
    }

    /**
     * Moves the main looper's clock forward by millis and runs the tasks that fall due in that
     * span, so delayed posts of the screen get to run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static LocationActivity openLocations() {
        // setup takes the activity through create, start and resume, and visible attaches its
        // window so views can be measured and clicked.
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().visible().get();
        // Gives the screen's delayed work 2500 ms of looper time before a test reads its lists.
        idle(2500);
        return screen;
    }

    /**
     * Reads names from adapter data rather than drawn rows, so it covers every item, including any
     * off screen. The count comes from the list's own adapter and each item from
     * ListBindingAdapter.adapter, so the two must be the same object.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(ListBindingAdapter.adapter.getItem(i).getCountryName());
        }
        return names;
    }

    /** The row the list shows for a country, as the user sees it. */
    private static ItemCountriesBinding countryRow(ListView list, String name) {
        // A ListView creates no child views until it is measured and laid out; 480 by 2000 pixels
        // exactly gives room for the rows the tests look for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Only rows laid out as children are searched, so a row below the 2000 pixel height ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            // getBinding returns the binding attached to each row's root view; this assumes every
            // child is an ItemCountriesBinding row.
            ItemCountriesBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            if (name.equals(row.countryName.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void countriesListSearchAndFavourite() {
        // Favourites are a premium account's (a logged-in premium state, as login leaves it).
        Utilities.putBooleanPref(AppController.getInstance(), "login_chk", true);
        // Set before openLocations so the screen sees a logged-in premium user when it builds its
        // rows.
        ConnectionProfile.getConnectingProfile().setiIsPremium(1);
        LocationActivity screen = openLocations();
        ListView list = LocationCountriesFragment.Companion.getBinding().listView;
        List<String> listed = names(list);
        // The list itself is the failure message, so a failure shows what was listed.
        assertTrue(listed.toString(), listed.contains("Germany") && listed.contains("United States"));

        // Selecting the item through onOptionsItemSelected opens the search as a tap would, before
        // its action view gets a query.
        MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        screen.onOptionsItemSelected(search);
        ((SearchView) search.getActionView()).setQuery("germ", false);
        // The lower-case "germ" has to leave exactly Germany, so the filter matches regardless of
        // case; 100 ms lets the filtered result reach the adapter.
        idle(100);
        assertEquals(List.of("Germany"), names(list));
        ((SearchView) search.getActionView()).setQuery("", false);
        // Clearing the query brings both countries back, so countryRow can find Germany and the
        // later rows.
        idle(100);

        ItemCountriesBinding germany = countryRow(list, "Germany");
        assertEquals(View.VISIBLE, germany.ratingStar.getVisibility());
        germany.ratingStar.performClick();
        // The star's click writes to the fav_countries_list preference; the check is a substring
        // test on the stored string.
        assertTrue(Utilities.getStringPref(screen, "fav_countries_list").contains("Germany"));

        // Opened again, the favourite comes back from the saved list.
        openLocations();
        // A second openLocations builds a new screen whose adapter fills favoriteCountries from
        // what was saved, not from the earlier click.
        assertTrue(ListBindingAdapter.adapter.favoriteCountries.stream().anyMatch(c -> "Germany".equals(c.getCountryName())));
    }

    @Test
    public void countryTapSelectsItAndConnects() throws Exception {
        // VPN permission granted before
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        LocationActivity screen = openLocations();
        ListView list = LocationCountriesFragment.Companion.getBinding().listView;

        // United States is not free and the user is, so a row tap starts the pricing screen.
        // getNextStartedActivity takes the intent off the queue, so the next assertion sees only
        // the Upgrade button's start.
        countryRow(list, "United States").countryLayout.performClick();
        assertEquals(FttpPricingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // so does its Upgrade button
        countryRow(list, "United States").upgradeButton.performClick();
        assertEquals(FttpPricingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // the row's Connect button does what a tap on the row does
        countryRow(list, "Germany").connectButton.performClick();
        // Germany is free, so the Connect button closes the screen at once; the profile is read
        // after 700 ms of looper time.
        assertTrue(screen.isFinishing());
        idle(700);
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        assertEquals("Country", profile.getSelectedServerType());
        // 1 is the id the stub inventory gives Germany.
        assertEquals(1, profile.getCountryId());
        assertEquals("Germany", profile.getCountryName());
        assertTrue(QuickConnectPresenter.Companion.getConnectionReset());
        // Waits on the SDK's own status with a limit of 10000, with the screen as the Context.
        assertTrue(SdkBehindLicence.runUntil(() -> "CONNECTED".equals(sdk.getCurrentVpnStatus(screen)), 10000));
    }

    /** The row the cities page shows for a city. */
    private static CitiesItemBinding cityRow(LocationActivity screen, String name) {
        ((ViewPager2) screen.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Page 1 of the pager is the cities page, set without smooth scrolling; 2500 ms lets it
        // build before its list is read.
        idle(2500);
        ListView list = LocationCitiesFragment.binding.listView;
        // Same measure and layout as countryRow, needed for the city rows to exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            CitiesItemBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            if (name.equals(row.cityName.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void cityTapSelectsItAndConnects() throws Exception {
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        // Frankfurt belongs to Germany, the free country, so the tap connects rather than offering
        // an upgrade.
        cityRow(openLocations(), "Frankfurt").cityLayout.performClick();
        idle(700);
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        assertEquals("City", profile.getSelectedServerType());
        // Both the city id 11 and its country id 1 must be set by a city selection.
        assertEquals(11, profile.getCityId());
        assertEquals(1, profile.getCountryId());
        assertTrue(QuickConnectPresenter.Companion.getConnectionReset());
        assertTrue(SdkBehindLicence.runUntil(() -> "CONNECTED".equals(sdk.getCurrentVpnStatus(AppController.getInstance())), 10000));
        // The SDK's VPN properties confirm the connection went to city 11, beyond what the profile
        // records.
        assertEquals(11, sdk.getVPNProperties().getCity().getId());
    }

    /** A switch from Germany to Frankfurt on the list while connected, then the Home tab's disconnect. */
    @Test
    public void afterASwitchFromTheListHomeDisconnects() throws Exception {
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        openLocations();
        // First connects by country and waits for the Home tab's status to read Protected!.
        countryRow(LocationCountriesFragment.Companion.getBinding().listView, "Germany").countryLayout.performClick();
        assertTrue(SdkBehindLicence.runUntil(() -> "Protected!".equals(MainActivity.binding.connection.statusText.getText().toString()), 10000));
        cityRow(openLocations(), "Frankfurt").cityLayout.performClick();
        // Status alone already reads Protected! from the first connection, so the wait also needs
        // a city in the SDK's properties.
        assertTrue(SdkBehindLicence.runUntil(() -> sdk.getVPNProperties().getCity() != null
                && "Protected!".equals(MainActivity.binding.connection.statusText.getText().toString()), 10000));
        // The Home tab's connection report view serves as the disconnect; the test passes once the
        // SDK reports DISCONNECTED.
        MainActivity.binding.getRoot().findViewById(R.id.connectionReportView).performClick();
        assertTrue(SdkBehindLicence.runUntil(() -> "DISCONNECTED".equals(sdk.getCurrentVpnStatus(AppController.getInstance())), 10000));
    }
}
