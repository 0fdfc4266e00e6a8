/*
 * Each setter builds a fresh adapter from the lists it is given and installs it, dropping the
 * previous one. The shared fields therefore always hold the adapter set last, whichever list view
 * it went to.
 */
package unnamed

import android.content.Context
import android.widget.ListView
import com.valvanex.models.Protocol
import com.obsavex.ui.main.locations.citiesListBinder.CitiesListModel
import com.obsavex.ui.main.locations.countriesListBinder.CountriesListModel

/**
 * The list adapters the location pages filter with the search text: the country list's and the
 * city list's. Each stays null until its list is shown. The pages' bindings set them on the list
 * views each time the view model's lists change.
 */
object ListBindingAdapter {
    @JvmField
    var adapter: CountriesListAdapter? = null

    @JvmField
    var citiesAdapter: CitiesListAdapter? = null

    @JvmStatic
    fun setCountries(listView: ListView, countries: List<CountriesListModel>?, favCountries: List<CountriesListModel>?, isPremium: Boolean?) {
        // Null lists become empty lists and a null premium flag counts as not premium, so the
        // adapter never receives nulls.
        adapter = CountriesListAdapter(listView.context, countries ?: ArrayList(), favCountries ?: ArrayList(), isPremium ?: false)
        listView.adapter = adapter
    }

    @JvmStatic
    fun setCities(listView: ListView, cities: List<CitiesListModel>?, favCities: List<CitiesListModel>?, isPremium: Boolean?) {
        citiesAdapter = CitiesListAdapter(listView.context, cities ?: ArrayList(), favCities ?: ArrayList(), isPremium ?: false)
        listView.adapter = citiesAdapter
    }

    /**
     * The protocol list's rows; a null list leaves the list as it is.
     */
    @JvmStatic
    fun setItems(listView: ListView, context: Context?, protocols: List<Protocol>?) {
        // A null context falls back to the list view's own context, so only the protocol list
        // decides whether anything changes.
        if (protocols != null) {
            listView.adapter = ProtocolAdapter(context ?: listView.context, protocols)
        }
    }
}
