/*
 * Hosts the quick-connect dashboard screen: it inflates a data-bound layout, builds a
 * QuickConnectPresenter in onViewCreated once injection has run, and passes taps, activity results
 * and lifecycle events to that presenter. The presenter calls back through
 * QuickConnectViewContract to show dialogs, toggle the banner ad, or launch the VPN-permission and
 * reward-ad screens, whose results come back through onActivityResult, told apart by request code.
 * Connection state is shared through static fields on QuickConnectPresenter and ConnectionProfile.
 * The freemium timer lives in shared preferences under time_in_millis, time_left_in_millis and
 * several boolean flags read in onResume and onPause. onCreateView must run before onViewCreated,
 * since the presenter is handed the binding created there.
 */
package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.valvanex.firebase.IFirebaseRemoteManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.global_policy.GlobalPolicyConfig
import com.obsavex.data.models.notification_policies.Policies
import com.obsavex.domain.Constants
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.fttp_pricing.FttpPricingActivity
import com.obsavex.ui.main.MainActivity
import com.obsavex.ui.main.RewardAdActivity
import com.obsavex.ui.main.ShortcutHelper
import com.obsavex.ui.main.locations.LocationActivity
import com.obsavex.ui.vpn_permission.VpnPermissionActivity
import com.squareup.picasso.Picasso
import java.util.Calendar
import javax.inject.Inject
import unnamed.AdjustHelper
import unnamed.Analytics
import androidx.databinding.DataBindingUtil
import unnamed.ConfigKeys
import unnamed.ConnectionReportBinding
import unnamed.ApiRequestManager
import unnamed.QuickConnectPresenterContract
import unnamed.QuickConnectViewContract
import com.obsavex.common.fragments.BaseFragment

/**
 * Acts as the presenter's view and forwards primary and secondary actions to whatever
 * ActionListener the host assigns to listener.
 */
class QuickConnectFragment : BaseFragment(), QuickConnectViewContract {

    /**
     * Filled by injectQuickConnectFragment in onViewCreated; reading any of these four lateinit
     * fields earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var obsavexRepository: ApiRequestManager
    @Inject
    lateinit var picasso : Picasso
    @Inject
    lateinit var adjustHelper: AdjustHelper
    @Inject
    lateinit var remoteManager: IFirebaseRemoteManager

    /**
     * mPresenter is created in onViewCreated, so click handlers and the later lifecycle callbacks
     * depend on that having run; binding is assigned in onCreateView.
     */
    lateinit var mPresenter: QuickConnectPresenterContract
    lateinit var binding: ConnectionReportBinding

    /**
     * Matched in onActivityResult against VpnPermissionActivity results, so it must differ from
     * rewardAdRequestCode (90) and rewardAdFollowUpCode (89).
     */
    private val vpnRequestCode = 7
    /**
     * The dialog slots are kept so dismissDialogs can cancel whichever one is open before another
     * dialog is built.
     */
    private var alertDialog: AlertDialog? = null
    private var startPageDialog: Dialog? = null
    private var secondaryDialog: Dialog? = null
    private var tertiaryDialog: Dialog? = null
    /**
     * adView is created in onCreateView and adRequest in onViewCreated; showAdView dereferences
     * both with !!, so it must not run before onViewCreated.
     */
    private var adRequest: AdRequest? = null
    private var adView: AdView? = null
    var listener: ActionListener? = null

