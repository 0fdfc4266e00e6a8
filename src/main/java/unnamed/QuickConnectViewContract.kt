/*
 * Each call is a one-way command; only showAlertDialog takes arguments, and its title and message
 * are both nullable, so a presenter may pass null for either.
 */
package unnamed

/**
 * The quick-connect screen as its presenter sees it: connection state, dialogs, the VPN permission
 * and reward-ad screens, and the banner ad.
 */
interface QuickConnectViewContract {
    fun resetConnection()
    fun showAlertDialog(title: String?, msg: String?)
    fun showStartPageDialog()
    fun launchVpnPermission()
    fun launchRewardAd()
    fun showAdView()
    fun hideAdView()
    fun onPrimaryAction()
    fun onSecondaryAction()
}
