package unnamed

import com.obsavex.core.common.network.BaseRemoteDataSource
import com.obsavex.data.models.NetworkResponseResult
import com.obsavex.data.retrofit_responses.UserResponse
import com.obsavex.data.source.ObsavexApi
import com.squareup.moshi.Moshi
import backend.ApiStandInServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File

/**
 * The app API (ObsavexApi, as NetworkModule builds it) against the stand-in backend. The guest
 * token needs the hidden client keys, so the test supplies the token state itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObsavexApiTest {

    private lateinit var server: ApiStandInServer
    private lateinit var api: ObsavexApi
    private val guest = hashMapOf("authorization" to "Bearer test-guest-token")
    private val users = Moshi.Builder().build().adapter(UserResponse::class.java)
    private val source = BaseRemoteDataSource(ErrorFactoryProvider(StringResourceManager(RuntimeEnvironment.getApplication())))

    @Before
    fun start() {
        server = ApiStandInServer(0, File("stubs/backend-data"), 1, 3600).start()
        api = apiAt(server.baseUrl())
    }

    @After
    fun stop() = server.stop()

    private fun apiAt(baseUrl: String): ObsavexApi = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create()).client(OkHttpClient()).build()
        .create(ObsavexApi::class.java)

    private fun post(path: String, body: String, headers: Map<String, String> = guest): Response<ResponseBody> =
        api.postApiCall(server.baseUrl() + path, headers, body).execute()

    private fun user(response: Response<ResponseBody>): UserResponse = users.fromJson(response.body()!!.string())!!

    @Test
    fun signUpAndLogin() {
        val signUp = user(post("users/register", """{"sEmail":"ann@example.com","sPassword":"secret12"}"""))
        assertEquals(0, signUp.header.code)
        assertEquals("ann@example.com", signUp.userModel.email)

        val taken = user(post("users/register", """{"sEmail":"ANN@example.com","sPassword":"other123"}"""))
        assertEquals(1, taken.header.code)
        assertEquals("The email has already been taken.", taken.header.message)

        val right = post("users/login", """{"sEmail":"ann@example.com","sPassword":"secret12"}""")
        assertTrue(right.headers()["ivc-at"]!!.isNotEmpty())
        assertEquals(signUp.userModel.clientId, user(right).userModel.clientId)

        val wrong = user(post("users/login", """{"sEmail":"ann@example.com","sPassword":"secret13"}"""))
        assertEquals(1, wrong.header.code)
    }

    @Test
    fun expiredTokenIsRefusedUntilRefreshed() = runBlocking {
        val login = post("users/register", """{"sEmail":"bob@example.com","sPassword":"secret12"}""")
        val id = user(login).userModel.clientId
        suspend fun profile(token: String?) = source.getResults {
            api.getApiCall(server.baseUrl() + "users/$id/profile", hashMapOf("authorization" to "Bearer $token"), emptyMap()).execute()
        }
        assertTrue(profile(login.headers()["ivc-at"]) is NetworkResponseResult.Success)

        Thread.sleep(1100)
        assertTrue(profile(login.headers()["ivc-at"]) is NetworkResponseResult.Failure)

        val refreshed = post("auth/refresh", """{"refresh_token":"${login.headers()["ivc-rt"]}"}""", emptyMap())
        assertEquals(0, user(refreshed).header.code)
        assertNotEquals(login.headers()["ivc-at"], refreshed.headers()["ivc-at"])
        assertTrue(profile(refreshed.headers()["ivc-at"]) is NetworkResponseResult.Success)
        // a refresh token is good for one refresh
        assertEquals(401, user(post("auth/refresh", """{"refresh_token":"${login.headers()["ivc-rt"]}"}""", emptyMap())).header.code)
    }

    @Test
    fun httpAndNetworkErrorsReachTheCaller() = runBlocking {
        // a body encrypted with the hidden key can't be read by the stand-in: HTTP 400
        val unreadable = source.getResults { api.postApiCall(server.baseUrl() + "users/login", guest, "q1w2e3r4t5y6==").execute() }
        assertEquals(400, (unreadable as NetworkResponseResult.Failure).errorResponse.code)
        assertTrue(unreadable.errorResponse.developerMessage.contains("could not be read"))

        val noToken = source.getResults { api.getApiCall(server.baseUrl() + "products/list", emptyMap(), emptyMap()).execute() }
        assertEquals("Something went wrong, please try again.", (noToken as NetworkResponseResult.Failure).errorResponse.message)

        val closed = server.baseUrl()
        server.stop()
        server = ApiStandInServer(0, File("stubs/backend-data"), 1, 3600).start()
        val offline = source.getResults { apiAt(closed).getApiCall(closed + "products/list", guest, emptyMap()).execute() }
        assertEquals(NetworkResponseResult.NetworkError, offline)
    }
}
