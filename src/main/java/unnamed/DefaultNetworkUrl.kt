package unnamed

import android.content.SharedPreferences

import javax.inject.Inject

/**
 * The app preferences the API client's domain selection reads (the stored ApiUrls and the last base
 * URL that answered).
 */
class DefaultNetworkUrl @Inject constructor(val preferences: SharedPreferences)
