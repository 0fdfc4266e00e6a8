/*
 * Shows a list of purchasable packages and runs a store purchase for the one the user picks.
 * onCreate binds the layout, builds the adapter, starts the collectors, asks the view model for
 * plans and wires the clicks, in that order. When packages arrive, the first becomes the default
 * selection, and the billing manager queries existing purchases and store prices. Its pricing
 * state then fills the adapter. A buy tap sends signed-out users to sign-up and resumes on
 * success, asks premium users to confirm, then starts a subscription query or an in-app flow
 * depending on the package's iIsSubscription flag.
 */
package com.obsavex.ui.promotional

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.QueryProductDetailsParams
import com.obsavex.R
import com.obsavex.core.common.GenericDialog
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.APackage
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.authentication.signUp.SignUpActivity
import com.obsavex.ui.base.BaseActivity
import com.obsavex.ui.fttp_pricing.billing.BillingViewModel
import com.obsavex.ui.fttp_pricing.billing.GeneralBillingManager
import com.obsavex.ui.fttp_pricing.billing.PricingState
import com.obsavex.ui.main.MainActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.ProductAdapter
import unnamed.ProductItem
import androidx.databinding.DataBindingUtil
import unnamed.ActivityPromotionalBinding
import unnamed.FooterBinding
import unnamed.ProgressBinding

class PromotionalActivity : BaseActivity() {

    private var binding: ActivityPromotionalBinding? = null
    private var footerBinding: FooterBinding? = null
    private var progressBinding: ProgressBinding? = null
    private val viewModel: PromotionalViewModel by viewModels { viewModelFactory }
    private val billingViewModel: BillingViewModel by viewModels { viewModelFactory }
    /**
     * Defaults to the first loaded package and is replaced on adapter clicks; until packages
     * arrive it is null, and startPurchase then shows an error snackbar.
     */
    private var selectedPackage: APackage? = null
    private var adapter: ProductAdapter? = null
    private var billingManager: GeneralBillingManager? = null


    @SuppressLint("ResourceType")
    private fun setupRecyclerView() {
        // The click callback indexes viewModel.packageItems by adapter position, so the adapter
        // rows must stay in the same order as packageItems.
        adapter = ProductAdapter(R.layout.item_package) { item, position ->
            selectedPackage = viewModel.packageItems[position]
        }
        // PREVENT_WHEN_EMPTY holds back restoring scroll state until the adapter has items, which
        // only happens once pricing state arrives.
        adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding?.recyclerView?.adapter = adapter
    }

    private fun loadPackages() {
        // The progress dialog is hidden again by the error collector, or when paymentDialogState
        // emits false.
        setProgressDialogVisible(true)
        viewModel.loadPlans()
    }

    private fun startPurchase(selectedPlan: APackage?) {
        if (selectedPlan == null) {
            Utilities.showErrorSnackbar(
                this@PromotionalActivity, getString(R.string.something_went_wrong)
            )
            return
        }


        // Only a signed-in user whose connecting profile has premium flag 1 gets the confirm
        // dialog; everyone else goes straight to routing.
        if (Utilities.getBooleanPref(this, "login_chk") && ConnectionProfile.getConnectingProfile().getiIsPremium() == 1) {
            if (!isFinishing) {
                GenericDialog.INSTANCE.showBuyConfirmDialog(this) { routePackage(selectedPlan) }
            }
        } else {
            routePackage(selectedPlan)
        }
    }

    private fun routePackage(selectedPlan: APackage) {
        // Signed-out users go to sign-up first; request code 91919 is matched in onActivityResult
        // to resume the purchase with the still-selected package.
        if (!Utilities.getBooleanPref(this, "login_chk")) {
            val buyIntent = Intent(this, SignUpActivity::class.java).apply {
                putExtra("from_plans_screen", true)
            }
            startActivityForResult(buyIntent, 91919)
        } else if (selectedPlan.iIsSubscription == 1) {
            subscribe(selectedPlan)
        } else if (selectedPlan.iIsSubscription == 0) {
            buyInApp(selectedPlan)
        }
    }

    private fun openMainScreen() {
        finish()
        val mainIntent = Intent(this, MainActivity::class.java)
        startActivity(mainIntent)
    }

