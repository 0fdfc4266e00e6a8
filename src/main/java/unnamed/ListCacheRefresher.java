/*
 * Asks the location screen's view model to reload both lists, reaching it through the binding the
 * fragment keeps in its companion. Nothing happens unless that binding and its view model are
 * present.
 */
package unnamed;

import com.obsavex.ui.main.locations.LocationCountriesFragment;
import com.obsavex.ui.main.locations.countries.LocationViewModel;

/**
 * Reloads the location lists (countries and cities) from the refreshed database, when the
 * location screen is open; Utilities.refreshCachedLists calls it after the server and purpose
 * lists.
 */
public final class ListCacheRefresher {

    private ListCacheRefresher() {
    }

    public static void refresh() {
        FragmentCountriesLocationBinding binding = LocationCountriesFragment.Companion.getBinding();
        // A null binding is treated as the screen not being shown, so there is nothing to refresh.
        if (binding == null) {
            return;
        }
        // Both location pages share the host activity's view model.
        LocationViewModel viewModel = binding.getViewModel();
        if (viewModel != null) {
            // Countries are reloaded before cities.
            viewModel.loadCountries();
            viewModel.loadCities();
        }
    }
}
