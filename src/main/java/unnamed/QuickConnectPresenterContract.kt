/*
 * Every call returns Unit, so a caller learns nothing back from it. onNetworkChange,
 * openLocationOrConnect and openPremiumOrLogin take the same availability flag; onTimeUpdate and
 * showTimeLeft take Long times, the latter in milliseconds.
 */
package unnamed

/**
 * The quick-connect screen's presenter as the fragment sees it: lifecycle hooks, connect requests
 * and the free-time countdown.
 */
interface QuickConnectPresenterContract {
    fun onCreate()
    fun onStart()
    fun startUptimeTimer()
    fun onAttach()
    fun onDetach()
    fun onNetworkChange(isAvailable: Boolean)
    fun openLocationOrConnect(isAvailable: Boolean)
    fun openPremiumOrLogin(isAvailable: Boolean)
    fun onConnecting2()
    fun onConnectingStarted()
    fun onStopped()
    fun resetConnectionUi()
    fun fetchConnectedLocation()
    fun onTimeUpdate(time: Long)
    fun showTimeLeft(timeLeftMillis: Long)
    fun pauseTimer()
}
