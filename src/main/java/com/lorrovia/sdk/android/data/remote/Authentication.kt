/*
 * Fetches an access token from the AtomManager singleton on an IO coroutine and reports it through
 * a Callback. A missing instance or null token becomes error 5005, and every reported
 * AtomException is flagged as an API error first.
 */
package com.lorrovia.sdk.android.data.remote

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.AccessToken
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.data.callbacks.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Authentication {
    /**
     * Sets the flag on the given exception and returns that same object rather than a copy.
     */
    private fun getAtomException(it: AtomException): AtomException {
        return it.apply { apiError = true }
    }

    fun authenticate(callback: Callback<AccessToken>) {
        // The callback is invoked on this IO coroutine, not on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                AtomManager.getInstance()?.getAccessToken()?.let {
                    callback.onSuccess(it)
                } ?: run {
                    Errors.getErrorMessage(5005).let {
                        callback.onError(getAtomException(AtomException(5005, it)))
                    }
                }
            } catch (e: Exception) {
                if (e is AtomException) {
                    callback.onError(getAtomException(e))
                }
            }
        }
    }
}
