/*
 * Shows a pricing list and starts a purchase for the package the user picked. onCreate binds the
 * layout, injects the repository, builds the pricing presenter and a BillingManager fed by that
 * presenter's updates listener, then asks the presenter for packages in the current currency. The
 * package list, the selected index and the currency live in the companion object, so they are
 * shared through static state. Buy Now goes through proceedToPurchase, which chooses between the
 * already-premium dialog, a subscription flow and an in-app flow.
 */
package com.obsavex.ui.fttpPricing

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.common.Utilities
import com.obsavex.common.activities.BaseActionBarActivity
import com.obsavex.data.models.APackage
import com.obsavex.ui.ConnectionProfile
import java.util.ArrayList
import javax.inject.Inject
import unnamed.AccountAlreadyPremiumDialog
import unnamed.ActivityPricingBinding
import unnamed.BillingManager
import unnamed.BillingProvider
import unnamed.FooterPricingListBinding
import unnamed.FttpPricingPresenter
import unnamed.FttpPricingView
import unnamed.HeaderPricingListBinding
import unnamed.ObsavexRepository

class FttpPricingActivity : BaseActionBarActivity(), FttpPricingView, BillingProvider {
    /**
     * These static fields outlive any one activity. onDestroy clears packageList and selectedIndex
     * but leaves currency as it was.
     */
    companion object {
        @JvmField
        var packageList: MutableList<APackage>? = null
        @JvmField
        var selectedIndex: Int = 0
        @JvmField
        var currency: String = "usd"
    }

    lateinit var binding: ActivityPricingBinding
    lateinit var headerBinding: HeaderPricingListBinding
    lateinit var footerBinding: FooterPricingListBinding
    /**
     * Handles launching, replacing and tearing down billing flows. billingManager exposes it to
     * callers.
     */
    var presenter: BillingManager? = null
    private var billingPresenter: FttpPricingPresenter? = null
    @Inject
    lateinit var obsavexRepository: ObsavexRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before the presenter is built, and injection must run before
        // obsavexRepository is passed in.
        binding = DataBindingUtil.setContentView<ActivityPricingBinding>(this, R.layout.activity_pricing)

        val application = AppController.get(this)
        application.getAppComponent().inject(this)

        billingPresenter = FttpPricingPresenter(this, this, binding, obsavexRepository)
        // The updates listener comes from the pricing presenter, so purchase results are reported
        // back to that presenter.
        presenter = BillingManager(this, billingPresenter?.getUpdatesListener())

