/*
 * Hosts a two-tab pager of a countries list and a cities list, with tab titles supplied by the
 * inner adapter through a TabLayoutMediator. This activity and both pages share one
 * LocationViewModel, so toolbar search text reaches whichever page observes it. The search
 * listener is attached only once the search item is selected.
 */
package com.obsavex.ui.main.locations

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obsavex.R
import com.obsavex.core.common.constants.Constants
import com.obsavex.ui.base.BaseActivity
import com.obsavex.ui.main.locations.countries.LocationViewModel
import unnamed.ActivityLocationBinding
import androidx.core.content.ContextCompat
import unnamed.LiveDataHelper

class LocationActivity : BaseActivity() {
    /**
     * Activity-scoped, so fragments that request it with activityViewModels and the same factory
     * receive this same instance.
     */
    private val locationViewModel : LocationViewModel by viewModels { viewModelFactory }
    private var binding: ActivityLocationBinding? = null
    private var adapter: LocationPagerAdapter? = null
    private var searchView: SearchView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationBinding.inflate(layoutInflater)
        adapter = LocationPagerAdapter(this)
        binding?.apply {
            setContentView(root)
            this.viewModel = this@LocationActivity.locationViewModel
            toolbar.title = getString(R.string.locations)
            this@LocationActivity.setSupportActionBar(toolbar)
            viewPager.adapter = adapter
            // The mediator asks configureTab for each tab's title; attach() needs the adapter
            // already set, since it reads the page count from it.
            TabLayoutMediator(tabLayout,viewPager){
                    tab,position ->configureTab(tab, position)
            }.attach()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        window.statusBarColor = ContextCompat.getColor(this,R.color.title_bar)
        val liveDataHelper = LiveDataHelper(this)
        liveDataHelper.observe(this) { isLightMode ->
            // Dark status bar icons on a light theme
            if(isLightMode){
                // This replaces all system UI flags with the light-status-bar flag alone; a false
                // value leaves the current flags as they are.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = adapter?.getTitle(position)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu,menu)
        // Kept so onOptionsItemSelected can attach the query listener to it later.
        searchView = menu.findItem(R.id.action_search)?.actionView as SearchView
        searchView?.imeOptions = EditorInfo.IME_ACTION_DONE
        (searchView?.findViewById<View>(R.id.search_src_text) as TextView).apply {
            setTextColor(ContextCompat.getColor(this@LocationActivity,R.color.text_color))
            setHintTextColor(ContextCompat.getColor(this@LocationActivity,R.color.on_boarding_text_color))
        }
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> finish()
            R.id.action_search -> {
                // Set again on each selection, replacing the previous listener; text typed before
                // the first selection is not forwarded. Null text is skipped, and returning false
                // leaves default handling to the SearchView.
                searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(newText: String?): Boolean {
                        newText?.let { locationViewModel.onSearchTextChanged(it) }
                        return false
                    }

                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return false
                    }
                })
            }
        }
        // Both handled cases still fall through, so the result always comes from the base
        // implementation.
        return super.onOptionsItemSelected(item)
    }

    inner class LocationPagerAdapter(fragmentManager: FragmentActivity) : FragmentStateAdapter(fragmentManager) {
        /**
         * Holds the type of whichever position was last passed to createFragment or getTitle, not
         * necessarily the page on screen.
         */
        var selectedType: Constants.Locations? = null
        override fun createFragment(position: Int): Fragment {
            val type = typeForPosition(position)
            selectedType = type
            return if (type == Constants.Locations.CITIES) {
                LocationCitiesFragment()
            }else{
                LocationCountriesFragment()
            }
        }

        override fun getItemCount(): Int {
            // One page per Locations constant.
            return Constants.Locations.values().count()
        }

        private fun typeForPosition(position: Int): Constants.Locations {
            // Position 1 maps to CITIES and every other position to COUNTRIES, so positions 0 and
            // 2 both give COUNTRIES.
            return if(position == 1) Constants.Locations.CITIES else Constants.Locations.COUNTRIES

        }

        /**
         * Position 0 gives the country string and position 1 the city string; also updates
         * selectedType as a side effect.
         */
        fun getTitle(position: Int) : String {
            val type: Constants.Locations = typeForPosition(position)
            this.selectedType = type
            return when (type){
                Constants.Locations.COUNTRIES -> getString(R.string.country)
                Constants.Locations.CITIES -> getString(R.string.city)
                else -> ""
            }
        }
    }

}
