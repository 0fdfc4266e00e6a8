/*
 * Shows a promotion list whose header and footer are inflated views added to the list, with the
 * screen's state and navigation driven by a sign-up view model. onCreate sets the data-bound
 * layout first, then adds the header and footer, then subscribes to the view model. Each viewState
 * update goes into the root binding, and each navigation event starts the intent it carries. Back
 * and the toolbar up arrow both close the screen with a slide animation.
 */
package com.obsavex.ui.promotion

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.obsavex.R
import com.obsavex.ui.base.BaseActionBarActivity
import unnamed.ActivityPromotionBinding
import androidx.databinding.DataBindingUtil
import unnamed.FooterPromotionListBinding
import unnamed.HeaderPromotionListBinding
import unnamed.SignUpViewModel
import unnamed.ViewState

class PromotionActivity : BaseActionBarActivity() {

    lateinit var binding : ActivityPromotionBinding
    lateinit var headerBinding : HeaderPromotionListBinding
    lateinit var footerBinding : FooterPromotionListBinding
    val viewModel = SignUpViewModel()

    private fun addHeaderAndFooter() {
        // Inflating with the list as parent but attachToRoot false gives the view the list's
        // layout params, and the list then attaches it as a header itself.
        val headerView =
            (layoutInflater.inflate(
                R.layout.header_promotion_list,
                binding.promotionList, false
            ) as ViewGroup).apply {
                binding.promotionList.addHeaderView(this)
            }
        headerBinding = HeaderPromotionListBinding.bind(headerView)

        val footerView =
            (layoutInflater.inflate(R.layout.footer_promotion_list,
                binding.promotionList,false) as ViewGroup).apply {
                binding.promotionList.addFooterView(this)
            }
        footerBinding = FooterPromotionListBinding.bind(footerView)
        // Only the footer binding receives the view model; the header binding is kept but gets no
        // data here.
        footerBinding.setViewModel(viewModel)

        binding.promotionList.setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    private fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    private fun bindData(viewState: ViewState) {
        binding.setViewState(viewState)
    }

    private fun observeViewModel() {
        viewModel.viewState.observe(this, Observer(::bindData))
        viewModel.navigationEvent.observe(this, Observer(::launchIntent))
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_promotion)
        setupToolbar(binding.toolbar,resources.getString(R.string.enjoy_more))
        addHeaderAndFooter()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up goes through onBackPressed so it gets the same slide animation as the back
                // key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
