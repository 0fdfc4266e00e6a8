/*
 * enabled has a getter and no backing field, so each read asks FreemiumManager afresh.
 */
package com.obsavex.core


/**
 * Whether the split tunnelling screen shows its ad slot: only for free users while freemium is
 * on.
 */
class AdConfig {
    companion object {
        val enabled: Boolean
            get() = FreemiumManager.shouldRestrictFreemium() && FreemiumManager.isEnabled()
    }
}