    private fun setProgressVisible(visible: Boolean) {
        progressBinding?.progressOverlay?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupObservers() {
        // Created before the collectors below, so the packages and billing-state collectors find a
        // non-null manager.
        billingManager = GeneralBillingManager(this, billingViewModel.billingListener)

        // Each child launch collects one flow on its own; flowWithLifecycle stops collection below
        // STARTED and restarts it when the screen is started again.
        lifecycleScope.launch {
            launch {
                billingViewModel.paymentDialogState.flowWithLifecycle(lifecycle)
                    .collect { visible ->
                        setProgressDialogVisible(visible)
                    }
            }

            launch {
                billingViewModel.purchaseProgressState.flowWithLifecycle(lifecycle)
                    .collect { isCompleted ->
                        if (isCompleted) {
                            setProgressDialogVisible(false)
                            val returnIntent = Intent(this@PromotionalActivity, MainActivity::class.java)
                            returnIntent.putExtra("refresh_main_activity", true)
                            startActivity(returnIntent)
                        }
                    }
            }

            launch {
                viewModel.packages.flowWithLifecycle(lifecycle).collect { packages ->
                    if (packages.isEmpty()) return@collect
                    selectedPackage = packages[0]
                    billingManager?.queryPurchases()
                    billingManager?.getProductPricesFromStore(packages)
                }
            }

            launch {
                viewModel.error.flowWithLifecycle(lifecycle).collect { error ->
                    if (error.isNullOrEmpty()) return@collect
                    setProgressDialogVisible(false)
                    Utilities.showActionSnackbar(
                        this@PromotionalActivity,
                        error,
                        getString(R.string.okay)
                    ) { finish() }
                }
            }
            launch {
                // A true value closes this screen and opens the main one.
                viewModel.loadingFlow.flowWithLifecycle(lifecycle).collect { isLoading ->
                    if (isLoading) openMainScreen()
                }
            }

            launch {
                // collectLatest cancels handling of a previous state when a new one arrives.
                billingManager?.getBillingState()?.flowWithLifecycle(lifecycle)
                    ?.collectLatest { state ->
                        when (state) {
                            PricingState.Idle -> {
                                // Idle shows each package's pricing model reset to its initial
                                // value, so three packages give three rows before store prices are
                                // known; the overlay is shown only if that list is non-empty.
                                val pricingList = viewModel.packageItems.map {
                                    val pricingModel = it.fttpPricingModel
                                    pricingModel.updateValue(pricingModel.initialValue())
                                    pricingModel
                                }
                                adapter?.setItems(ArrayList(pricingList))
                                setProgressVisible(pricingList.isNotEmpty())
                            }

                            is PricingState.PricingListSuccess -> {
                                // An empty success list is ignored, leaving earlier rows in place;
                                // the cast needs the list to really be an ArrayList of
                                // ProductItem, or it throws ClassCastException.
                                if (state.pricingList.isNotEmpty()) {
                                    adapter?.setItems(state.pricingList as ArrayList<ProductItem>)
                                    setProgressVisible(state.pricingList.isNotEmpty())
                                }
                            }

                            PricingState.Loading -> {
                                setProgressDialogVisible(false)
                                viewModel.setLoading(true)
                            }

                            else -> {}
                        }
                        // Runs after every state, including ones that fall into the empty else
                        // branch.
                        viewModel.setLoading(false)
                    }
            }
        }
    }

    private fun setupClickListeners() {
        footerBinding?.closeButton?.setOnClickListener{
            onCloseClick()
        }
        // Taps on the progress overlay, not a separate button, start the purchase.
        progressBinding?.progressOverlay?.setOnClickListener{
            onBuyClick()
        }
    }

    private fun onCloseClick() {
        openMainScreen()
    }

    private fun onBuyClick() {
        // The billing view model and the manager both get the same package before startPurchase
        // runs.
        billingViewModel.selectedPackage = selectedPackage
        billingManager?.setSelectedPackage(selectedPackage)
        startPurchase(selectedPackage)
    }

    /**
     * One-time products use the INAPP type with the package's ssku and go directly to
     * launchSubscriptionFlow.
     */
    private fun buyInApp(selectedPlan: APackage) {
        val prodList = ArrayList<QueryProductDetailsParams.Product>()
        prodList.add(
            QueryProductDetailsParams.Product.newBuilder().setProductId(selectedPlan.ssku)
                .setProductType(ProductType.INAPP).build()
        )
        billingManager?.launchSubscriptionFlow(prodList)
    }

    /**
     * Subscriptions use the SUBS type with the ssku and go through queryProducts rather than
     * launching a flow directly.
     */
    private fun subscribe(selectedPlan: APackage) {
        val prodList = ArrayList<QueryProductDetailsParams.Product>()
        prodList.add(
            QueryProductDetailsParams.Product.newBuilder().setProductId(selectedPlan.ssku)
                .setProductType(ProductType.SUBS).build()
        )
        billingManager?.queryProducts(prodList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful sign-up result resumes the purchase; any other result leaves this
        // screen as it is.
        if (requestCode == 91919 && resultCode == Activity.RESULT_OK) {
            startPurchase(selectedPackage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DataBindingUtil.setContentView already sets the content view; the
        // setContentView(it.root) call below sets the same root again.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_promotional)
        binding?.let {
            setContentView(it.root)
            footerBinding = it.footerLayout
            progressBinding = it.progressLayout
            // Setting lifecycleOwner lets LiveData bound in the layout update with this activity's
            // lifecycle.
            binding?.lifecycleOwner = this
            binding?.viewModel = viewModel
            setProgressVisible(false)
        }
        // The adapter and the collectors, including the billing manager, are set up before
        // loadPackages can emit packages; the click listeners are wired last.
        setupRecyclerView()
        setupObservers()
        loadPackages()
        setupClickListeners()
    }
}
