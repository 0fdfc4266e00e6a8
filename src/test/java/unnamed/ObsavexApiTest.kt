/*
 * Robolectric tests that drive ObsavexApiClient and ApiRequestManager against a fresh
 * ApiStandInServer for each test. start builds the server and points both ApiUrls at it. It then
 * makes a client whose two APIs each have their own OkHttpClient, and seeds a guest token with a
 * current refresh time. Outcome turns a callback into a value that await polls for while running
 * the main looper's queued tasks. post reads the stored base URL, so a test that changes ApiUrls
 * changes where post sends.
 */
package unnamed

import android.os.Looper
import backend.ApiStandInServer
import com.obsavex.AppController
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.AccessToken
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.models.global_policy.GlobalPolicyModel
import com.obsavex.data.retrofit_responses.UserResponse
import com.obsavex.data.source.ObsavexApi
import com.obsavex.ui.splash.SplashActivity
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.net.ConnectException

/**
 * The app's API client (ObsavexApiClient, and ApiRequestManager where a call needs no hidden key)
 * against the stand-in backend. ApiRequestManager encrypts every account request body with the
 * hidden cipher key, and the guest token needs the hidden client keys: the test sends readable
 * bodies through the client and sets the guest token state itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class ObsavexApiTest {

    private lateinit var server: ApiStandInServer
    private lateinit var client: ObsavexApiClient
    private val app get() = AppController.getInstance()!!

    @Before
    fun start() {
        // Port 0 lets the system pick a free port. The access token lasts 1 second and the refresh
        // token 3600 seconds, which the expiry test relies on.
        server = ApiStandInServer(0, File("stubs/backend-data"), 1, 3600).start()
        urls(server.baseUrl(), server.baseUrl())
        // Separate OkHttpClients let a test break one API alone, as the offline client below does
        // with the second.
        client = ObsavexApiClient(app, apiAt(OkHttpClient()), apiAt(OkHttpClient()))
        AccessToken.setInstance(Utilities.fromJsonSafe(
            """{"access_token":"test-guest-token","token_type":"Bearer","expires_in":3600}""", AccessToken::class.java))
        ObsavexApiClient.lastRefreshTime = System.currentTimeMillis()
    }

    @After
    fun stop() = server.stop()

    private fun apiAt(http: OkHttpClient): ObsavexApi = Retrofit.Builder().baseUrl("http://127.0.0.1/")
        .addConverterFactory(MoshiConverterFactory.create()).client(http).build().create(ObsavexApi::class.java)

    private fun urls(base: String, secondary: String) = ApiUrls.setInstance(app, ApiUrls.getInstance(app).apply {
        setBase_url(base)
        setSecondary_base_url(secondary)
    })

    /** Records the first outcome a callback gets: the value, "error: ..", "network: .." or the HTTP code. */
    private class Outcome<T> : ResponseCallback<T> {
        // Written by the thread that delivers the callback and read by the await loop, hence
        // volatile.
        @Volatile var value: Any? = null
        override fun onSuccess(response: T) { value = response }
        override fun onError(error: String) { value = "error: $error" }
        override fun onNetworkError(message: String) { value = "network: $message" }
        // Only the bare status code is kept, so tests compare the outcome with 401 or 400
        // directly.
        override fun onFailure(code: Int, message: String) { value = code }
        // Polls every 10 ms for up to 5 seconds and idles the main looper each time, so callbacks
        // posted there run. On timeout it returns null, which then fails the caller's assertion or
        // cast.
        fun await(): Any? {
            val end = System.currentTimeMillis() + 5000
            while (value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return value
        }
    }

    private fun post(path: String, body: String, retry: Boolean = true): Any? =
        Outcome<Response<ResponseBody>>().also { client.postAuthorized(ApiUrls.getInstance(app).base_url, path, body, it, retry) }.await()

    /**
     * The unchecked cast throws ClassCastException when the outcome is an error string or a status
     * code instead of a response.
     */
    private fun user(outcome: Any?): UserResponse =
        Utilities.fromJsonSafe(client.readBody(outcome as Response<ResponseBody>), UserResponse::class.java)

    @Test
    fun loginTokenIsUsedUntilItExpiresThenTheUserIsLoggedOut() {
        // The server answers a registration like a login: the tokens come back in the ivc-at,
        // ivc-ate, ivc-rt, ivc-rte and ivc-type headers.
        val login = post("users/register", """{"sEmail":"bob@example.com","sPassword":"secret12"}""") as Response<ResponseBody>
        val id = user(login).userModel.clientId
        // what ApiRequestManager.login keeps of a login answer
        for (key in listOf("ivc-at", "ivc-ate", "ivc-rt", "ivc-rte", "ivc-type")) Utilities.putStringPref(app, key, login.headers()[key])
        Utilities.putBooleanPref(app, "login_chk", true)
        ObsavexApiClient.lastRefreshTime = System.currentTimeMillis()
        fun profile() = Outcome<Response<ResponseBody>>().also {
            client.getAuthorized(server.baseUrl(), "users/$id/profile", hashMapOf(), it, false)
        }.await()

        assertEquals("bob@example.com", user(profile()).userModel.email)
        // the stand-in's access token lasts one second
        Thread.sleep(1100)
        // Reset after the sleep, so only the server's one-second expiry differs between the two
        // profile calls.
        ObsavexApiClient.lastRefreshTime = System.currentTimeMillis()
        assertEquals(401, profile())

        // both tokens past their expiry: logged out to the splash screen, the call is dropped
        ObsavexApiClient.lastRefreshTime = System.currentTimeMillis() - 1000 * (Utilities.getStringOrNull(app, "ivc-rte")!!.toLong() + 1)
        // With ivc-rte at 3600 from start, the line above sets lastRefreshTime 3601 seconds
        // (3,601,000 ms) back. The assertions follow without awaiting or idling, so the logout has
        // to happen within this call.
        client.getAuthorized(server.baseUrl(), "users/$id/profile", hashMapOf(), Outcome<Any>(), false)
        assertFalse(Utilities.getBooleanPref(app, "login_chk"))
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun unreachableBaseUrlFallsBackToTheSecondary() {
        // Nothing listens on port 1 of the loopback address, so the connection is refused and only
        // the secondary, the server, can answer; code 0 in the header means success.
        urls("http://127.0.0.1:1/", server.baseUrl())
        assertEquals(0, user(post("users/register", """{"sEmail":"cy@example.com","sPassword":"secret12"}""")).header.code)
        assertEquals(server.baseUrl(), Utilities.getStringOrNull(app, "obsavex_last_success_url"))
    }

    @Test
    fun httpAndNetworkErrorsReachTheCallback() {
        // a body encrypted with the hidden key can't be read by the stand-in
        assertEquals(400, post("users/login", "q1w2e3r4t5y6==", retry = false))

        // Only the second API fails, because its interceptor throws ConnectException before any
        // request leaves. getGlobalPolicy reaching onNetworkError therefore shows that it goes
        // through that API.
        val offline = ObsavexApiClient(app, apiAt(OkHttpClient()),
            apiAt(OkHttpClient.Builder().addInterceptor { throw ConnectException("network is down") }.build()))
        val policy = Outcome<GlobalPolicyModel>()
        ApiRequestManager(offline, null, app).getGlobalPolicy(policy)
        // The expected text is the app's fixed message, not the interceptor's exception message.
        assertEquals("network: Something went wrong, please try again.", policy.await())
    }
}
