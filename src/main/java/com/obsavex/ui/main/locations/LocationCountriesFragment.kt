/*
 * Shows the country list on the locations screen, using a data-bound layout tied to a
 * LocationViewModel shared with the activity. Once the view exists, search text from the view
 * model filters the list adapter. Countries are loaded and the list is shown after two seconds.
 * Each resume logs a screen view. The filter menu opens a dialog, and the connection type picked
 * there is kept here and sent to the view model.
 */
package com.obsavex.ui.main.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obsavex.R
import com.obsavex.core.common.GenericDialog
import com.obsavex.domain.Constants
import com.obsavex.ui.main.locations.countries.LocationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Analytics
import com.obsavex.common.fragments.BaseFragment
import androidx.databinding.DataBindingUtil
import unnamed.FragmentCountriesLocationBinding
import unnamed.ListBindingAdapter

class LocationCountriesFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity gets this same instance, with its
     * search text and filters.
     */
    private val viewModel by activityViewModels<LocationViewModel> { getViewModelFactory() }
    /**
     * The current filter choice is passed back into the dialog as the preselected value, and it is
     * null while no filter is applied.
     */
    private var connectionType: Constants.CONNECTION_TYPE? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated: FragmentCountriesLocationBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_countries_location, container, false
        )
        inflated.viewModel = viewModel
        binding = inflated
        return binding!!.root
    }


    companion object {
        /**
         * Kept in the companion object, so the binding is one shared value rather than one per
         * fragment instance; setListView and showList reach the views through it.
         */
        var binding: FragmentCountriesLocationBinding? = null
    }


    override fun onResume() {
        super.onResume()
        trackScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setListView()
    }

    private fun observeViewModel() {
        viewModel.searchText.observe(viewLifecycleOwner) {
            // While the adapter is still null, the search text change is ignored.
            ListBindingAdapter.adapter?.filter(it)
        }
    }

    private fun setListView() {
        binding?.listView?.setEmptyView(binding?.emptyView)
        viewModel.loadCountries()

        // This runs two seconds after loading starts, whether or not the countries have arrived.
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000L)
            showList()
        }
    }

    private fun showList() {
        binding?.listView?.visibility = View.VISIBLE
    }

    private fun trackScreenView() {
        val screen_name: String = LocationCountriesFragment::class.java.simpleName
        Analytics.logScreen("Locations", screen_name)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            showFilterDialog()
        } else {
            super.onOptionsItemSelected(item)
        }
        // True is returned for every item, including those handed to super.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_filter).isVisible = true
        super.onPrepareOptionsMenu(menu)
    }

    private fun showFilterDialog() {
        GenericDialog.INSTANCE.showCountriesFilterDialog(
            requireActivity(),
            getString(R.string.des_filter),
            Constants.CONNECTION_TYPE.values(),
            connectionType,
            R.string.clear,
            R.string.cancel
        ) {
            // The dialog passes null when the selection is cleared.
            if (it == null) {
                connectionType = null
                viewModel.removeFilterConnectionType()
            } else if (it == Constants.CONNECTION_TYPE.PF || it == Constants.CONNECTION_TYPE.P2P) {
                connectionType = it
                viewModel.filterConnectionType(it)
            }
        }
    }
}
