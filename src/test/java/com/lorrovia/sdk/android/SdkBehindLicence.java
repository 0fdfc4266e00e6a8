package com.lorrovia.sdk.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrovia.core.authentication.AuthenticationServiceImpl;
import com.lorrovia.core.db.DatasourceImpl;
import com.lorrovia.core.models.AccessToken;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.ExpirableKt;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.ApiStandInServer;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import org.strongswan.android.logic.VpnStateService;

/**
 * The SDK as a started app holds it. The licence key is hidden (ConfigKeys), so initialize refuses
 * to start; this builds the SDK behind that check, with no key, and loads an offline inventory.
 */
public final class SdkBehindLicence {
    /** The services running in this process (one instance each, as Android keeps them), and the intents only bound to them. */
    static final java.util.Map<String, ServiceController<? extends android.app.Service>> SERVICES = new java.util.HashMap<>();
    private static final java.util.Set<Intent.FilterComparison> BIND_INTENTS = new java.util.HashSet<>();

    public static AtomManager withInventory(String inventoryJson) throws Exception {
        // The OpenVPN status service is the tunnel's device side; the host has none to bind.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("de.blinkt.openvpn.START_SERVICE");
        // a new process: the services an earlier SDK ran (their engine state listeners) are gone
        for (ServiceController<? extends android.app.Service> service : SERVICES.values()) service.destroy();
        SERVICES.clear();
        BIND_INTENTS.clear();
        return build(inventoryJson);
    }

    /**
     * The SDK reaching the stand-in backend: its API-URL setting (ApiUrls, also the internet check)
     * points at the server, its store holds the access token its auth call would have left (issued
     * by the server to this test) and the reseller's remote config that call leads to, the OpenVPN and
     * strongSwan state services bind as Android binds them, the inventory is the server's, and the VPN
     * credentials are those of a freemium account the server made.
     */
    public static AtomManager online(ApiStandInServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: the services an earlier SDK ran are gone
        for (ServiceController<? extends android.app.Service> service : SERVICES.values()) service.destroy();
        SERVICES.clear();
        BIND_INTENTS.clear();
        JsonObject urls = new JsonObject();
        for (String key : new String[]{"base_url", "secondary_base_url", "internet_availability_primary_url"}) {
            urls.addProperty(key, server.baseUrl());
        }
        ApiUrls.setInstance(app, Common.getObjectFromGSON(urls.toString(), ApiUrls.class));
        AccessToken token = new AccessToken();
        token.setAccessToken(server.issueSdkAccessToken());
        token.setExpiry(3600);
        DatasourceImpl.Companion.getInstance(app).saveAccessToken("key_access_token", ExpirableKt.expireAt(token, 3600));
        // the token service keeps the last token in memory for the process; a new SDK reads the store
        java.lang.reflect.Field cached = AuthenticationServiceImpl.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(OpenVPNService.class, OpenVPNStatusService.class, VpnStateService.class)) {
            Intent bind = new Intent(app, service).setAction(service == VpnStateService.class ? null : "de.blinkt.openvpn.START_SERVICE");
            ServiceController<? extends android.app.Service> controller = Robolectric.buildService(service, bind).create();
            SERVICES.put(service.getName(), controller);
            BIND_INTENTS.add(new Intent.FilterComparison(bind));
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service), controller.get().onBind(bind));
        }
        AtomManager atomManager = build(new String(Files.readAllBytes(Paths.get("stubs/backend-data/sdk-inventory.json")), StandardCharsets.UTF_8));
        // the reseller's remote config, which the SDK fetches from the CDN once its auth call has passed
        atomManager.offlineInventoryProvider.saveContentToLocalAppFile(app, new String(Files.readAllBytes(
                Paths.get("stubs/backend-data/cdn/android/4.7.0/remoteconfig_7.json")), StandardCharsets.UTF_8), "remoteconfig.json");
        JsonObject account = post(server.baseUrl() + "freemium/users/register", "{\"sUserUDID\":\"" + java.util.UUID.randomUUID() + "\"}");
        atomManager.setVPNCredentials(new VPNCredentials(account.get("sVPNUserName").getAsString(), account.get("sVPNPassword").getAsString()));
        return atomManager;
    }

    /**
     * Does the host's part until done holds (or the time runs out): runs the main looper and its clock, and starts
     * the activities and services the code asked Android to start.
     */
    public static boolean runUntil(java.util.function.BooleanSupplier done, long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // the device clock moves on with the test's (the traffic poller divides by the time between samples)
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Intent activity = Shadows.shadowOf(app).getNextStartedActivity();
            Intent service = Shadows.shadowOf(app).getNextStartedService();
            // a service asked for before this activity is set up runs first: what it starts comes ahead of what the activity starts
            if (service != null && service.getComponent() != null && !BIND_INTENTS.contains(new Intent.FilterComparison(service))) {
                String name = service.getComponent().getClassName();
                if (!SERVICES.containsKey(name)) {
                    SERVICES.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), service).create());
                }
                SERVICES.get(name).withIntent(service).startCommand(0, 1);
            }
            if (activity != null && activity.getComponent() != null) {
                Robolectric.buildActivity(Class.forName(activity.getComponent().getClassName()).asSubclass(android.app.Activity.class), activity).setup();
            } else if (service == null) {
                Thread.sleep(20);
            }
        }
        return true;
    }

    private static AtomManager build(String inventoryJson) throws Exception {
        // a new process: no state listener of an earlier app (a Home tab's presenter) is registered
        for (String name : new String[]{"mVpnStateListeners", "mVpnStateListenerObjectNames"}) {
            java.lang.reflect.Field listeners = AtomManager.class.getDeclaredField(name);
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(null)).clear();
        }
        java.lang.reflect.Constructor<AtomManager> constructor = AtomManager.class.getDeclaredConstructor(
                android.app.Application.class, AtomConfiguration.class, AtomManager.InitializeCallback.class);
        constructor.setAccessible(true);
        com.lorrovia.proxy.AtomProxyManager.Companion.getOrCreate(RuntimeEnvironment.getApplication());
        com.lorrovia.sdk.android.utb.UtbManager.initialize();
        // configured as the app configures it (AppController), but with no key
        AtomConfiguration.Builder configuration = new AtomConfiguration.Builder("");
        configuration.setVpnInterfaceName(com.obsavex.AppController.Companion.getAppName(RuntimeEnvironment.getApplication()));
        AtomManager atomManager = constructor.newInstance(RuntimeEnvironment.getApplication(), configuration.build(), null);
        // initialize starts the traffic poller; Robolectric's clock stands still, so stop it before its first tick
        atomManager.trafficMonitor.endSession();
        OfflineInventoryProvider provider = atomManager.offlineInventoryProvider;
        provider.populateInventoryFromLocal(provider.getLocalData(inventoryJson));
        return atomManager;
    }

    /** The app API's answer body to a JSON post (the app's own client would sign it). */
    private static JsonObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer test");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("body");
        }
    }
}
