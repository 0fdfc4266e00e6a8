package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Singleton

class AppSettingsModule {

    /**
     * The app's preferences file, the one Utilities reads and writes (named after the package).
     */
    @Singleton
    fun provideSharedPreferences(application: Application): SharedPreferences {
        return application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
    }
}
