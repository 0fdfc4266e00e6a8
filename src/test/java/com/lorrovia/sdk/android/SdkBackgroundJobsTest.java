package com.lorrovia.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.gartedex.proxy.ProxyManager;
import com.gartedex.proxy.core.LocalVpnService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Country;
import com.lorrovia.proxy.AtomProxyManager;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.multiport.portmanager.PortManager;
import com.lorrovia.sdk.android.multiport.portmanager.PortSearchInterface;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.Connection;
import unnamed.ProxyCredentials;
import unnamed.ProxyResultContinuation;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;

import backend.ApiStandInServer;

/**
 * The SDK's background jobs, with the SDK built behind the licence check: the kill switch, the
 * proxy dial (behind the reseller whitelist) with its traffic counters and unable-to-browse
 * pings, and the multi-port scan.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBackgroundJobsTest {

    private ApiStandInServer server;
    /** The SDK keeps one listener of a class, across SDK instances. */
    private final States states = new States();

    @After
    public void stopServer() throws Exception {
        AtomManager.removeVPNStateListener(states);
        if (LocalVpnService.IsRunning) {
            AtomProxyManager.Companion.getInstance().disconnect(RuntimeEnvironment.getApplication());
            SdkBehindLicence.runUntil(() -> !LocalVpnService.IsRunning, 5000);
        }
        if (server != null) {
            server.stop();
        }
    }

    /** The SDK after start, with the user's VPN consent given. */
    private static AtomManager sdk() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        try (InputStream in = AtomManager.class.getResourceAsStream("inventory.json")) {
            return SdkBehindLicence.withInventory(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Country germany(AtomManager atomManager) {
        List<Country> countries = new CopyOnWriteArrayList<>();
        atomManager.getCountries(new CollectionCallback<Country>() {
            @Override
            public void onSuccess(List<Country> data) {
                countries.addAll(data);
            }

            @Override
            public void onError(AtomException error) {
            }

            @Override
            public void onNetworkError(AtomException error) {
            }
        });
        return countries.get(0);
    }

    private static void runUntil(BooleanSupplier done, int seconds) throws Exception {
        assertTrue(SdkBehindLicence.runUntil(done, seconds * 1000L));
    }

    /** What the SDK tells its state listener. */
    private static final class States implements VPNStateListener {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final List<String> traffic = new CopyOnWriteArrayList<>();

        public void onConnected() {
            seen.add("connected");
        }

        public void onConnected(ConnectionDetails details) {
        }

        public void onConnecting() {
        }

        public void onConnecting(VPNProperties properties, AtomConfiguration configuration) {
        }

        public void onDialError(AtomException e, ConnectionDetails details) {
            seen.add("error " + e.getCode());
        }

        public void onDisconnected(boolean cancelled) {
            seen.add("disconnected");
        }

        public void onDisconnected(ConnectionDetails details) {
        }

        public void onDisconnecting(ConnectionDetails details) {
        }

        public void onPacketsTransmitted(String download, String upload, String downSpeed, String upSpeed) {
            traffic.add(download + " " + upload);
        }

        public void onRedialing(AtomException e, ConnectionDetails details) {
        }

        public void onStateChange(String state) {
            seen.add(state);
        }

        public void onUnableToAccessInternet(AtomException e, ConnectionDetails details) {
        }
    }

    /**
     * Connecting with the kill switch asked for starts the sinkhole VPN before dialing;
     * isIKSServiceRunning tells it runs, and a logout stops it.
     */
    @Test
    public void killSwitchRunsFromConnectUntilLogout() throws Exception {
        AppController app = AppController.getInstance();
        AtomManager atomManager = sdk();
        Method bind = AppController.class.getDeclaredMethod("bindAtomManager", AtomManager.class);
        bind.setAccessible(true);
        bind.invoke(app, atomManager);
        atomManager.setVPNCredentials(new VPNCredentials("vpnuser", "secret"));
        Country germany = germany(atomManager);

        atomManager.addVPNStateListener(states);
        atomManager.connect(app, new VPNProperties.Builder(germany, germany.getRecommendedProtocol())
                .withIKSEnabled().doCheckInternetConnectivity(false).build());
        runUntil(atomManager::isIKSServiceRunning, 5);

        Utilities.resetUserProfile(app);
        runUntil(() -> !atomManager.isIKSServiceRunning(), 5);
    }

    /**
     * Behind the reseller whitelist: the proxy signs in with an account's VPN user, asks the API
     * for the country's server and connects through it; connected, the traffic monitor reports the
     * bytes counted once the clock moves.
     */
    @Test
    public void proxyDialConnectsThroughTheServerTheApiAnswersAndCountsTraffic() throws Exception {
        AtomManager atomManager = sdk();
        atomManager.addVPNStateListener(states);
        proxyConnect(atomManager, new VPNProperties.Builder(germany(atomManager), null)
                .withDialingType(DialingType.PROXY).doCheckInternetConnectivity(false));
        assertEquals("localhost", ConnectionDetails.getConnectionDetails().getServerAddress());
        // the tunnel goes through the server's resolved address and port
        assertEquals("127.0.0.1", ProxyManager.INSTANCE.getConnectionProperties().getProxyIp());
        assertEquals("3128", ProxyManager.INSTANCE.getConnectionProperties().getPort());
        assertTrue(AtomProxyManager.Companion.getInstance().isConnected());

        // the session starts on the main looper; then 2000 bytes come in and 1000 go out
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTrafficStats.setTotalRxBytes((int) android.net.TrafficStats.getTotalRxBytes() + 2000);
        ShadowTrafficStats.setTotalTxBytes((int) android.net.TrafficStats.getTotalTxBytes() + 1000);
        runUntil(() -> states.traffic.stream().anyMatch(t -> !t.startsWith("0")), 5);
        atomManager.trafficMonitor.endSession();
        assertEquals("1000 B 500 B", states.traffic.stream().filter(t -> !t.startsWith("0")).findFirst().get());
    }

    /**
     * Connected with unable-to-browse detection, the SDK pings the server it connected through and
     * the remote config's public host: nothing is reported while both answer, and error 5097 with
     * the host's figures once the public host can't be reached.
     */
    @Test
    public void unableToBrowseIsReportedOnlyWhenTheProbeHostIsUnreachable() throws Exception {
        AtomManager atomManager = sdk();
        atomManager.addVPNStateListener(states);
        List<String> utb = new CopyOnWriteArrayList<>();
        atomManager.setUTBListener(new UtbListener() {
            @Override
            public void onPingStats(PingsStats stats, ConnectionDetails details) {
                utb.add("stats " + stats.getPingHost());
            }

            @Override
            public void onUnableToAccessInternet(AtomException e, PingsStats stats, ConnectionDetails details) {
                utb.add("unable " + e.getCode() + " " + stats.getPingHost() + " " + stats.getPacketsLoss());
            }
        });
        for (String probe : new String[]{"localhost", "probe.invalid"}) {
            utb.clear();
            // the remote config's ping settings: one packet a second, three rounds a session
            atomManager.offlineInventoryProvider.getRemoteConfigData("{\"body\":{\"remote_config\":{"
                    + "\"session_interval_in_seconds\":1,\"session_reinitiate_factor\":2,"
                    + "\"threshold_level_for_data_loss_percentage\":50,\"packet_count\":1,"
                    + "\"ping_interval_in_seconds\":1,\"public_server_ping_address\":\"" + probe + "\"}}}");
            proxyConnect(atomManager, new VPNProperties.Builder(germany(atomManager), null)
                    .withDialingType(DialingType.PROXY).doCheckInternetConnectivity(false).enableUTBDetection());
            // the traffic poller divides by the time between samples; this clock stands still
            shadowOf(Looper.getMainLooper()).idle();
            atomManager.trafficMonitor.endSession();
            runUntil(() -> utb.size() >= 2, 20);
            AtomProxyManager.Companion.getInstance().disconnect(RuntimeEnvironment.getApplication());
            runUntil(() -> !LocalVpnService.IsRunning, 5);
            if (probe.equals("localhost")) {
                assertEquals(List.of("stats localhost", "stats localhost"), utb);
            } else {
                assertTrue(utb.toString(), utb.contains("stats localhost") && utb.contains("stats probe.invalid"));
                assertTrue(utb.toString(), utb.contains("unable 5097 probe.invalid 100.0"));
            }
        }
    }

    /** Signs in to the proxy API as the stand-in's account would, then dials from behind the whitelist. */
    private void proxyConnect(AtomManager atomManager, VPNProperties.Builder properties) throws Exception {
        if (server == null) {
            File data = new File("stubs/backend-data");
            server = new ApiStandInServer(0, data, 3600, 3600).start().startCdn(new File(data, "cdn.p12"), "changeit");
        }
        HttpURLConnection register = (HttpURLConnection) new URL(server.baseUrl() + "freemium/users/register").openConnection();
        register.setRequestMethod("POST");
        register.setDoOutput(true);
        register.setRequestProperty("authorization", "Bearer device");
        try (OutputStream out = register.getOutputStream()) {
            out.write(("{\"sUserUDID\":\"device" + System.nanoTime() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject account = JsonParser.parseString(new String(register.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("body");
        String user = account.get("sVPNUserName").getAsString();
        atomManager.setVPNCredentials(new VPNCredentials(user, account.get("sVPNPassword").getAsString()));

        // what setProxyCredentials does once the whitelist lets it
        CountDownLatch signedIn = new CountDownLatch(1);
        AtomProxyManager.Companion.getInstance().withCredentials(new ProxyCredentials("", "", user, "",
                account.get("sVPNPassword").getAsString()), new ProxyResultContinuation<String>() {
            @Override
            public void resumeWith(@NotNull Object result) {
                if (result instanceof String) {
                    signedIn.countDown();
                }
            }
        });
        assertTrue("signed in to the proxy API", signedIn.await(10, TimeUnit.SECONDS));

        // connect refuses the proxy for this package (its whitelist); its next step dials
        Method startConnect = AtomManager.class.getDeclaredMethod("startConnect", VPNProperties.class, Context.class);
        startConnect.setAccessible(true);
        startConnect.invoke(atomManager, properties.build(), RuntimeEnvironment.getApplication());
        runUntil(() -> states.seen.contains("connected"), 10);
    }

    /**
     * A dial the API refuses (a VPN user it doesn't know) ends in that error, and the SDK reports
     * it to the API's error endpoint with the user, the code and its message.
     */
    @Test
    public void refusedDialIsReportedToTheApi() throws Exception {
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        AtomManager atomManager = SdkBehindLicence.online(server);
        atomManager.addVPNStateListener(states);
        atomManager.setVPNCredentials(new VPNCredentials("vpnstranger", "secret"));
        Country germany = germany(atomManager);
        atomManager.connect(RuntimeEnvironment.getApplication(), new VPNProperties.Builder(germany, germany.getRecommendedProtocol()).build());
        assertTrue(SdkBehindLicence.runUntil(() -> !server.vpnErrors().isEmpty(), 10000));
        assertTrue(states.seen.toString(), states.seen.contains("error 5030"));
        Map<String, String> reported = server.vpnErrors().get(0);
        assertEquals("vpnstranger", reported.get("sUsername"));
        assertEquals("5030", reported.get("iErrorCode"));
        assertEquals(Errors.getErrorMessage(5030), reported.get("sErrorMessage"));
    }

    /**
     * The multi-port scan of a TCP protocol's range finds the port open on this machine and
     * writes it into the profile's connection.
     */
    @Test
    public void multiPortScanFindsTheOpenPort() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ServerSocket open = new ServerSocket(0)) {
            int port = open.getLocalPort();
            InventoryProtocol tcp = new InventoryProtocol();
            tcp.setProtocol("TCP");
            tcp.setMultiportRange((port - 2) + "-" + port);
            VpnProfile profile = new VpnProfile("scan");
            profile.mConnections = new Connection[]{new Connection()};
            CountDownLatch found = new CountDownLatch(1);
            int[] result = new int[1];
            new PortManager(app, "", "localhost", tcp, profile, new PortSearchInterface() {
                @Override
                public void onScanSuccess(int openPort) {
                    result[0] = openPort;
                    found.countDown();
                }

                @Override
                public void onScanFail() {
                    found.countDown();
                }
            });
            assertTrue(found.await(10, TimeUnit.SECONDS));
            assertEquals(port, result[0]);
            assertEquals(String.valueOf(port), profile.mConnections[0].mServerPort);
            assertFalse(profile.mConnections[0].mUseUdp);
        }
    }

    /** A UDP range in which no port answers ends the scan as failed, so the caller hears back. */
    @Test
    public void multiPortUdpScanWithNoAnswerFails() throws Exception {
        int port;
        try (java.net.DatagramSocket free = new java.net.DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        InventoryProtocol udp = new InventoryProtocol();
        udp.setProtocol("UDP");
        udp.setMultiportRange(port + "-" + (port + 1));
        VpnProfile profile = new VpnProfile("scan");
        profile.mConnections = new Connection[]{new Connection()};
        boolean[] failed = new boolean[1];
        new PortManager(RuntimeEnvironment.getApplication(), "127.0.0.1", "localhost", udp, profile, new PortSearchInterface() {
            @Override
            public void onScanSuccess(int openPort) {
            }

            @Override
            public void onScanFail() {
                failed[0] = true;
            }
        });
        runUntil(() -> failed[0], 10);
    }

    /** A background OpenVPN start whose profile has no server says so in a toast and dials nothing. */
    @Test
    public void backgroundOpenVpnStartShowsAProfileError() throws Exception {
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        SdkBehindLicence.online(server);
        Application app = RuntimeEnvironment.getApplication();
        VpnProfile profile = new VpnProfile("no server");
        profile.mConnections = new Connection[0];
        de.blinkt.openvpn.core.ProfileManager.getInstance(app).addProfile(profile);
        app.startService(new android.content.Intent(app, de.blinkt.openvpn.LaunchVPNService.class).setAction("android.intent.action.MAIN")
                .putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUIDString()));
        runUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null, 5);
        assertEquals(app.getString(com.obsavex.R.string.config_error_found), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
