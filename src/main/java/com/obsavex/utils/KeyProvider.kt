package com.obsavex.utils

/**
 * Interface providing the adjust keys.
 */
interface KeyProvider {
    /**
     * Delegates on every read; nothing is cached at this level.
     */
    val adjustKey: String
        get() = getAdjustKeyGoogle()
    fun getAdjustKeyGoogle(): String
}
