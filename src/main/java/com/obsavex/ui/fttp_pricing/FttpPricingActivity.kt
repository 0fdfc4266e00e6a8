/*
 * Shows a list of pricing plans with an inflated header and footer and turns the purchase button
 * into sign-up, an already-premium dialog, or a billing flow. onCreate runs its steps in a fixed
 * order: bind the layout, inject, build the presenter, create the BillingManager with the
 * presenter's purchase listener and hand it back, then set up header, footer and listeners, and
 * finally load plans. The plan list and the chosen index live in companion fields, so every
 * instance shares them. Returning from sign-up with request code 91919 and RESULT_OK runs the
 * purchase checks again, and onDestroy ends the billing connection and clears that shared
 * selection.
 */
package com.obsavex.ui.fttp_pricing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.QueryProductDetailsParams
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.APackage
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.authentication.signUp.SignUpActivity
import com.obsavex.ui.base.BaseActionBarActivity
import com.obsavex.ui.fttp_pricing.billing.BillingManager
import com.obsavex.ui.main.MainActivity
import com.squareup.picasso.Picasso
import javax.inject.Inject
import unnamed.ActivityPricingBinding
import unnamed.AdjustHelper
import unnamed.AdjustKeyMapper
import unnamed.AlreadyPremiumDialog
import unnamed.ApiRequestManager
import unnamed.Analytics
import androidx.databinding.DataBindingUtil
import unnamed.FooterPricingBinding
import unnamed.HeaderPricingBinding
import unnamed.LiveDataHelper
import unnamed.Logger
import unnamed.PricingView

class FttpPricingActivity : BaseActionBarActivity(), PricingView {

    /**
     * Shared through the companion rather than per instance; onDestroy clears packages and resets
     * selectedPosition to 0 but leaves currencyCode as it is.
     */
    companion object {
        @JvmField
        var packages: MutableList<APackage>? = null
        @JvmField
        var selectedPosition = 0
        @JvmField
        var currencyCode = "usd"
    }

    lateinit var binding: ActivityPricingBinding
    lateinit var headerBinding: HeaderPricingBinding
    lateinit var footerBinding: FooterPricingBinding
    override var billingManager: BillingManager? = null

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var obsavexRepository: ApiRequestManager

