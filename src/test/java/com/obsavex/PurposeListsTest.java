package com.obsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.SdkBehindLicence;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.main.purposes.PurposesFragment;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.popularChannels.PopularChannelsActivity;
import com.obsavex.ui.purpose_details.PurposeDetailsActivity;
import com.valvanex.db.dataLayer.LocalDataSource;
import com.valvanex.models.AllJsonModel;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ApiStandInServer;
import unnamed.ItemServerBinding;
import unnamed.PurposeAdapterRegistry;
import unnamed.ServerListLoader;

/**
 * Connect by purpose and the popular channels, after the app has started (bundled inventory saved)
 * and an inventory update has brought two purposes (streaming, unblocking in Germany) and a proxy
 * channel. The user is new, so the free server connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTabTest.KeylessPasswords.class)
public class PurposeListsTest {

    /**
     * Saved over the launch's inventory in startApp. Streaming has screen_template 0 and
     * Unblocking has 2, the values the connect test reads back as the "purpose_action" extra.
     * country_purpose ties both purposes to country_id 1, the country id the unblocking connect
     * asserts, and the single channel is the one both tests look for.
     */
    private static final String PURPOSES = "{\"body\":{"
            + "\"purpose\":[{\"id\":7,\"title\":\"Streaming\",\"description\":\"Shows and films\",\"screen_template\":0,\"status\":1,\"is_updated\":0,\"is_deleted\":0},"
            + "{\"id\":8,\"title\":\"Unblocking\",\"description\":\"Sites abroad\",\"screen_template\":2,\"status\":1,\"is_updated\":0,\"is_deleted\":0}],"
            + "\"country_purpose\":[{\"id\":1,\"country_id\":1,\"purpose_id\":7,\"is_updated\":0,\"is_deleted\":0},"
            + "{\"id\":2,\"country_id\":1,\"purpose_id\":8,\"is_updated\":0,\"is_deleted\":0}],"
            + "\"channels\":[{\"id\":5,\"name\":\"Channel One\",\"category_id\":1,\"category_name\":\"Video\",\"order\":1,\"status\":1,\"is_free\":1,\"is_updated\":0,\"is_deleted\":0}]}}";

    /**
     * A new server for each test, stopped in stopServer.
     */
    private ApiStandInServer server;
    /**
     * Bound into the app in startApp; the connect test polls its VPN status and stopServer tears
     * it down.
     */
    private AtomManager sdk;

    @Before
    public void startApp() throws Exception {
        server = StartApp.start(new File("stubs/backend-data"));
        sdk = StartApp.handSdk(server);
        // launch sets the device offline, so mainScreenOpens must come after it to put the device
        // back online for the connect.
        StartApp.launch(server);
        StartApp.mainScreenOpens(sdk);
        // Premium 0 makes the user free, the case the class comment relies on for the free server.
        ConnectionProfile.getConnectingProfile().setiIsPremium(0);
        // Saved only after launch has run, so these purposes and the channel are in the database
        // when the fragments and activities load their lists.
        new LocalDataSource(AppController.getInstance()).saveAllData(new Gson().fromJson(PURPOSES, AllJsonModel.class));
    }

    @After
    public void stopServer() throws Exception {
        // stopSdk disconnects and clears static listeners and profile state that would otherwise
        // leak into the next test.
        StartApp.stopSdk(sdk);
        server.stop();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due within it;
        // idle(700) runs posts delayed up to 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void layOut(ListView list) {
        // A ListView creates child views only on layout, so getChildAt returns null without this.
        // An exact 480 by 2000 size leaves room for every row here, so child index i is adapter
        // position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /** The purposes list, in a plain activity (nothing in the app hosts it), opens the picked purpose. */
    private static Intent pick(String title) {
        // setup takes the activity through create, start and resume so a fragment can be added to
        // its content view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PurposesFragment purposes = new PurposesFragment();
        // commitNow attaches the fragment synchronously, so requireView has a view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, purposes).commitNow();
        ListView list = purposes.requireView().findViewById(R.id.purposesList);
        layOut(list);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((com.valvanex.models.Purpose) list.getItemAtPosition(i)).getTitle())) {
                // The child view at i matches position i because layOut showed every row from
                // position 0; the row id passed is the position itself.
                list.performItemClick(list.getChildAt(i), i, i);
                // The intent the fragment's click handler started, or null if it started none.
                return shadowOf(host).getNextStartedActivity();
            }
        }
        // Reached when no row has the title, for example if the inventory was not saved.
        throw new AssertionError(title + " is not listed");
    }

    @Test
    public void purposeOpensItsServersAndChannelsAndAServerTapConnects() throws Exception {
        // VPN permission granted before; no country connected before
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        ConnectionProfile.getConnectingProfile().setCountrySlug("");
        Intent streaming = pick("Streaming");
        // Streaming's screen_template 0 arrives as the string "0".
        assertEquals("0", streaming.getStringExtra("purpose_action"));
        // binding and the list adapters are static, so they are read from the classes rather than
        // from this instance.
        PurposeDetailsActivity channels = Robolectric.buildActivity(PurposeDetailsActivity.class, streaming).setup().get();
        assertEquals(View.VISIBLE, PurposeDetailsActivity.binding.lvChannels.getVisibility());
        assertTrue(ServerListLoader.adapter.getCount() > 0);
        boolean listed = false;
        for (int i = 0; i < ServerListLoader.adapter.getCount(); i++) {
            // The OR keeps listed true once any row matches, whatever rows come after.
            listed |= "Channel One".equals(ServerListLoader.adapter.getItem(i).getName());
        }
        assertTrue(listed);
        channels.finish();

        Intent unblocking = pick("Unblocking");
        // Unblocking's screen_template 2 arrives as "2" and shows the server list instead of
        // channels.
        assertEquals("2", unblocking.getStringExtra("purpose_action"));
        Robolectric.buildActivity(PurposeDetailsActivity.class, unblocking).setup().get();
        ListView servers = PurposeDetailsActivity.binding.lvServers;
        assertEquals(View.VISIBLE, servers.getVisibility());
        assertEquals(PurposeAdapterRegistry.unblockingAdapter, servers.getAdapter());
        layOut(servers);
        // The first row must be laid out to have a view whose data binding can be fetched.
        ItemServerBinding germany = DataBindingUtil.getBinding(servers.getChildAt(0));
        // Germany is the country behind country_id 1, the country both purposes are tied to.
        assertEquals("Germany", PurposeAdapterRegistry.unblockingAdapter.getItem(0).getCountryName());
        germany.serverRow.performClick();
        // Lets the delayed steps the row tap posts run before the profile is checked.
        idle(700);
        ConnectionProfile profile = ConnectionProfile.getConnectingProfile();
        // The tap records a purpose connect: type "Purpose", purpose 8 (Unblocking) and country 1.
        assertEquals("Purpose", profile.getSelectedServerType());
        assertEquals(8, profile.getPurposeId());
        assertEquals(1, profile.getCountryId());
        assertTrue(QuickConnectPresenter.Companion.getConnectionReset());
        // Polls for up to 10000 ms until the SDK reports CONNECTED.
        assertTrue(SdkBehindLicence.runUntil(() -> "CONNECTED".equals(sdk.getCurrentVpnStatus(AppController.getInstance())), 10000));
    }

    @Test
    public void popularChannelsListsTheChannels() {
        PopularChannelsActivity screen = Robolectric.buildActivity(PopularChannelsActivity.class).setup().get();
        ListView list = PopularChannelsActivity.binding.channelsList;
        // Exactly the one channel from the saved inventory.
        assertEquals(1, list.getCount());
        // Laid out so the first row view exists to read its name from.
        layOut(list);
        assertEquals("Channel One", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.channelName)).getText().toString());
        // The close button finishes the screen; isFinishing is true right after finish is called.
        PopularChannelsActivity.binding.closeButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
