/*
 * Has one method with no arguments, so it carries no detail of the ad.
 */
package unnamed

/**
 * Told when the user closes a full-screen ad.
 */
interface AdDismissedCallback {
    fun onAdDismissed()
}