    /**
     * Opens the pricing screen only when the stored iso_code is listed in the global policy's
     * customPricingCountries; onCreateView calls it only for first-time, non-premium users.
     */
    fun showFttpPricingIfEligible() {
        val country = Utilities.getStringOrNull(activity, "iso_code")
        if (GlobalPolicyConfig.getInstance().customPricingCountries.contains(country)) {
            val intent = Intent(context, FttpPricingActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Each cancel has its own try, so one cancel that throws cannot keep the remaining dialogs
     * open.
     */
    fun dismissDialogs() {
        try { tertiaryDialog?.cancel() } catch (_: Exception) {}
        try { startPageDialog?.cancel() } catch (_: Exception) {}
        try { secondaryDialog?.cancel() } catch (_: Exception) {}
        try { alertDialog?.cancel() } catch (_: Exception) {}
    }

    /**
     * The report view and the cancel card both clear the deep-click flag on the connecting profile
     * before calling onNetworkChange(false). The cancel card also records CLICK_FROM_CANCEL_LAYOUT
     * and removes the banner.
     */
    fun setupClickListeners() {
        binding.connectionReportView.setOnClickListener {
            ConnectionProfile.getConnectingProfile().setConnectTroughDeepClick(false)
            mPresenter.onNetworkChange(false)
        }
        binding.cardView.setOnClickListener {
            Utilities.putBooleanPref(activity, "CLICK_FROM_CANCEL_LAYOUT", true)
            ConnectionProfile.getConnectingProfile().setConnectTroughDeepClick(false)
            mPresenter.onNetworkChange(false)
            hideAdView()
        }
        binding.contentBinding.root.setOnClickListener { startActivity(Intent(context, LocationActivity::class.java)) }
        binding.contentBinding.selectServerView.setOnClickListener { startActivity(Intent(context, LocationActivity::class.java)) }
        // The status label depends on FreemiumManager.isConnectionDisabled(); the try swallows
        // failures such as requireContext throwing IllegalStateException when the fragment is
        // detached.
        try {
            if (FreemiumManager.isConnectionDisabled()) {
                binding.contentBinding.serverStatusText.text = requireContext().getString(R.string.secure_connection_disabled)
            } else {
                binding.contentBinding.serverStatusText.text = requireContext().getString(R.string.select_server)
            }
        } catch (_: Exception) {}
        // Uses rewardAdRequestCode, so the result is handled by the last branch of
        // onActivityResult, which reads time_left_in_millis.
        binding.footerBinding.watchAdButton.setOnClickListener { startActivityForResult(Intent(activity, RewardAdActivity::class.java), rewardAdRequestCode) }
    }

    /**
     * Opens the policy's start page URL with ACTION_VIEW; a null or empty URL does nothing.
     */
    fun openStartPage() {
        val startPageUrl = GlobalPolicyConfig.getInstance().startPageUrl
        if (!TextUtils.isEmpty(startPageUrl)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(startPageUrl)
            startActivity(intent)
        }
    }

    /**
     * Cancels the report view's animation while binding still refers to the layout being torn
     * down, so it does not keep running after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.connectionReportView.cancelAnimation()
        System.gc()
        mPresenter.onAttach()
    }

    /**
     * Cancels any open dialog first, so only one is shown. Yes hands control to
     * presenter.onCreate, and No clears open_channel_app_or_url_chk and closes the dialog. The
     * message is rendered as HTML, and a null title leaves the dialog untitled. Any failure, such
     * as activity!! throwing while detached, is swallowed and nothing is shown.
     */
    override fun showAlertDialog(title: String?, msg: String?) {
        try { dismissDialogs() } catch (_: Exception) {}
        try {
            activity!!.apply {
                alertDialog = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Theme_MyApp_MaterialAlertDialog).apply {
                    title?.let { setTitle(title) }
                    setMessage(Html.fromHtml(msg))
                    setPositiveButton("Yes") { _, _ -> mPresenter.onCreate() }
                    setNegativeButton("No") { dialog, _ ->
                        Utilities.putBooleanPref(activity, "open_channel_app_or_url_chk", false)
                        dialog.cancel()
                    }
                }.create()
                alertDialog!!.show()
            }
        } catch (_: Exception) {}
    }

    /**
     * The static connectionReset flag is set before onNetworkChange(false), so it is already in
     * place when the presenter handles the change.
     */
    override fun resetConnection() {
        QuickConnectPresenter.connectionReset = true
        mPresenter.onNetworkChange(false)
    }

    // Once after connecting, pushes the stored expiry forward by the default freemium minutes
    fun applyFreemiumTimer(l: Long) {
        var q = Utilities.getLongPref(requireContext(), "time_in_millis")
        // Trace: a stored expiry of 10:00 with a remote default of 30 becomes 10:30 and is saved.
        // The flag is then cleared, so a second call leaves the expiry at 10:30. A null remote
        // default adds 0 minutes.
        if (Utilities.getBooleanPref(requireContext(), "timer_connected_on_connected_state")) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = q
            val defaultFreemiumTime = remoteManager.getDefaultFreemiumTime()
            calendar.add(Calendar.MINUTE, defaultFreemiumTime ?: 0)
            q = calendar.timeInMillis
            Utilities.putBooleanPref(requireContext(), "timer_connected_on_connected_state", false)
            Utilities.putLongPref(requireContext(), "time_in_millis", q)
        }
        // Runs whether or not the flag was set, so the presenter always gets the expiry that is
        // now stored.
        mPresenter.onTimeUpdate(q)
    }

    override fun hideAdView() {
        adView!!.destroy()
        binding.adViewLayout.visibility = View.GONE
    }

    override fun showAdView() {
        binding.adViewLayout.visibility = View.VISIBLE
        adView!!.loadAd(adRequest!!)
    }

    /**
     * Builds the banner in code with a smart-banner size and an ad unit id from ConfigKeys, which
     * becomes empty when decoding yields null. The banner is then appended to adViewLayout. The
     * pricing check runs only when is_not_first_time is unset and the premium flag is not 1.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_quick_connect, container, false)
        activity!!.apply {
            adView = AdView(this).apply {
                adSize = AdSize.SMART_BANNER
                adUnitId = ConfigKeys().decode(ConfigKeys().bannerAdKey()).orEmpty()
            }
            if (!Utilities.getBooleanPref(this, "is_not_first_time")
                && ConnectionProfile.getConnectingProfile().getiIsPremium() != 1) {
                showFttpPricingIfEligible()
            }
        }
        binding.adViewLayout.addView(adView)
        return binding.root
    }

    /**
     * Uses !!, so the host must set listener before the presenter triggers a primary action;
     * onSecondaryAction uses ?. and does nothing when listener is null.
     */
    override fun onPrimaryAction() {
        listener!!.onPrimaryAction()
    }

    /**
     * Builds a dialog that a tap outside cannot close. No thanks only closes it. Start browsing
     * sets is_redirected_to_start_page and opens the start page. The third choice sets
     * do_not_show_start_page_popup. is_start_page_popup_shown is written in the show listener, so
     * it stays unset if show fails. All flags go through the application-wide AppController
     * instead of the activity.
     */
    override fun showStartPageDialog() {
        try { dismissDialogs() } catch (_: Exception) {}
        try {
            activity!!.apply {
                val dialog = Dialog(this, R.style.Start_Page_Dialog)
                dialog.setContentView(R.layout.dialog_start_page)
                dialog.setCanceledOnTouchOutside(false)
                dialog.findViewById<View>(R.id.tvNoThanks).setOnClickListener { dialog.dismiss() }
                dialog.findViewById<View>(R.id.tvStartBrowsing).setOnClickListener {
                    Utilities.putBooleanPref(AppController.getInstance(), "is_redirected_to_start_page", true)
                    openStartPage()
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.tvDontShowMessage).setOnClickListener {
                    Utilities.putBooleanPref(AppController.getInstance(), "do_not_show_start_page_popup", true)
                    dialog.dismiss()
                }
                dialog.setOnShowListener {
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "is_start_page_popup_shown",
                        true
                    )
                }
                startPageDialog = dialog
            }
            startPageDialog!!.show()
        } catch (_: Exception) {}
    }

