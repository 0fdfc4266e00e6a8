package unnamed

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import javax.inject.Singleton

class AppSettingsModule {

    /**
     * The default preferences, where ApiUrls keeps "obsavex_api_urls" (the base URL the network
     * module reads from them).
     */
    @Singleton
    fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
