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
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws Exception {
        // the user has granted the VPN consent
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        server = new ApiStandInServer(0, new File("stubs/backend-data"), 3600, 3600).start();
        atomManager = SdkBehindLicence.online(server);
        // as the Home tab does before it connects
        atomManager.bindIKEVStateService(app);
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
        AtomManager.removeVPNStateListener(listener);
        atomManager.trafficMonitor.endSession();
        server.stop();
    }

    private <T> T pick(java.util.function.Consumer<CollectionCallback<T>> request, java.util.function.Predicate<T> which) {
        List<T> out = new ArrayList<>();
        request.accept(new CollectionCallback<T>() {
            public void onSuccess(List<T> data) { out.addAll(data); }
            public void onError(AtomException error) { throw new AssertionError(error); }
            public void onNetworkError(AtomException error) { throw new AssertionError(error); }
        });
        return out.stream().filter(which).findFirst().get();
    }

    private VPNProperties germany(String protocolSlug) throws Exception {
        Country germany = this.<Country>pick(atomManager::getCountries, c -> c.getIsoCode().equals("DE"));
        Protocol protocol = this.<Protocol>pick(atomManager::getProtocols, p -> p.getProtocol().equals(protocolSlug));
        return new VPNProperties.Builder(germany, protocol).build();
    }

    private void connectAndDisconnect(String protocolSlug) throws Exception {
        atomManager.connect(app, germany(protocolSlug));
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("connected"), 10000));
        SdkBehindLicence.runUntil(() -> false, 300);
        System.out.println(protocolSlug + " connected: " + heard + ", status " + atomManager.getCurrentVpnStatus(app));
        assertEquals("CONNECTED", atomManager.getCurrentVpnStatus(app));
        // what the always-on service restarts
        assertEquals(protocolSlug, Common.getSaveData(app, "LastSuccessfulDialedProtocol"));
        atomManager.disconnect(app);
        assertTrue(SdkBehindLicence.runUntil(() -> heard.contains("disconnected"), 5000));
        SdkBehindLicence.runUntil(() -> false, 300);
        System.out.println(protocolSlug + " disconnected: " + heard + ", status " + atomManager.getCurrentVpnStatus(app));
        assertEquals(List.of("connecting", "connected", "disconnected"), heard);
        assertEquals("DISCONNECTED", atomManager.getCurrentVpnStatus(app));
    }

    @Test
    public void ikev2() throws Exception {
        connectAndDisconnect("IKEV");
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
    public void cancelStopsAConnectInProgress() throws Exception {
        // the internet check is still running
        atomManager.connect(app, germany("WireGuard"));
        assertEquals("CONNECTING", atomManager.getCurrentVpnStatus(app));
        atomManager.cancel(app);
        SdkBehindLicence.runUntil(() -> false, 2000);
        System.out.println("cancel: " + heard + ", status " + atomManager.getCurrentVpnStatus(app));
        assertEquals(List.of("connecting", "cancelled"), heard);
        assertEquals("DISCONNECTED", atomManager.getCurrentVpnStatus(app));
    }

    @Test
    public void refusedCredentialsReachTheListener() throws Exception {
        atomManager.setVPNCredentials(new VPNCredentials("nobody", "guess"));
        atomManager.connect(app, germany("IKEV"));
        assertTrue(SdkBehindLicence.runUntil(() -> heard.size() > 1, 10000));
        SdkBehindLicence.runUntil(() -> !server.vpnErrors().isEmpty(), 3000);
        System.out.println("refused: " + heard + ", reported " + server.vpnErrors());
        assertEquals(List.of("connecting", "error 5030 This user is not permitted to connect to this server"), heard);
        assertEquals("5030", server.vpnErrors().get(0).get("iErrorCode"));
    }
}
