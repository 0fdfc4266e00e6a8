/*
 * Shows a paged promotion slider that advances by itself while the screen is visible, with its
 * pages taken from the static screens list, which must be assigned before the activity starts. The
 * view model is initialized from the intent and screens, and its LiveData supply the title, the
 * HTML subtitle, the page list and the screens to launch. When the page list arrives, the pager,
 * the tab dots and the auto-scroll task are set up. The page position shared in the companion is
 * updated both by swipes and by the task, so each continues from the other's place.
 */
package com.obsavex.ui.promotion.promotionSlider

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.notification_policies.NotificationScreens
import com.obsavex.ui.base.BaseActionBarActivity
import unnamed.ActivityPromotionSliderBinding
import androidx.databinding.DataBindingUtil
import unnamed.PageSelectedListener
import unnamed.PromotionPagerAdapter
import unnamed.PromotionViewModel

class PromotionSliderActivity : BaseActionBarActivity() {

    lateinit var binding: ActivityPromotionSliderBinding
    val handler = Handler()
    lateinit var runnable : Runnable
    var viewModel = PromotionViewModel()

    companion object {
        lateinit var screens: List<NotificationScreens>
        // Being static, it outlives an activity instance, so onCreate resets it to 0.
        var currentPosition: Int = 0
    }

    private fun startAutoScroll(pager: ViewPager, adapter: PromotionPagerAdapter) {
        runnable = AutoScrollTask(adapter,pager,this)
    }

    private fun onPageSelected(position: Int){
        currentPosition = position
        viewModel.updateButtonTitle(screens[position].button_title)
        viewModel.updateLblButtonTitle(screens[position].lbl_button_title)
    }

    // Moves the pager to the next page every 5 seconds, wrapping back to the first one
    class AutoScrollTask(private val adapter: PromotionPagerAdapter,
                         private val pager: ViewPager,
                         private val activity: PromotionSliderActivity) : Runnable{

        override fun run() {
            // With an adapter count of 3, position 2 wraps to 0, while position 0 becomes 1.
            if (adapter.count - 1 == currentPosition) {
                currentPosition = 0
            } else {
                currentPosition += 1
            }
            pager.setCurrentItem(currentPosition, true)
            activity.handler.postDelayed(this, 5000)
        }

    }

    private fun setupViewPager(list: ArrayList<NotificationScreens>) {
        val adapter = PromotionPagerAdapter(this,list,viewModel)
        binding.pager.adapter = adapter
        binding.pager.currentItem = 0
        binding.pager.addOnPageChangeListener(PageSelectedListener(::onPageSelected))
        // Registering the listener does not report the page already showing, so page 0 is applied
        // by hand to set its button titles.
        onPageSelected(0)
        binding.tabLayout.setupWithViewPager(binding.pager,true)
        binding.tabLayout.tabRippleColor = null
        // This only creates the task; posting it is left to onResume, after which run reposts
        // itself.
        startAutoScroll(binding.pager,adapter)
    }

    private fun setTitle(text: String) {
        binding.titleText.text = text
    }

    private fun setSubtitle(text: String) {
        binding.subtitleText.text = Utilities.fromHtmlText(text)
    }

    private fun observeViewModel() {
        viewModel.startScreenEvent.observe(this,Observer(::startScreen))
        viewModel.screensData.observe(this, Observer(::setupViewPager))
        viewModel.titleData.observe(this,Observer(::setTitle))
        viewModel.subtitleData.observe(this,Observer(::setSubtitle))
    }

    private fun startScreen(intent: Intent) {
            startActivity(intent)
            overridePendingTransition(R.anim.enter,R.anim.exit)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_promotion_slider)
        binding.setViewModel(viewModel)
        currentPosition = 0
        observeViewModel()
        viewModel.initialize(intent,screens,this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending post stops the self-repeating chain while paused; otherwise each
        // resume would add another chain and pages would advance more often.
        handler.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        // runnable is assigned only in setupViewPager, so this relies on the page list having been
        // delivered before the first resume.
        handler.postDelayed(runnable, 5000)
    }

}
