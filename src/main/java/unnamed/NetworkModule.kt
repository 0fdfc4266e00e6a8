/*
 * Assembles the HTTP stack: a disk cache under the app cache directory feeds OkHttp clients that
 * share one logging interceptor, and a client plus converter and call adapter factories feed
 * Retrofit, which takes its base URL from the stored ApiUrls and creates the API proxy. A second
 * Retrofit path, with a fixed base URL, its own client and Gson conversion, serves the URL-list
 * API. Providers take their inputs as parameters, so the cache file must exist before the cache,
 * the cache before a client, and Retrofit before a service.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.obsavex.AppController
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.source.BaseObsavexApiUrls
import com.obsavex.data.source.ObsavexApi
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class NetworkModule {

    companion object {
        /**
         * Routes every line the logging interceptor emits to DebugLog.d.
         */
        fun logMessage(message: String) {
            DebugLog.d(message)
        }
    }

    @Singleton
    fun provideOkHttpClient(loggingInterceptor: HttpLoggingInterceptor, cache: Cache): OkHttpClient {
        // Connect timeout stays at OkHttp's default of 10 seconds, while read and write allow 60
        // seconds each; the shared cache lets cacheable responses be served from disk.
        return OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(loggingInterceptor)
                .build()
    }

    @Singleton
    fun provideOkHttpClientWithDomainSelection(loggingInterceptor: HttpLoggingInterceptor,
                                               cache: Cache,
                                               domainPlatformSelectionInterceptor: DomainPlatformSelectionInterceptor): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees each request before domainPlatformSelectionInterceptor can change it.
        return OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(domainPlatformSelectionInterceptor)
                .build()
    }

    @Singleton
    fun provideDomainPlatformSelectionInterceptor(defaultNetworkUrl: DefaultNetworkUrl): DomainPlatformSelectionInterceptor {
        return DomainPlatformSelectionInterceptor(defaultNetworkUrl)
    }

    @Singleton
    fun provideRxJavaCallAdapterFactory(): RxJavaCallAdapterFactory {
        return RxJavaCallAdapterFactory.create()
    }

    @Singleton
    fun provideGsonConverterFactory(): GsonConverterFactory {
        // Wraps a default Gson, not the one from provideGson, so CollectionAdapterFactory and the
        // date format do not apply to responses decoded through it.
        return GsonConverterFactory.create(GsonBuilder().create())
    }

    @Singleton
    fun provideMoshiConverterFactory(): MoshiConverterFactory {
        return MoshiConverterFactory.create()
    }

    @Singleton
    fun provideLogger(): HttpLoggingInterceptor.Logger {
        return HttpLoggingInterceptor.Logger { message -> logMessage(message) }
    }

    @Singleton
    fun provideLoggingInterceptor(logger: HttpLoggingInterceptor.Logger): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(logger).apply {
            // At level NONE the interceptor passes traffic through without logging, so logMessage
            // receives nothing until the level is raised.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    @Singleton
    fun provideCacheFile(context: Context): File {
        // mkdirs returns false when the directory already exists; the result is ignored, so an
        // existing cache directory is reused.
        return File(context.cacheDir, "Okhttp-cache").apply { mkdirs() }
    }

    @Singleton
    fun provideCache(cacheFile: File): Cache {
        // 10 * 1000 * 1000 is 10,000,000 bytes, a little under 10 MiB (10,485,760); OkHttp evicts
        // entries once the cache grows past that size.
        return Cache(cacheFile, 10 * 1000 * 1000) // 10MB
    }

    @Singleton
    fun provideGson(): Gson {
        // The Z in the pattern matches a numeric offset such as +0000, not a literal Z suffix.
        return GsonBuilder()
                .registerTypeAdapterFactory(CollectionAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()
    }

    /**
     * Sealed types (with sealed subclasses) get a ReflectedTypeAdapter. All others go to
     * getDelegateAdapter, which skips this factory so it doesn't hand back itself.
     */
    internal class CollectionAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            // Every type Gson looks up passes through here, so each lookup runs Kotlin reflection
            // on its raw class.
            val reflectedClass = type.rawType.kotlin
            return if (reflectedClass.sealedSubclasses.any()) {
                ReflectedTypeAdapter<T>(reflectedClass, gson)
            } else {
                gson.getDelegateAdapter(this, type)
            }
        }
    }

    @Singleton
    fun provideObsavexApiService(retrofit: Retrofit): ObsavexApi {
        return retrofit.create(ObsavexApi::class.java)
    }

    @Singleton
    fun provideObsavexApiServiceWithBaseUrl(retrofit: Retrofit): ObsavexApi {
        // Both service providers create the same interface from whatever Retrofit they receive;
        // only the injected Retrofit tells them apart.
        return retrofit.create(ObsavexApi::class.java)
    }

    @Singleton
    fun provideBaseUrl(preferences: SharedPreferences): String {
        // The base URL comes from the ApiUrls stored under "obsavex_api_urls" (in the default
        // preferences, where ApiUrls keeps it). As a singleton it is read once, so later writes
        // to that key don't reach it.
        val apiUrls = ApiUrls.getInstance(AppController.getInstance()!!)
        // The stored value is returned unchecked; Retrofit's baseUrl in provideRetrofit throws if
        // it doesn't parse as an HTTP URL or has a path not ending in '/'.
        return apiUrls.base_url
    }

    @Singleton
    fun provideBaseObsavexApiUrls(httpLoggingInterceptor: HttpLoggingInterceptor, gsonConverterFactory: GsonConverterFactory): BaseObsavexApiUrls {
        // This client has no cache and no domain interceptor, waits up to one minute to connect
        // but only 10 seconds to read or write, and shares only the logging interceptor with the
        // other clients.
        return Retrofit.Builder()
                .baseUrl("https://cdn.example/premium/")
                .client(OkHttpClient.Builder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .addInterceptor(httpLoggingInterceptor)
                        .build())
                .addConverterFactory(gsonConverterFactory)
                .build().create(BaseObsavexApiUrls::class.java)
    }

    @Singleton
    fun provideRetrofit(httpClient: OkHttpClient, baseUrl: String, moshiConverterFactory: MoshiConverterFactory, rxJavaCallAdapterFactory: RxJavaCallAdapterFactory): Retrofit {
        // Moshi, not Gson, decodes these responses, and the RxJava call adapter lets service
        // methods return RxJava types such as Observable.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(moshiConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .client(httpClient)
                .build()
    }

    @Singleton
    fun provideRetrofitWithBaseUrl(httpClient: OkHttpClient, baseUrl: String, moshiConverterFactory: MoshiConverterFactory, rxJavaCallAdapterFactory: RxJavaCallAdapterFactory): Retrofit {
        // Same inputs and steps as provideRetrofit; each run builds a distinct Retrofit instance.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(moshiConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .client(httpClient)
                .build()
    }
}
