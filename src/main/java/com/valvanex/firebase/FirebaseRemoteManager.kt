/*
 * Reads feature switches and freemium time settings from Firebase Remote Config. The constructor
 * sets the fetch interval, installs defaults from an XML resource and starts an asynchronous
 * fetch-and-activate, so reads made before that finishes return default values. Each getter passes
 * its key to readRemoteValue, which picks a typed Remote Config getter based on the requested
 * class.
 */
package com.valvanex.firebase

import com.valvanex.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import javax.inject.Inject

class FirebaseRemoteManager @Inject constructor(val gson: Gson) : IFirebaseRemoteManager {

    private val firebaseConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        // Remote values are fetched from the server again at most once per
        // MIN_INTERVAL_IN_SECONDS.
        val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(MIN_INTERVAL_IN_SECONDS).build()
        firebaseConfig.setConfigSettingsAsync(settings)
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseConfig.fetchAndActivate()
    }

    private inline fun <reified T : Any> FirebaseRemoteConfig.readRemoteValue(key: FirebaseRemoteConfigKeys): T? = readRemoteValue(key, T::class.java)

    private fun <T> FirebaseRemoteConfig.readRemoteValue(key: FirebaseRemoteConfigKeys, value: Class<T>): T? {
        val readValue: Any?
        if (value == String::class.java) {
            readValue = getString(key.key)
        } else if (value == Boolean::class.java) {
            readValue = getBoolean(key.key)
        } else if (value == Long::class.java) {
            readValue = getLong(key.key)
        } else if (value == Int::class.java) {
            // Int is read as a Long and then narrowed, so a value outside the Int range keeps only
            // its low 32 bits.
            readValue = getLong(key.key).toInt()
        } else if (value == Double::class.java) {
            readValue = getDouble(key.key)
        } else if (value == Float::class.java) {
            readValue = getDouble(key.key).toFloat()
        } else {
            try {
                val rawValue = getString(key.key)
                // Any other class is parsed as JSON with Gson; a blank string gives null, and a
                // parse failure also returns null.
                readValue = if (rawValue.isNotBlank()) gson.fromJson(rawValue, value) else null
            } catch (e: Exception) {
                return null
            }
        }
        return readValue as T?
    }

    override fun getResetLocalDataFlag() = firebaseConfig.readRemoteValue<Boolean>(FirebaseRemoteConfigKeys.RESET_LOCAL_DATA)

    override fun getDefaultFreemiumTime() = firebaseConfig.readRemoteValue<Int>(FirebaseRemoteConfigKeys.DEFAULT_TIME_FREEMIUM)

    override fun getRewardFreemiumTime() = firebaseConfig.readRemoteValue<Long>(FirebaseRemoteConfigKeys.REWARD_TIME_FREEMIUM)

    override fun getEnableFreemium() = firebaseConfig.readRemoteValue<Boolean>(FirebaseRemoteConfigKeys.ENABLE_FREEMIUM)

    override fun getEnableAdsFreemium() = firebaseConfig.readRemoteValue<Boolean>(FirebaseRemoteConfigKeys.ENABLE_ADS_FREEMIUM)

    /**
     * Maps each setting to its Remote Config parameter name; a name that is found neither on the
     * server nor in the defaults reads as the Firebase default for its type.
     */
    enum class FirebaseRemoteConfigKeys(val key: String) {
        ENABLE_FREEMIUM("enable_freemium_android"), ENABLE_ADS_FREEMIUM("enable_ads_freemium_android"), DEFAULT_TIME_FREEMIUM("default_time_freemium_android"), REWARD_TIME_FREEMIUM("reward_time_freemium_android"), RESET_LOCAL_DATA("reset_local_data")
    }

    private companion object {
        @Deprecated("not used")
        private var MIN_INTERVAL_IN_SECONDS = 3600L
    }
}
