/*
 * Hosts three settings pages in a ViewPager that is linked to a TabLayout. onCreate inflates the
 * binding and sets up the toolbar with an up arrow. It then attaches the pager adapter, links the
 * tabs and injects dependencies through the app component. It also colours the status bar and
 * switches to a light status bar when LiveDataHelper emits true. Tab titles are restyled by
 * position: the first is made bold at start, and a selection listener keeps the selected title
 * bold and the others normal. updateTabStyle reaches into the TabLayout's child views to do this.
 */
package com.obsavex.ui.settings

import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.ui.base.BaseActionBarActivity
import com.obsavex.ui.settings.advanced.AdvancedFragment
import com.squareup.picasso.Picasso
import javax.inject.Inject
import unnamed.ActivitySettingsBinding
import unnamed.ApiRequestManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import unnamed.GeneralFragment
import unnamed.LiveDataHelper
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.SupportPreferenceFragment

class SettingsActivity : BaseActionBarActivity() {

    /**
     * This is set only when getAppComponent returns non-null in onCreate; reading it before then
     * throws for an uninitialized lateinit.
     */
    @field:[Inject]
    lateinit var obsavexRepository: ApiRequestManager

    @field:[Inject]
    lateinit var picasso: Picasso

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.settings)
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val settingsPagerAdapter = SettingsPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = settingsPagerAdapter
        // setupWithViewPager builds the tabs from the adapter's count and page titles, so the tab
        // views that updateTabStyle walks exist only after this line.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val appController = AppController.getAppControllerFromActivity(this)
        // If getAppComponent returns null, no injection happens and both Inject fields stay
        // uninitialized.
        appController.getAppComponent()?.injectSettingsActivity(this)

        window.statusBarColor = ContextCompat.getColor(this, R.color.title_bar)

        LiveDataHelper(this)
            .observe(this) {
                // Only true sets the flag; false leaves the current flags as they are, so a light
                // status bar is never cleared here.
                if (it) {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }

        // This first styling matches the pager opening on page 0; after that the listener below
        // keeps the styles in step.
        updateTabStyle(0, Typeface.BOLD)
        updateTabStyle(1, Typeface.NORMAL)

        // getCount always returns 3, so this branch always runs.
        if (settingsPagerAdapter.getCount() == 3)
            updateTabStyle(2, Typeface.NORMAL)

        // On a change the old tab gets onTabUnselected, which sets it to normal, and the new one
        // gets onTabSelected, which sets it bold; reselecting changes nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateTabStyle(tab.position, Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateTabStyle(tab.position, Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    // Behavior 1: only the visible page is resumed
    private inner class SettingsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {

        /**
         * Any position past 2 also yields SupportPreferenceFragment; with a count of 3, only
         * positions 0 to 2 are requested.
         */
        override fun getItem(i: Int): Fragment {
            return when (i) {
                0 -> GeneralFragment()
                1 -> AdvancedFragment()
                2 -> SupportPreferenceFragment()
                else -> SupportPreferenceFragment()
            }
        }

        override fun getCount(): Int {
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence {
            return getTitleText(position)
        }

        /**
         * An unknown position returns an empty title.
         */
        private fun getTitleText(position: Int): String {
            var str = ""
            when (position) {
                0 -> str = getString(R.string.title_general_settings)
                1 -> str = getString(R.string.title_advanced_settings)
                2 -> str = getString(R.string.title_support_settings)
            }
            return str
        }
    }

    /**
     * This assumes a fixed view tree: the TabLayout's first child holds the tabs, and each tab is
     * a LinearLayout whose title TextView sits at index 1. A bad cast or index throws, the
     * exception is swallowed, and the style stays as it was.
     */
    private fun updateTabStyle(index: Int, typeface: Int) {

        try {
            val vg = binding.tabLayout.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(index) as LinearLayout
            val tabViewChild = vgTab.getChildAt(1) as TextView
            // Roboto is set first so that the bold style below is derived from it.
            tabViewChild.typeface = ResourcesCompat.getFont(this@SettingsActivity, R.font.roboto)
            // Only 1 (Typeface.BOLD) applies a style; any other value, such as Typeface.NORMAL
            // (0), calls setTypeface(null, 0), which replaces the Roboto just set with the default
            // typeface.
            if (typeface == 1) tabViewChild.setTypeface(
                tabViewChild.typeface,
                typeface
            ) else tabViewChild.setTypeface(null, 0)
        } catch (ignored: Exception) {
        }
    }
}
