/*
 * Drives AtomManager's connect, disconnect and cancel against a local ApiStandInServer under
 * Robolectric, and asserts the ordered events a VPNStateListener records and the status the
 * manager reports. Each test gets VPN consent, a fresh SDK from SdkBehindLicence.online and a
 * listener that appends labels to the shared heard list. Teardown removes that listener, ends the
 * traffic session and stops the server. Helpers fetch countries and protocols through the SDK's
 * callbacks, and connectAndDisconnect runs a full cycle and checks the exact event sequence, so
 * tests clear heard before each later connect.
 */
package com.lorrovia.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.ApiStandInServer;

/** AtomManager's connect, disconnect and cancel through each engine stand-in, against the stand-in SDK API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AtomManagerConnectTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private ApiStandInServer server;
    private AtomManager atomManager;
    private VPNStateListener listener;
    /**
     * Collections.synchronizedList locks each add and read, because SDK callbacks append while the
     * polling lambdas read; only the callbacks that map to a label ever add to it.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws Exception {
        // the user has granted the VPN consent
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        // online points the SDK's URLs at this server, stores an access token the server issued
        // and sets VPN credentials from a freemium account it registers.
        atomManager = SdkBehindLicence.online(server);
        // as the Home tab does before it connects
        atomManager.bindIKEVStateService(app);
        // The assignment inside the call keeps the listener for removal in stop; error labels join
        // code and message so one list comparison checks both.
        AtomManager.addVPNStateListener(listener = new VPNStateListener() {
            public void onConnected() { }
            public void onConnected(ConnectionDetails d) { heard.add("connected"); }
            public void onConnecting() { }
            public void onConnecting(VPNProperties p, AtomConfiguration c) { heard.add("connecting"); }
            public void onDialError(AtomException e, ConnectionDetails d) { heard.add("error " + e.getCode() + " " + e.getMessage()); }
            public void onDisconnected(boolean cancelled) { heard.add(cancelled ? "cancelled" : "disconnected"); }
            public void onDisconnected(ConnectionDetails d) { }
            public void onDisconnecting(ConnectionDetails d) { }
            public void onPacketsTransmitted(String a, String b, String c, String d) { }
            public void onRedialing(AtomException e, ConnectionDetails d) { heard.add("redialing " + e.getCode()); }
            public void onStateChange(String state) { }
            public void onUnableToAccessInternet(AtomException e, ConnectionDetails d) { }
        });
    }

    @After
    public void stop() {
        // Registration is static on AtomManager, so without this the listener would keep recording
        // after this test's manager is gone.
        AtomManager.removeVPNStateListener(listener);
        // Stops the traffic poller that would otherwise keep running after the server is stopped.
        atomManager.trafficMonitor.endSession();
        server.stop();
    }

    /**
     * Expects the request to answer before accept returns; a later answer leaves out empty, and
     * then, like a missing match, findFirst().get() throws NoSuchElementException. onError and
     * onNetworkError fail the test at once.
     */
    private <T> T pick(java.util.function.Consumer<CollectionCallback<T>> request, java.util.function.Predicate<T> which) {
        List<T> out = new ArrayList<>();
        request.accept(new CollectionCallback<T>() {
            public void onSuccess(List<T> data) { out.addAll(data); }
            public void onError(AtomException error) { throw new AssertionError(error); }
            public void onNetworkError(AtomException error) { throw new AssertionError(error); }
        });
        return out.stream().filter(which).findFirst().get();
    }

    private Protocol protocol(String slug) {
        // The explicit type argument fixes T as Protocol so the method reference binds as a
        // Consumer of CollectionCallback<Protocol>.
        return this.<Protocol>pick(atomManager::getProtocols, p -> p.getProtocol().equals(slug));
    }

    private VPNProperties germany(String protocolSlug) throws Exception {
        // Germany is chosen by ISO code "DE" from the SDK's country list.
        Country germany = this.<Country>pick(atomManager::getCountries, c -> c.getIsoCode().equals("DE"));
        return new VPNProperties.Builder(germany, protocol(protocolSlug)).build();
    }

    private void connectAndDisconnect(String protocolSlug) throws Exception {
        connectAndDisconnect(germany(protocolSlug), protocolSlug);
    }

    /**
     * Expects heard to be empty on entry, because the final check compares the whole list with the
     * three events of one cycle.
     */
    private void connectAndDisconnect(VPNProperties properties, String protocolSlug) throws Exception {
        atomManager.connect(app, properties);
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("connected"), 10000));
        // A condition that never holds makes runUntil pump the looper and started services for a
        // fixed 300 ms, so a late extra event, such as a second "connected", lands before the
        // exact list check.
        SdkBehindLicence.runUntil(() -> false, 300);
        assertEquals("CONNECTED", atomManager.getCurrentVpnStatus(app));
        // what the always-on service restarts
        assertEquals(protocolSlug, Common.getSaveData(app, "LastSuccessfulDialedProtocol"));
        atomManager.disconnect(app);
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("disconnected"), 5000));
        SdkBehindLicence.runUntil(() -> false, 300);
        // A redial or error during the cycle adds an entry and fails this comparison.
        assertEquals(List.of("connecting", "connected", "disconnected"), heard);
        assertEquals("DISCONNECTED", atomManager.getCurrentVpnStatus(app));
    }

    @Test
    public void ikev2() throws Exception {
        connectAndDisconnect("IKEV");
        // from the background a starter service hands the profile to strongSwan, then stops
        heard.clear();
        connectAndDisconnect(new VPNProperties.Builder(germany("IKEV").getCountry(), protocol("IKEV")).isTriggeredFromBackground(true).build(), "IKEV");
        // SERVICES holds the controller runUntil built when LaunchIkevVpnService was started; the
        // check needs that start to have happened during the cycle, since get() on a missing key
        // gives null.
        assertTrue(org.robolectric.Shadows.shadowOf(SdkBehindLicence.SERVICES.get(LaunchIkevVpnService.class.getName()).get()).isStoppedBySelf());
    }

    @Test
    public void openVpnUdp() throws Exception {
        connectAndDisconnect("UDP");
    }

    @Test
    public void openVpnTcp() throws Exception {
        connectAndDisconnect("TCP");
    }

    @Test
    public void wireGuard() throws Exception {
        connectAndDisconnect("WireGuard");
    }

    @Test
    public void dedicatedHostIsValidatedThenDialed() throws Exception {
        // The host string takes the place of a country, so the API validates the host before the
        // IKEV dial.
        connectAndDisconnect(new VPNProperties.Builder("de-fra.vpn.example", protocol("IKEV")).build(), "IKEV");
        assertEquals("de-fra.vpn.example", ConnectionDetails.getConnectionDetails().getDialedServer());
        // a WireGuard host is validated and handed to its engine, which reads a WireGuard configuration
        // that the SDK's dedicated-host queue doesn't carry
        heard.clear();
        atomManager.connect(app, new VPNProperties.Builder("de-fra.vpn.example", protocol("WireGuard")).build());
        // Waiting for more than one event of any kind lets the exact comparison below prove that
        // the second event is the 5130 error and not "connected".
        assertTrue(SdkBehindLicence.runUntil(() -> heard.size() > 1, 10000));
        assertEquals(List.of("connecting", "error 5130 Unable to establish connection. WireGuard Configuration not found"), heard);
    }

    @Test
    public void cancelStopsAConnectInProgress() throws Exception {
        // One manager serves all three protocols; each assertion message carries the slug so a
        // failure names the protocol.
        for (String protocolSlug : new String[]{"WireGuard", "UDP", "IKEV"}) {
            heard.clear();
            // the internet check is still running
            atomManager.connect(app, germany(protocolSlug));
            // Read right after connect, before any looper pumping, so the CONNECTING status must
            // already be set when connect returns.
            assertEquals(protocolSlug, "CONNECTING", atomManager.getCurrentVpnStatus(app));
            atomManager.cancel(app);
            // A fixed 2000 ms pump gives a connect that cancel failed to stop time to report
            // "connected", which the exact list would then reject.
            SdkBehindLicence.runUntil(() -> false, 2000);
            assertEquals(protocolSlug, List.of("connecting", "cancelled"), heard);
            assertEquals(protocolSlug, "DISCONNECTED", atomManager.getCurrentVpnStatus(app));
        }
    }

    @Test
    public void openVpnDedicatedHostIsDialedWithTheConfigurationTheApiValidates() throws Exception {
        connectAndDisconnect(new VPNProperties.Builder("jp-tyo.vpn.example", protocol("UDP")).build(), "UDP");
        assertEquals("jp-tyo.vpn.example", ConnectionDetails.getConnectionDetails().getDialedServer());
    }

    @Test
    public void connectedLocationIsTheServerAUdpConnectGoesThrough() throws Exception {
        // Japan is picked so the location check can tell the dialed server from the Germany used
        // elsewhere.
        Country japan = this.<Country>pick(atomManager::getCountries, c -> c.getIsoCode().equals("JP"));
        atomManager.connect(app, new VPNProperties.Builder(japan, protocol("UDP")).build());
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("connected"), 10000));
        List<com.lorrovia.core.models.Location> located = Collections.synchronizedList(new ArrayList<>());
        atomManager.getConnectedLocation(new com.lorrovia.sdk.android.data.callbacks.Callback<com.lorrovia.core.models.Location>() {
            public void onSuccess(com.lorrovia.core.models.Location data) { located.add(data); }
            public void onError(AtomException error) { heard.add("location error " + error.getCode()); }
            public void onNetworkError(AtomException error) { heard.add("location error " + error.getCode()); }
        });
        // The message shows heard, where the location callback's errors are recorded.
        assertTrue(heard.toString(), SdkBehindLicence.runUntil(() -> !located.isEmpty(), 10000));
        assertEquals("JP", located.get(0).getCountry().getIsoCode());
        // The location's server is expected to be the one the UDP connect went through, identified
        // by its NAS identifier.
        assertEquals("jp-tyo.vpn.example", located.get(0).getServer().getNasIdentifier());
        atomManager.disconnect(app);
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("disconnected"), 5000));
    }

    @Test
    public void alwaysOnRestartsTheLastOpenVpnConnect() throws Exception {
        // This cycle saves UDP as the last successfully dialed protocol, which the always-on start
        // below reads.
        connectAndDisconnect("UDP");
        heard.clear();
        // what setVPNCredentials saves on a device (a JUnit run skips it)
        Common.saveBooleanMultiProcess(app, "isVPNProfileSet", true);
        // the system starts the always-on VPN (after a reboot, or once the app's process is gone)
        app.startService(new android.content.Intent(app, AtomAlwaysOnService.class));
        // runUntil drains the started-service queue, so it is what creates AtomAlwaysOnService and
        // runs its start command.
        assertTrue(heard.toString(), SdkBehindLicence.runUntil(() -> heard.contains("connected"), 10000));
        assertEquals("CONNECTED", atomManager.getCurrentVpnStatus(app));
        atomManager.disconnect(app);
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("disconnected"), 5000));
    }

    @Test
    public void anOpenVpnDropIsRedialedOnceAndAFollowingIkev2SessionIsUndisturbed() throws Exception {
        atomManager.connect(app, germany("UDP"));
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("connected"), 10000));
        // the openvpn process ends without the user's disconnect
        de.blinkt.openvpn.core.VpnStatus.updateStateString("NOPROCESS", "", com.obsavex.R.string.state_noprocess,
                de.blinkt.openvpn.core.ConnectionStatus.LEVEL_NOTCONNECTED);
        // lastIndexOf exceeds indexOf only once a second "connected" is in the list, so this waits
        // for the redial to finish.
        assertTrue(heard.toString(), SdkBehindLicence.runUntil(() -> heard.lastIndexOf("connected") > heard.indexOf("connected"), 10000));
        SdkBehindLicence.runUntil(() -> false, 1000);
        // After one more second of pumping, exactly two "connected" entries show the drop was
        // redialed once, not repeatedly.
        assertEquals(2, Collections.frequency(heard, "connected"));
        atomManager.disconnect(app);
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("disconnected"), 5000));
        heard.clear();
        // The exact sequence in this IKEV cycle proves no leftover OpenVPN redial reaches the new
        // session.
        connectAndDisconnect("IKEV");
    }

    @Test
    public void unableToBrowseSessionRunsOnTheStandInRemoteConfig() throws Exception {
        List<String> utb = Collections.synchronizedList(new ArrayList<>());
        atomManager.setUTBListener(new com.lorrovia.sdk.android.utb.UtbListener() {
            public void onPingStats(com.lorrovia.sdk.android.utb.PingsStats stats, ConnectionDetails details) { utb.add("stats " + stats.getPingHost()); }
            public void onUnableToAccessInternet(AtomException e, com.lorrovia.sdk.android.utb.PingsStats stats, ConnectionDetails details) { utb.add("unable " + e.getCode()); }
        });
        Country germany = this.<Country>pick(atomManager::getCountries, c -> c.getIsoCode().equals("DE"));
        // enableUTBDetection makes the SDK ping after connecting, and the UTB listener above
        // records each round's host.
        atomManager.connect(app, new VPNProperties.Builder(germany, protocol("IKEV")).enableUTBDetection().build());
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("connected"), 10000));
        // the remote config's public host answers
        assertTrue(utb.toString(), SdkBehindLicence.runUntil(() -> utb.contains("stats localhost"), 20000));
        atomManager.disconnect(app);
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("disconnected"), 5000));
        // this SDK object outlives the test in the engines' listeners: no later session starts its detection
        atomManager.setVpnProperties(germany("IKEV"));
    }

    @Test
    public void unknownDedicatedHostIsADialError() throws Exception {
        atomManager.connect(app, new VPNProperties.Builder("nowhere.vpn.example", protocol("IKEV")).build());
        assertTrue(SdkBehindLicence.runUntil(() -> heard.size() > 1, 10000));
        SdkBehindLicence.runUntil(() -> false, 300);
        // An unknown host stops before any dial: the only events are "connecting" and error 5085.
        assertEquals(List.of("connecting", "error 5085 Unable to validate dedicated host"), heard);
    }

    @Test
    public void aProtocolTheInventoryLacksIsRefused() throws Exception {
        // an inventory with IKEV and UDP only
        try (java.io.InputStream in = getClass().getResourceAsStream("inventory.json")) {
            // Replaces the server's inventory with the test resource, so the later lookups read
            // only IKEV and UDP.
            atomManager.offlineInventoryProvider.populateInventoryFromLocal(
                    atomManager.offlineInventoryProvider.getLocalData(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)));
        }
        // the country and protocol lists read anew from it
        VPNProperties germany = germany("UDP");
        // TCP is built by hand because the loaded inventory has no TCP entry for pick to find.
        Protocol tcp = new Protocol();
        tcp.setProtocol("TCP");
        atomManager.connect(app, new VPNProperties.Builder(germany.getCountry(), tcp).build());
        assertTrue(SdkBehindLicence.runUntil(() -> heard.size() > 1, 5000));
        SdkBehindLicence.runUntil(() -> false, 300);
        // The expected message comes from Errors.getErrorMessage, so the check follows whatever
        // text the SDK has for 5042.
        assertEquals(List.of("connecting", "error 5042 " + Errors.getErrorMessage(5042)), heard);
    }
}
