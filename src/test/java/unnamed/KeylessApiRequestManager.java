/*
 * Routes the app's API traffic in JVM tests to ApiStandInServer with readable request parameters.
 * buildEncryptedBody adds the device and app fields to the caller's map and returns that map, and
 * buildSignedBody turns the same map into a JSON string. install needs the app's component to
 * exist already. It points ApiUrls at the server and seeds the guest AccessToken, the refresh time
 * and an Android id. It then takes the client, the Retrofit instances and the LocalDataSource from
 * the component's provider fields through read, and writes the new manager into the component's
 * ApiRequestManager binding.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import backend.ApiStandInServer;

import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.AccessToken;
import com.obsavex.data.models.dynamic_urls.ApiUrls;
import com.obsavex.data.source.ObsavexApi;
import com.valvanex.db.dataLayer.LocalDataSource;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * The app's ApiRequestManager with only its hidden-key steps left out, for tests: the request
 * parameters go to the stand-in backend as they are, where the app encrypts them with the hidden
 * cipher key. Every other step (the request, the answer, its handling, the screens) is the app's.
 */
public class KeylessApiRequestManager extends ApiRequestManager {

    public KeylessApiRequestManager(ObsavexApiClient apiService, LocalDataSource localDataSource, Context context) {
        super(apiService, localDataSource, context);
        // the host's part: the app's manager reads its API URLs only outside a unit test
        apiUrls = ApiUrls.getInstance(context);
    }

    /** The parameters, with the request's plain fields, as query parameters instead of one encrypted "body". */
    @Override
    public HashMap<String, String> buildEncryptedBody(HashMap<String, String> map, boolean enablePe, boolean enablePeEnt) {
        // The caller's own map is filled and returned, not a copy. Each put replaces any value the
        // caller gave under the same key, and enablePe and enablePeEnt are never read here.
        map.put("sDeviceType", "android");
        map.put("sDeviceId", getDeviceId(context));
        map.put("sLocale", getLocale());
        map.put("sDateTime", currentDateTime());
        map.put("sAppType", "Premium");
        map.put("sVersion", Utilities.getVersionMajorMinor(AppController.Companion.getInstance()));
        // as in the encrypted JSON, a parameter without a value is left out
        map.values().removeIf(java.util.Objects::isNull);
        return map;
    }

    /** The same fields as a plain JSON body. */
    @Override
    public String buildSignedBody(HashMap<String, String> map, boolean enablePe, boolean enablePeEnt) {
        // buildEncryptedBody runs first, so the caller's map gains the same fields and loses its
        // null values before JSONObject sees it. The key order follows the HashMap, not the order
        // of the puts.
        return new JSONObject(buildEncryptedBody(map, enablePe, enablePeEnt)).toString();
    }

    /**
     * Points the app's API URLs (its ApiUrls setting) at the stand-in, gives the device an id, hands the state the guest-token
     * answer leaves once decrypted with the hidden key (the AccessToken the client keeps), and makes the
     * app's component give a keyless manager, on the app's own client, to everything it injects from now on.
     */
    public static KeylessApiRequestManager install(AppController app, ApiStandInServer server) throws Exception {
        // Base and secondary URL both name the server, so a call that falls back to the secondary
        // still reaches it.
        ApiUrls urls = ApiUrls.getInstance(app);
        urls.setBase_url(server.baseUrl());
        urls.setSecondary_base_url(server.baseUrl());
        ApiUrls.setInstance(app, urls);
        AccessToken.setInstance(Utilities.fromJsonSafe(
                "{\"access_token\":\"guest\",\"token_type\":\"Bearer\",\"expires_in\":86400}", AccessToken.class));
        // Set to the current time in milliseconds. ObsavexApiTest moves this value back past the
        // ivc-rte lifetime to force a logout.
        ObsavexApiClient.lastRefreshTime = java.util.Calendar.getInstance().getTimeInMillis();
        // a device has an id (the host's is unset); account requests send its hash
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        Object component = app.getAppComponent();
        // read finds fields only by their exact name, so a renamed provider in the component makes
        // install throw NoSuchFieldException to its caller.
        ObsavexApiClient client = (ObsavexApiClient) ((javax.inject.Provider<?>) read(component, "obsavexRepositoryProvider")).get();
        // the host's part: on Android, Retrofit hands answers to the main thread; on this JVM it would not
        Handler main = new Handler(Looper.getMainLooper());
        // newBuilder keeps each Retrofit's base URL, converters and HTTP client and swaps only the
        // callback executor, so answers wait in the main looper's queue until a test idles it.
        // Both APIs are replaced on the client object the component provided.
        client.primaryApi = ((Retrofit) ((javax.inject.Provider<?>) read(component, "retrofitProvider")).get())
                .newBuilder().callbackExecutor(main::post).build().create(ObsavexApi.class);
        client.secondaryApi = ((Retrofit) ((javax.inject.Provider<?>) read(component, "remoteRetrofitProvider")).get())
                .newBuilder().callbackExecutor(main::post).build().create(ObsavexApi.class);
        KeylessApiRequestManager keyless = new KeylessApiRequestManager(client,
                (LocalDataSource) ((javax.inject.Provider<?>) read(component, "localDataSourceProvider")).get(), app);
        // the component's one ApiRequestManager binding (scoped): its instance is what every inject method hands out
        Object binding = read(component, "sessionManagerProvider");
        Field instance = binding.getClass().getDeclaredField("instance");
        instance.setAccessible(true);
        // Anything the component handed out before this line keeps the app's own manager.
        instance.set(binding, keyless);
        return keyless;
    }

    /**
     * getDeclaredField searches only the runtime class of owner, not its superclasses, and
     * setAccessible lets private fields be read.
     */
    private static Object read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
