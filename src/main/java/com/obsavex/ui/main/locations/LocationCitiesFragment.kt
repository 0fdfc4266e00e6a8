/*
 * Shows the cities list from the activity's shared LocationViewModel, loading cities once the view
 * exists and revealing the list two seconds later. Search text from the view model filters the
 * cities adapter held by ListBindingAdapter.
 */
package com.obsavex.ui.main.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obsavex.R
import com.obsavex.ui.main.locations.countries.LocationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.obsavex.common.fragments.BaseFragment
import androidx.databinding.DataBindingUtil
import unnamed.ListBindingAdapter
import unnamed.LocationListBinding

/**
 * A fragment representing a list of Items.
 */
class LocationCitiesFragment : BaseFragment() {
    private val locationViewModel: LocationViewModel by activityViewModels { viewModelFactory }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_location_cities,container,false)
        binding.viewModel = locationViewModel
        return binding.root
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_filter).isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetObservers()
        listViewInit()
    }

    private fun listViewInit() {
        // The message view is shown in place of the list whenever it has no items.
        binding.listView.emptyView = binding.messageView
        locationViewModel.loadCities()
        // Show the list after a short delay
        CoroutineScope(Dispatchers.Main).launch {
            // Runs on the main dispatcher because it changes a view's visibility.
            delay(2000)
            binding.listView.visibility = View.VISIBLE
        }
    }

    private fun onSetObservers() {
        locationViewModel.searchText.observe(viewLifecycleOwner,  { text ->
            if(ListBindingAdapter.citiesAdapter != null) {
                ListBindingAdapter.citiesAdapter!!.filter(text)
            }
        })
    }

    companion object {
        /**
         * Held in the companion, so all instances share one binding that each onCreateView
         * overwrites; reading it before the first inflate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var binding:LocationListBinding
    }
}