    /**
     * The result comes back to onActivityResult under vpnRequestCode; the transition call applies
     * the enter and exit animations to this launch.
     */
    override fun launchVpnPermission() {
        startActivityForResult(Intent(context, VpnPermissionActivity::class.java), vpnRequestCode)
        requireActivity().overridePendingTransition(
            R.anim.enter, R.anim.exit
        )
    }

    override fun launchRewardAd() {
        startActivityForResult(Intent(context, RewardAdActivity::class.java), rewardAdRequestCode)
        activity!!.overridePendingTransition(
            R.anim.enter, R.anim.exit
        )
    }

    /**
     * Results are routed by request code, and anything other than RESULT_OK is ignored. For VPN
     * permission, only a true result extra triggers onNetworkChange, followed by
     * openPremiumOrLogin(false) when freemium connections are disabled or another network change
     * otherwise. The follow-up code relaunches the reward ad under rewardAdRequestCode, and its OK
     * result passes time_left_in_millis (0 when absent) to showTimeLeft.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == vpnRequestCode && resultCode == Activity.RESULT_OK) {
            val authResult = data!!.getBooleanExtra("result", false)
            if (authResult) {
                mPresenter.onNetworkChange(false)
                if (FreemiumManager.isConnectionDisabled()) {
                    mPresenter.openPremiumOrLogin(false)
                } else {
                    mPresenter.onNetworkChange(false)
                }
            }
        } else if (requestCode == rewardAdFollowUpCode && resultCode == Activity.RESULT_OK) {
            startActivityForResult(Intent(context, RewardAdActivity::class.java), rewardAdRequestCode)
            activity!!.overridePendingTransition(
                R.anim.enter, R.anim.exit
            )
        } else if (requestCode == rewardAdRequestCode && resultCode == Activity.RESULT_OK) {
            mPresenter.showTimeLeft(data!!.getLongExtra("time_left_in_millis", 0L))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before the presenter is built, because the constructor reads the
        // injected repository, picasso and remoteManager. The trailing lambda records the Adjust
        // first-connect event for the presenter to invoke.
        AppController.getAppControllerFromActivity(activity!!).getAppComponent()!!.injectQuickConnectFragment(this)
        mPresenter = QuickConnectPresenter(
            this,
            activity!!,
            obsavexRepository,
            binding,
            picasso,
            remoteManager.getEnableAdsFreemium()
        ) {
            adjustHelper.trackEvent(Constants.ADJUST_KEYS.FIRST_CONNECT)
        }
        mPresenter.onDetach()
        adRequest = AdRequest.Builder().build()
        val controller = AppController.getInstance()
        // Seeds the static button state from the VPN manager's status. CONNECTED and CONNECTING
        // are matched ignoring case. Anything else, including a null controller or status, becomes
        // DISCONNECT, and DISABLE is never chosen here.
        val currentVpnStatus = controller?.atomManager?.getCurrentVpnStatus(activity)
        when {
            currentVpnStatus.equals("CONNECTED", ignoreCase = true) -> {
                QuickConnectPresenter.connectionButtonState = ConnectionButtonState.CONNECTED
            }
            currentVpnStatus.equals("CONNECTING", ignoreCase = true) -> {
                QuickConnectPresenter.connectionButtonState = ConnectionButtonState.CONNECTING
            }
            else -> {
                QuickConnectPresenter.connectionButtonState = ConnectionButtonState.DISCONNECT
            }
        }
        // A live tunnel restores the connected UI through onStart; otherwise the UI is reset.
        if (Utilities.isVpnConnected(activity)) {
            mPresenter.onStart()
        } else {
            mPresenter.resetConnectionUi()
        }
        setupClickListeners()
        QuickConnectPresenter.updateSelectedLocation(activity, false, false)
        try {
            val shortcutHelper: ShortcutHelper = ShortcutHelper()
            shortcutHelper.handleShortcutAction()
        } catch (_: Exception) {}
        // A launch from a notification carries connect_through_notification_chk. The extra is
        // removed after it is read, so recreating the view from the same intent does not connect
        // again.
        try {
            activity!!.apply {
                if (intent.extras != null) {
                    val bundle = intent.extras!!
                    if (bundle.getBoolean("connect_through_notification_chk", false)) {
                        mPresenter.onNetworkChange(true)
                    }
                    intent.removeExtra("connect_through_notification_chk")
                }
            }
        } catch (_: Exception) {}
    }

    override fun onPause() {
        super.onPause()
        // The timer is paused only for a session that is not logged in, has the VPN up, and has a
        // stored expiry still in the future.
        if (!Utilities.getBooleanPref(requireContext(), "login_chk")
            && Utilities.isVpnConnected(requireContext())
        ) {
            if (Utilities.getLongPref(requireContext(), "time_in_millis") > System.currentTimeMillis()) {
                mPresenter.pauseTimer()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen("Dashboard", QuickConnectFragment::class.java.simpleName)
        try {
            val controller = AppController.getInstance()
            if ("DISCONNECTED".equals(
                    controller!!.atomManager!!.getCurrentVpnStatus(
                        activity
                    ), ignoreCase = true
                )
            ) {
                dismissDialogs()
            }
        } catch (_: Exception) {}
        if (MainActivity.binding!!.contentLayout.bottomNavigation.visibility != View.VISIBLE) {
            MainActivity.binding!!.contentLayout.bottomNavigation.visibility = View.VISIBLE
        }
        // q is the stored remaining time and l is when it would run out if counting started now; q
        // = 120000 gives l = now plus two minutes.
        val q = Utilities.getLongPref(requireContext(), "time_left_in_millis")
        val l = System.currentTimeMillis() + q
        // && binds tighter than ||, so this reads (logged in and premium) or is_not_first_time
        // unset. The else branch is the freemium path.
        if (Utilities.getBooleanPref(requireContext(), "login_chk") && ConnectionProfile.getConnectingProfile().getiIsPremium() == 1 || !Utilities.getBooleanPref(requireContext(), "is_not_first_time")) {
            // A first-time user with the VPN up gets the timer extension; otherwise the reward
            // footer is hidden whenever the inner condition holds.
            if (Utilities.isVpnConnected(requireContext()) && !Utilities.getBooleanPref(requireContext(), "is_not_first_time")) {
                applyFreemiumTimer(l)
            } else if (ConnectionProfile.getConnectingProfile().getiIsPremium() != 1 || Utilities.getBooleanPref(requireContext(), "login_chk") || !Utilities.getBooleanPref(requireContext(), "is_not_first_time") && !Utilities.isVpnConnected(requireContext())) {
                binding.footerBinding.rewardLayout.visibility = View.GONE
            }
        } else {
            // On the freemium path, the reward footer appears only when ads are enabled remotely.
            // The l test means q above 5000; q = 4000 falls through to showTimeLeft(0). With more
            // time left, a connected VPN goes through applyFreemiumTimer, while a disconnected one
            // just shows q.
            if (remoteManager.getEnableAdsFreemium() == true) binding.footerBinding.rewardLayout.visibility = View.VISIBLE
            if (l > System.currentTimeMillis() + 5000) {
                if (Utilities.isVpnConnected(requireContext())) {
                    applyFreemiumTimer(l)
                } else {
                    mPresenter.showTimeLeft(q)
                }
            } else {
                mPresenter.showTimeLeft(0L)
            }
        }
        // Applied last, so a remote false overrides any VISIBLE set above; a null remote value
        // leaves visibility unchanged.
        if (remoteManager.getEnableAdsFreemium() == false) binding.footerBinding.rewardLayout.visibility = View.GONE

        mPresenter.startUptimeTimer()
    }

    /**
     * onViewCreated assigns values of this enum to QuickConnectPresenter.connectionButtonState,
     * not to the companion field below.
     */
    enum class ConnectionButtonState {
        CONNECTING,
        CONNECTED,
        DISCONNECT,
        DISABLE
    }

    interface ActionListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    override fun onSecondaryAction() {
        listener?.onSecondaryAction()
    }

    companion object {
        var connectionButtonState: ConnectionButtonState? = null
        var policies: List<Policies>? = null
        /**
         * onActivityResult tells results apart only by code, so 90 and 89 must stay distinct from
         * each other and from vpnRequestCode 7.
         */
        var rewardAdRequestCode = 90
        private var rewardAdFollowUpCode = 89
    }

}
