/*
 * Persists one Expirable AccessToken per key as Gson JSON in private preferences, and hands out
 * one shared instance built on the application context. Reads return either the whole Expirable or
 * just its value, and saving null deletes the key.
 */
package com.lorrovia.core.db

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrovia.core.models.AccessToken
import com.lorrovia.core.models.Expirable

/**
 * Keeps the access token with its expiry in the core module's preferences, as JSON.
 */
class DatasourceImpl private constructor(context: Context) : Datasource {
    private val prefs: SharedPreferences = context.getSharedPreferences("lorrovia_core", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun getAccessToken(key: String): AccessToken? = getExpirableAccessToken(key)?.value

    override fun getExpirableAccessToken(key: String): Expirable<AccessToken>? {
        val json = prefs.getString(key, null) ?: return null
        // The anonymous TypeToken keeps the generic Expirable<AccessToken> type at runtime, which
        // a plain class literal would lose to erasure.
        return gson.fromJson(json, object : TypeToken<Expirable<AccessToken>>() {}.type)
    }

    override fun saveAccessToken(key: String, token: Expirable<AccessToken>?) {
        if (token == null) prefs.edit().remove(key).apply()
        else prefs.edit().putString(key, gson.toJson(token)).apply()
    }

    companion object {
        private var instance: DatasourceImpl? = null

        @Synchronized
        fun getInstance(context: Context): Datasource {
            // The application context is stored, so the shared instance never keeps an Activity's
            // Context.
            if (instance == null) instance = DatasourceImpl(context.applicationContext)
            return instance!!
        }
    }
}
