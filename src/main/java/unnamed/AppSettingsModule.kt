/*
 * Provides one app-wide SharedPreferences, the Application's default file, marked singleton so
 * every injection site shares the same instance.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import javax.inject.Singleton

class AppSettingsModule {

    /**
     * The default preferences, where ApiUrls keeps the stored API URLs ("obsavex_api_urls") that
     * the base URL and the domain selection read.
     */
    @Singleton
    fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