    @Inject
    lateinit var adjustHelper: AdjustHelper
    private var presenter: FttpPricingPresenter? = null
    /**
     * Injection must happen before the presenter is built, because obsavexRepository and
     * adjustHelper are lateinit and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pricing)
        AppController.getInstance()?.getAppComponent()?.injectFttpPricingActivity(this)
        // The lambda turns a key string into an AdjustKeyMapper value; when fromValue returns null
        // the ?.let skips setAdjustKeys, so unmapped keys are dropped.
        presenter = FttpPricingPresenter(
            this,
            this,
            binding,
            obsavexRepository
        ) { key: String -> AdjustKeyMapper.fromValue(key)?.let { adjustHelper.setAdjustKeys(it) } }
        // Purchase results reach the presenter through its purchaseListener, and the same manager
        // is then passed to the presenter so both work on one billing connection.
        billingManager = BillingManager(this, presenter?.purchaseListener)
        presenter?.setBillingManager(billingManager!!)

        // Must run before setClickListeners, which reads the lateinit headerBinding and
        // footerBinding that are assigned here.
        setupHeaderAndFooter()
        setClickListeners()

        presenter?.loadPlans(currencyCode)
        val liveData = LiveDataHelper(this)
        // Only a true value sets the light status bar flag; a false value leaves whatever flag is
        // already set.
        liveData.observe(this) { isLightMode ->
            if (isLightMode) {
                this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun setupHeaderAndFooter() {
        // Inflated against the list for layout params but with attachToRoot false, because
        // addHeaderView attaches it itself.
        val headerView = layoutInflater.inflate(
            R.layout.header_pricing_list,
            binding.pricingList,
            false
        ) as ViewGroup
        binding.pricingList.addHeaderView(headerView)
        headerBinding = HeaderPricingBinding.bind(headerView)

        val footerView = layoutInflater.inflate(
            R.layout.footer_pricing_list,
            binding.pricingList,
            false
        ) as ViewGroup
        binding.pricingList.addFooterView(footerView)
        footerBinding = FooterPricingBinding.bind(footerView)

        binding.pricingList.overScrollMode = View.OVER_SCROLL_NEVER

        if (null != intent) {
            val fromLocationScreen = intent.getBooleanExtra("from_loc_screen", false)
            val fromChannelScreen = intent.getBooleanExtra("from_channel_screen", false)
            // The server icon row is shown only when the caller set one of these two extras;
            // otherwise it keeps its layout visibility.
            if (fromLocationScreen || fromChannelScreen) {
                headerBinding.serverIconContainer.visibility = View.VISIBLE
                // A missing extra makes icon!! throw, and a non-numeric string from a location
                // screen makes toInt throw; either case hides the icon row again and logs.
                try {
                    val icon = intent.getStringExtra("serverIcon")
                    if (fromLocationScreen) {
                        // Location screens pass a drawable resource id, channel screens an image URL
                        headerBinding.serverIcon.setImageResource(icon!!.toInt())
                    } else {
                        picasso.load(icon)
                            .placeholder(R.drawable.channel_icon_placeholder)
                            .into(headerBinding.serverIcon)
                    }
                } catch (e: Exception) {
                    headerBinding.serverIconContainer.visibility = View.GONE
                    Logger.logError("FttpPricingActivity", "Failed to load server icon")
                }
            }
        }
    }

    override fun setClickListeners() {
        footerBinding.purchaseButton.setOnClickListener { startPurchase() }

        headerBinding.loginButton.setOnClickListener {
            // When the login_chk pref is true the user goes to MainActivity and this screen
            // finishes; otherwise the button acts like back.
            if (Utilities.getBooleanPref(this, "login_chk")) {
                this.startActivity(Intent(this, MainActivity::class.java))
                this.overridePendingTransition(R.anim.enter, R.anim.exit)
                this.finish()
            } else {
                onBackPressed()
            }
        }
    }

    private fun startPurchase() {
        // Guards the packages!! index reads further down; a null or empty list only shows an error
        // snackbar.
        if (packages.isNullOrEmpty()) {
            Utilities.showErrorSnackbar(this, this.getString(R.string.something_went_wrong))
            return
        }

        // The checks run in order: a logged-in premium profile gets the dialog, a logged-out user
        // is sent to sign-up, and only then does the selected package's iIsSubscription choose the
        // flow; a value other than 0 or 1 starts nothing.
        if (Utilities.getBooleanPref(
                this, "login_chk"
            ) && ConnectionProfile.getConnectingProfile().getiIsPremium() == 1
        ) {
            if (!isFinishing) {
                AlreadyPremiumDialog(this).show()
            }
        } else if (!Utilities.getBooleanPref(this, "login_chk")) {
            val intent = Intent(this, SignUpActivity::class.java)
            intent.putExtra("from_plans_screen", true)
            // 91919 is the code onActivityResult checks before retrying the purchase.
            this.startActivityForResult(intent, 91919)
        } else if (packages!![selectedPosition].iIsSubscription == 1) {
            purchaseSubscription()
        } else if (packages!![selectedPosition].iIsSubscription == 0) {
            purchaseInApp()
        }
    }

    private fun purchaseInApp() {
        val skuList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()
        // A one-product query of type "inapp" for the selected package's SKU, handed to
        // startPurchaseFlow.
        skuList.add(
            QueryProductDetailsParams.Product.newBuilder().setProductId(packages!![selectedPosition].getSSKU()).setProductType("inapp")
                .build()
        )
        this.billingManager?.startPurchaseFlow(skuList)
    }

    private fun purchaseSubscription() {
        // Both branches build the same one-item "subs" list for the selected package and call
        // startSubscription, whatever the profile's SKU or premium flag.
        if (TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getsSKU())) {
            val skuList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()
            skuList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(packages!![selectedPosition].getSSKU())
                    .setProductType("subs")
                    .build()
            )
            billingManager?.startSubscription(skuList)
        } else {
            val skuList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()
            skuList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(packages!![selectedPosition].getSSKU())
                    .setProductType("subs")
                    .build()
            )
            if (ConnectionProfile.getConnectingProfile().getiIsPremium() <= 0) {
                billingManager?.startSubscription(skuList)
            } else {
                billingManager?.startSubscription(skuList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After sign-up returns OK, startPurchase re-reads login_chk, which can now send the user
        // on to the premium check or a billing flow.
        if (requestCode == 91919 && resultCode == Activity.RESULT_OK) {
            startPurchase()
        }
    }

    override fun onBackPressed() {
        // The slide transition is set right after finish so it applies to this screen's exit.
        this.finish()
        this.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onResume() {
        super.onResume()
        // simpleName gives "FttpPricingActivity", logged under the "Pricing" screen label each
        // time the screen resumes.
        val screenName = FttpPricingActivity::class.java.simpleName
        Analytics.logScreen("Pricing", screenName)
    }

    override fun onDestroy() {
        // The billing connection is closed and the shared selection reset before super.onDestroy,
        // so the next pricing screen starts at position 0 with no packages.
        billingManager?.endConnection()
        packages = null
        selectedPosition = 0
        super.onDestroy()
    }
}
