/*
 * Shows an intro pager that moves to the next page every five seconds while the screen is in the
 * foreground. The Next and Skip buttons are handed to the presenter. onCreate builds the adapter,
 * shares it with the presenter, links the tab indicator and creates the auto-advance runnable.
 * onResume then schedules that runnable and onPause cancels it, so the runnable must exist before
 * the first onResume. The current page index sits in a companion field that both the timer and the
 * swipe listener update, which keeps the timer in step with manual swipes.
 */
package com.obsavex.ui.obsavexIntro

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.obsavex.R
import com.obsavex.common.activities.BaseActionBarActivity
import com.obsavex.databinding.ActivityObsavexIntroBinding
import unnamed.OnPageSelectedListener

class ObsavexIntroActivity : BaseActionBarActivity(), ObsavexIntroContract.View {

    private var presenter: ObsavexIntroPresenter? = null
    internal lateinit var binding: ActivityObsavexIntroBinding
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable also
     * runs there, where touching the pager is allowed.
     */
    private val handler: Handler = Handler()
    lateinit var runnable: Runnable


    /**
     * Override Functions
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_obsavex_intro)
        presenter = ObsavexIntroPresenter(this, this)
        // The index lives in the companion object and is shared by every instance, so it is reset
        // here; otherwise a new intro screen would continue from the page an earlier one stopped
        // on.
        currentPage = 0

        setupToolbar(binding.toolbar, "")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        initViewPager()
        onClickInit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        // Posts again on each resume, because onPause removed the pending switch.
        handler.postDelayed(runnable, 5000)
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Methods
     */

    private fun initViewPager() {
        val adapter = ObsavexIntroFragmentAdapter(supportFragmentManager)
        presenter!!.setFragmentAdapter(adapter)
        binding.pager.adapter = adapter
        binding.pager.addOnPageChangeListener(OnPageSelectedListener(::onPageSelected))
        binding.tabLayout.setupWithViewPager(binding.pager, true)

        autoSwitchPage(binding.pager, adapter)

    }

    override fun onClickInit() {
        binding.btnNext.setOnClickListener { presenter?.onNextClick() }
        binding.btnSkip.setOnClickListener { presenter?.onSkipClick() }
    }

    /**
     * Runs for swipes and timer moves alike, so the next automatic step starts from the page
     * actually shown.
     */
    private fun onPageSelected(position: Int) {
        currentPage = position
    }

    // Moves the pager to the next page every five seconds, wrapping back to the first one
    private fun autoSwitchPage(viewPager: ViewPager, adapter: ObsavexIntroFragmentAdapter) {
        runnable = Runnable {
            // With three pages, index 2 wraps to 0 and index 0 moves to 1.
            if (currentPage >= adapter.count - 1) {
                currentPage = 0
            } else {
                currentPage = currentPage + 1
            }
            viewPager.setCurrentItem(currentPage, true)
            handler.postDelayed(runnable, 5000)

        }
    }

    companion object {

        private var currentPage = 0
    }
}
