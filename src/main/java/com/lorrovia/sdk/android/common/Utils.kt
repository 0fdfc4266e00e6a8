/*
 * Turns throwables into message strings and serializes objects to JSON with Gson, either on the
 * calling thread or on a background coroutine. Neither path throws: a failed serialization prints
 * its stack trace and yields an empty string.
 */
package com.lorrovia.sdk.android.common

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The `Utils` class is an object that provides various utility functions.
 */
internal object Utils {

    /**
     * Returns message if set, otherwise localizedMessage, and an empty string when e is null or
     * both are null.
     */
    fun getLocalizedMessage(e: Throwable?): String {
        return try {
            when {
                e?.message != null -> {
                    e.message!!
                }

                e?.localizedMessage != null -> {
                    e.localizedMessage!!
                }

                else -> {
                    ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun <T> objectToString(obj: Any?, callback: (String) -> T) {

        // Serialization runs on the Default dispatcher so that large objects do not block the
        // caller.
        CoroutineScope(Dispatchers.Default).launch {

            val string = try {
                Gson().toJson(obj)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // The callback always runs on Main, even when serialization failed and the string is
            // empty.
            withContext(Dispatchers.Main) {
                callback(string)
            }
        }
    }

    /**
     * Blocking counterpart of objectToString that serializes on the calling thread.
     */
    fun objectToStringSync(obj: Any?): String {
        return try {
            Gson().toJson(obj)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
