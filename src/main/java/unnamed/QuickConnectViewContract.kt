package unnamed

/**
 * The quick-connect screen as its presenter sees it: connection state, dialogs, the VPN permission
 * and reward-ad screens, and the banner ad.
 */
interface QuickConnectViewContract {
    fun connect()
    fun onConnecting()
    fun onDisconnected()
    fun onHide()
    fun resetConnection()
    fun showLoginPrompt()
    fun showAlertDialog(title: String?, msg: String?)
    fun showStartPageDialog()
    fun launchVpnPermission()
    fun onTimeExpired()
    fun launchRewardAd()
    fun showAdView()
    fun hideAdView()
    fun onPrimaryAction()
    fun onSecondaryAction()
}