        supportActionBar?.d(true)
        supportActionBar?.e(false)

        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.back_button, null)
        upArrow?.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.a(upArrow)
        // Header and footer bindings must be assigned before initUiView wires their buttons, and
        // before setTrialDays writes their text.
        inflateHeaderAndFooterInList()
        initUiView()
        billingPresenter?.fetchPackages(currency)
    }

    /**
     * The BillingManager is destroyed and the shared selection is reset before the superclass
     * teardown runs.
     */
    override fun onDestroy() {
        presenter?.destroy()
        packageList = null
        selectedIndex = 0
        super.onDestroy()
    }

    fun inflateHeaderAndFooterInList() {
        // The view is inflated against the list without attaching it, so that addHeaderView is
        // what actually places it. The footer is handled the same way.
        val headerView = layoutInflater.inflate(R.layout.header_pricing_list, binding.list, false) as ViewGroup
        binding.list.addHeaderView(headerView)
        headerBinding = HeaderPricingListBinding.bind(headerView)

        val footerView = layoutInflater.inflate(R.layout.footer_pricing_list, binding.list, false) as ViewGroup
        binding.list.addFooterView(footerView)
        footerBinding = FooterPricingListBinding.bind(footerView)
        binding.list.overScrollMode = ListView.OVER_SCROLL_NEVER
    }


    /**
     * Handles all button clicks fired from this activity.
     */
    fun initUiView() {

        footerBinding.btBuyNow.setOnClickListener {
            proceedToPurchase()
        }
        footerBinding.btRestorePurchase.setOnClickListener { billingPresenter?.restorePurchase() }
    }

    /**
     * Checks if it is subscription or in-app purchase.
     */
    fun proceedToPurchase() {
        // A null or empty list shows a snackbar instead of indexing into packageList.
        if (packageList.isNullOrEmpty()) {
            Utilities.showMultiLineSnackbar(this, getString(R.string.something_went_wrong))
        } else {
            // A premium flag of exactly 1 stops here and shows the dialog. The dialog is skipped
            // while the activity is finishing.
            if (ConnectionProfile.getConnectingProfile().getiIsPremium() == 1) {
                if (!this.isFinishing) {
                    val accountAlreadyPremiumDialog = AccountAlreadyPremiumDialog(this)
                    accountAlreadyPremiumDialog.show()
                }
            } else if (packageList!!.get(selectedIndex).getIIsSubscription() == 1) {
                startSubscriptionPurchase()
            } else if (packageList!![selectedIndex].getIIsSubscription() == 0) {
                startInAppPurchase()
            }
        }
    }

    /**
     * Initiates in-app purchase flow.
     */
    fun startInAppPurchase() {
        val skus = ArrayList<String>()
        skus.add(packageList!![selectedIndex].getSSKU())
        presenter?.launchPurchase(skus, "inapp")
    }

    /**
     * Initiates subscription purchase flow.
     */
    fun startSubscriptionPurchase() {
        // With no stored SKU on the profile, a fresh subscription is launched.
        if (TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getsSKU())) {
            val skus = ArrayList<String>()
            skus.add(packageList!![selectedIndex].getSSKU())
            presenter?.launchSubscription(skus, "subs")
        } else {
            val skus = ArrayList<String>()
            skus.add(packageList!![selectedIndex].getSSKU())
            // The replace branch takes the profile's current SKU as the one being replaced. When
            // this method is reached through proceedToPurchase, a premium value of 1 has already
            // been diverted to the dialog. So the replace branch runs only for values above 1, for
            // example 2.
            if (ConnectionProfile.getConnectingProfile().getiIsPremium() <= 0) {
                presenter?.launchSubscription(skus, "subs")
            } else {
                presenter?.replaceSubscription(skus, ConnectionProfile.getConnectingProfile().getsSKU(), "subs")
            }
        }
    }

    override fun setTrialDays(trialDay: Int) {
        val profile = ConnectionProfile.getConnectingProfile()
        // Trial wording is used only when the profile offers a trial and trialDay is not 0. For
        // trialDay 7, each string becomes its start text, then " 7 ", then its end text. Otherwise
        // all three views return to their default text.
        if (profile.getIsTrialAvailable() == 1 && trialDay != 0) {
            val buyTrialString = getString(R.string.trial_desc_start) + " " + trialDay + " " + getString(R.string.trial_desc_end)
            val tryTrialString = getString(R.string.trial_desc2_start) + " " + trialDay + " " + getString(R.string.trial_desc2_end)
            val trialDesc = getString(R.string.trial_desc3_start) + " " + trialDay + " " + getString(R.string.trial_desc3_end)
            footerBinding.btBuyNow.text = buyTrialString
            headerBinding.tvStartTrial.text = tryTrialString
            footerBinding.tvTrialDesc.text = trialDesc
        } else {
            footerBinding.btBuyNow.setText(R.string.buy_now)
            headerBinding.tvStartTrial.setText(R.string.buy_hassle_free)
            footerBinding.tvTrialDesc.setText(R.string.money_back)
        }

    }

    override val billingManager: BillingManager?
        get() = presenter

    /**
     * Returns the activity itself as the BillingProvider.
     */
    val billingProvider: BillingProvider
        get() = this

    override fun onBackPressed() {
        // The activity is finished before the slide transition is applied.
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }
}
