/*
 * Intro screen with a pager filled by IntroPagerAdapter through IntroPresenter, tab dots and
 * next/previous buttons routed to the presenter. An AutoScrollTask advances one page every 5 s
 * through the activity's Handler, posted in onResume and removed in onPause. The current page
 * lives in a companion variable that both the task and the page-change listener update, so swipes
 * and auto-scroll stay in step.
 */
package com.obsavex.ui.obsavex_intro

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.obsavex.R
import com.obsavex.ui.base.BaseActionBarActivity
import unnamed.ActivityObsavexIntroBinding
import unnamed.IntroPagerAdapter
import unnamed.IntroPresenter
import unnamed.IntroView
import unnamed.PageSelectedListener

class ObsavexIntroActivity : BaseActionBarActivity(), IntroView {

    private var presenter: IntroPresenter? = null

    lateinit var binding: ActivityObsavexIntroBinding

    val handler = Handler()
    /**
     * Assigned in initViewPager from onCreate, which must run before onResume or onPause touch it.
     */
    lateinit var runnable: Runnable

     private fun startAutoScroll(pager: ViewPager, adapter: IntroPagerAdapter) {
         runnable = AutoScrollTask(adapter, pager, this)
     }

    private fun initViewPager() {

        val adapter = IntroPagerAdapter(supportFragmentManager).also {
            presenter!!.setupAdapter(it)
        }
        binding.pager.adapter = adapter


        // Keeps currentPageIndex on the page the user moved to, so auto-scroll continues from
        // there.
        binding.pager.addOnPageChangeListener(PageSelectedListener(this::onPageSelected))

        binding.tabLayout.setupWithViewPager(binding.pager, true)

        startAutoScroll(binding.pager, adapter)

    }


    fun initClickListeners() {

        binding.btnNext.setOnClickListener { onNextClicked(this, it) }

        binding.btnPrevious.setOnClickListener { onPrevClicked(this, it) }

    }

    /**
     * Back, including the toolbar home button, closes with the slide animation.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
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
        handler.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(runnable, 5000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_obsavex_intro)
        presenter = IntroPresenter(this, this)
        // Reset because the index sits in the companion and would otherwise keep a previous
        // instance's value.
        currentPageIndex = 0

        setupToolbar(binding.toolbar, "")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        initViewPager()
        initClickListeners()
    }

    private class AutoScrollTask(
        private val adapter: IntroPagerAdapter,
        private val pager: ViewPager,
        private val activity: ObsavexIntroActivity
    ) : Runnable {

        override fun run() {
            // wrap back to the first page after the last one
            if (adapter.maxIndex() == currentPageIndex) {
                currentPageIndex = 0
            } else {
                currentPageIndex++
            }

            // Reposting itself keeps scrolling every 5 s until onPause removes it; with maxIndex 2
            // the pages go 0, 1, 2, 0.
            pager.setCurrentItem(currentPageIndex, true)
            activity.handler.postDelayed(this, 5000)
        }

    }

    companion object {

        private fun onNextClicked(activity: ObsavexIntroActivity, it: View) {
            activity.presenter?.next()
        }

        private fun onPrevClicked(activity: ObsavexIntroActivity, it: View) {
            activity.presenter?.previous()
        }

        /**
         * Shared by all instances because it is held in the companion object.
         */
        private var currentPageIndex = 0
    }

    private fun onPageSelected(pageNo: Int) {
       currentPageIndex = pageNo
    }

}
