/*
 * isFreemium asks FreemiumManager on every call; @JvmField exposes current to Java as a plain
 * static field.
 */
package com.obsavex.core

/**
 * The app settings a list row is bound to; current is the one in force. Freemium follows the
 * remote flag FreemiumManager keeps.
 */
class AppConfig {
    fun isFreemium(): Boolean = FreemiumManager.isEnabled()

    companion object {
        @JvmField
        val current = AppConfig()
    }
}
