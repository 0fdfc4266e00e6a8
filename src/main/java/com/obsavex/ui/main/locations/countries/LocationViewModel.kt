/*
 * Builds the country and city lists of a location picker as data-binding fields. It reads them
 * from Realm query callbacks on the two repositories and marks favorites saved as JSON in string
 * preferences. loadCities and loadCountries first load the favorites, unless freemium restriction
 * applies. They then pass the favorites field's current value to the list builders, which fill
 * both a private backing list and the bound field. The connection-type filter narrows the country
 * field from the backing list, and removing the filter puts the backing lists back. A freemium
 * flag, synced from remote config on creation, decides whether an "Automatic" row is added.
 */
package com.obsavex.ui.main.locations.countries

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvanex.db.callbacks.RealmResultCallback
import com.valvanex.db.dbModels.cities.CitiesRepository
import com.valvanex.db.dbModels.cities.CitiesTable
import com.valvanex.db.dbModels.countries.CountriesRepository
import com.valvanex.db.dbModels.countries.CountriesTable
import com.valvanex.firebase.IFirebaseRemoteManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.domain.Constants
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.main.locations.citiesListBinder.CitiesListModel
import com.obsavex.ui.main.locations.countriesListBinder.CountriesListModel
import io.realm.RealmResults
import java.lang.reflect.Type
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel

/**
 * Dependencies arrive through constructor injection; appContext serves preferences, strings and
 * drawable lookups by name.
 */
class LocationViewModel
@Inject
constructor(
    val appContext: Context,
    val countriesRepository: CountriesRepository,
    val citiesRepository: CitiesRepository,
    private val firebaseRemoteManager: IFirebaseRemoteManager
) :
    BaseViewModel() {
    // Starts as an empty list so a binding never reads null; after a filter it holds a subset
    // while countriesData keeps the full list.
    val countriesField: ObservableField<List<CountriesListModel>> =
        ObservableField<List<CountriesListModel>>().apply { set(ArrayList()) }

    // After loadFavCountries it holds the saved favorites, or a single favorites header row when
    // none were read; the filter replaces it with an empty list.
    val favCountriesField: ObservableField<List<CountriesListModel>> =
        ObservableField<List<CountriesListModel>>().apply { set(ArrayList()) }

    // Each fetchCities call sets this to a fresh list rather than to the citiesData instance.
    val citiesField: ObservableField<List<CitiesListModel>> =
        ObservableField<List<CitiesListModel>>().apply { set(ArrayList()) }

    val favCitiesField: ObservableField<List<CitiesListModel>> =
        ObservableField<List<CitiesListModel>>().apply { set(ArrayList()) }

    // The list builders read this inside their callbacks to decide whether to add the "Automatic"
    // row.
    val freemiumFlag: ObservableField<Boolean> = ObservableField<Boolean>().apply { set(false) }
    // Held true while showLoadingWithDelay waits and runs its work.
    val loadingFlag: ObservableField<Boolean> = ObservableField<Boolean>().apply { set(false) }

    // The filter reads countriesData, and removeFilterConnectionType puts countriesData and
    // favCountriesData back into the fields.
    private val countriesData = ArrayList<CountriesListModel>()
    private val favCountriesData = ArrayList<CountriesListModel>()
    private val citiesData = ArrayList<CitiesListModel>()
    private val favCitiesData = ArrayList<CitiesListModel>()

    // Read once at construction, so every later list query uses this protocol even if the
    // connecting profile changes.
    private var protocolId = ConnectionProfile.getConnectingProfile().protocolId
    // Only onSearchTextChanged writes it; outside code sees it through the read-only searchText.
    private var searchTextData = MutableLiveData<String>()
    val searchText: LiveData<String>
        get() = searchTextData

    // Starts the freemium sync and flag update as soon as the view model is created.
    init {
        setIsFreemiumFlag()
    }

    // Favorites load first so fetchCities can mark them. Under freemium restriction they are
    // skipped and the field keeps what it held, at first an empty list, so no city header is added
    // and no city is marked favorite.
    fun loadCities() {
        if (!FreemiumManager.shouldRestrictFreemium()) {
            loadFavCities()
        }
        fetchCities(protocolId, favCitiesField.get())
    }

    // Same order as loadCities: favorites first, unless restricted, then the country list marked
    // against them.
    fun loadCountries() {
        if (!FreemiumManager.shouldRestrictFreemium()) {
            loadFavCountries()
        }
        populateCountriesList(protocolId, favCountriesField.get())
    }

    // Keeps the backing-list countries whose getP2pTags() contains the enum constant's name, and
    // empties the favorites field. The backing lists stay whole for removeFilterConnectionType.
    // The 1000 passed on is in milliseconds for delay, so loading shows for at least one second.
    fun filterConnectionType(connectionType: Constants.CONNECTION_TYPE) {
        viewModelScope.launch {
            showLoadingWithDelay(loadingFlag, 1000) {
                val subset =
                    countriesData.filter { it.getP2pTags().contains(connectionType.name) }.toList()
                countriesField.set(subset)
                favCountriesField.set(ArrayList())
            }
        }
    }

    // Uses setValue, so it must be called on the main thread.
    fun onSearchTextChanged(txt: String) {
        searchTextData.value = txt
    }

    // For each country of the protocol it queries that country's cities and makes one row per
    // city. Each row carries the country's name, id, slug and flag, and is marked favorite when
    // favCityList has an entry with the same cityId.
    private fun fetchCities(
        protocolId: Int,
        favCityList: List<CitiesListModel>?,
    ) {
        // Both nested callbacks and the code after the query add to this one list.
        val list = mutableListOf<CitiesListModel>()
        countriesRepository.getAllCountryByProtocolId(
            protocolId.toString(),
            object : RealmResultCallback<CountriesTable?> {
                override fun onSuccess(results: RealmResults<CountriesTable?>) {

                    if (!results.isNullOrEmpty()) {
                        for (countryTableObj in results) {

                            // Results are typed nullable; the cast throws if an element is null.
                            val table = countryTableObj as CountriesTable

                            citiesRepository.getAllCitiesByCountryIdAndProtocolId(
                                table.id,
                                protocolId.toString(),
                                object : RealmResultCallback<CitiesTable?> {
                                    override fun onSuccess(results: RealmResults<CitiesTable?>?) {

                                        if (!results.isNullOrEmpty()) {
                                            for (cityObj in results) {
                                                val citiesItem = cityObj as CitiesTable
                                                val citiesListModel = CitiesListModel()
                                                citiesListModel.countryName = table.name.toString()
                                                citiesListModel.cityName = citiesItem.name
                                                citiesListModel.cityId = citiesItem.id
                                                citiesListModel.isSection = false
                                                citiesListModel.sectionTitle = ""
                                                citiesListModel.isFavorite = false
                                                citiesListModel.countryId = table.id.toString()
                                                citiesListModel.countrySlug = table.slug
                                                citiesListModel.isFree = citiesItem.is_free
                                                // The flag drawable is looked up by name from the
                                                // lowercased ISO code, e.g. "FR" gives "ic_flag_fr".
                                                // getIdentifier returns 0 when no such drawable
                                                // exists, so the icon is then "0". A null iso_code
                                                // makes !! throw.
                                                citiesListModel.countryIcon = appContext.resources.getIdentifier(
                                                    "ic_flag_${table.iso_code!!.lowercase(Locale.getDefault())}",
                                                    "drawable", appContext.packageName
                                                ).toString()
                                                val favObj =
                                                    favCityList?.firstOrNull { it.cityId == citiesItem.id }
                                                citiesListModel.isFavorite = favObj != null
                                                // Skips a row equal to one already in the list, as
                                                // CitiesListModel's equals decides.
                                                if (!list.contains(citiesListModel)) {
                                                    list.add(citiesListModel)
                                                }
                                            }
                                        }
                                    }

                                    // An error adds no rows for that country.
                                    override fun onError(message: String?) {
                                    }
                                })
                        }

                        // A stable sort in descending isFree order; for a boolean isFree, true
                        // rows move ahead and otherwise keep their order.
                        if (list.size > 1) {
                            list.sortWith { o1, o2 -> compareValues(o2.isFree, o1.isFree) }
                        }
                    }

                    // Added after the sort, so the "Automatic" row stays at index 0 whatever its
                    // isFree value.
                    if (freemiumFlag.get() == true)
                        list.add(
                            0,
                            CitiesListModel(
                                "Automatic",
                                "0",
                                "Any",
                                "",
                                appContext.resources.getIdentifier(
                                    "ic_globe", "drawable", appContext.packageName
                                ).toString(),
                                false,
                                "",
                                false,
                                FreemiumManager.smartConnectMode
                            )
                        )
                }

                override fun onError(message: String) {
                }
            })

        // Inserted at index 0 after the query call returns; if the callbacks have already run, the
        // header sits above the "Automatic" row. Whenever loadFavCities ran first, favCityList
        // holds saved favorites or a header, so this header is added.
        if (!favCityList.isNullOrEmpty())
            list.add(
                0,
                CitiesListModel(
                    isSection = true,
                    sectionTitle = appContext.getString(R.string.city)
                )
            )

        // citiesData gets the rows present now, while citiesField holds list itself, so rows added
        // to list later show in the field but not in citiesData.
        citiesData.clear()
        citiesData.addAll(list)
        citiesField.set(list)
    }

    // Same shape as fetchCities, but for countries and launched in viewModelScope.
    fun populateCountriesList(
        protocolId: Int,
        favCountryList: List<CountriesListModel>?,
    ) {
        viewModelScope.launch {
            val list = mutableListOf<CountriesListModel>()
            countriesRepository.getAllCountryByProtocolId(
                protocolId.toString(),
                object : RealmResultCallback<CountriesTable?> {
                    override fun onSuccess(results: RealmResults<CountriesTable?>) {

                        // Added before the loop, so unlike in fetchCities this row takes part in
                        // the isFree sort below.
                        if (freemiumFlag.get() == true) {
                            val icon = appContext.resources.getIdentifier(
                                "ic_globe", "drawable", appContext.packageName
                            ).toString()
                            // "Automatic" entry, favorite when a saved favorite has id "0"
                            list.add(
                                CountriesListModel(
                                    "Automatic",
                                    "0",
                                    "",
                                    icon,
                                    0,
                                    favCountryList?.firstOrNull { it.countryId == "0" } != null,
                                    "",
                                    false,
                                    FreemiumManager.smartConnectMode
                                )
                            )
                        }

                        if (!results.isNullOrEmpty()) {
                            for (countryObj in results) {

                                val table = countryObj as CountriesTable

                                val countryModel = CountriesListModel()
                                countryModel.countryName = table.name
                                countryModel.isSection = false
                                countryModel.sectionTitle = ""
                                countryModel.isFavorite = false
                                countryModel.countryId = table.id
                                countryModel.countrySlug = table.slug
                                countryModel.isFree = table.is_free
                                countryModel.tags = table.getConnectionTypes()
                                countryModel.countryIcon = appContext.resources.getIdentifier(
                                    "ic_flag_${table.iso_code!!.lowercase(Locale.getDefault())}",
                                    "drawable", appContext.packageName
                                ).toString()
                                val favObj = favCountryList?.firstOrNull { it.countryId == table.id }
                                countryModel.isFavorite = favObj != null
                                // TextUtils.isEmpty is true for null or "", and then isVirtual
                                // keeps the model's default; otherwise the text is parsed with
                                // toInt, e.g. "1" gives 1.
                                if (!TextUtils.isEmpty(table.is_virtual)) {
                                    countryModel.isVirtual = table.is_virtual?.toInt() ?: 0
                                }
                                list.add(countryModel)
                            }
                            // The same stable descending isFree sort as for cities, here including
                            // the "Automatic" row.
                            if (list.size > 1) {
                                list.sortWith { o1, o2 -> compareValues(o2.isFree, o1.isFree) }
                            }
                        }
                    }

                    override fun onError(message: String) {
                    }
                })

            // Same header rule as fetchCities: it is inserted at index 0 after the query call
            // returns.
            if (!favCountryList.isNullOrEmpty())
                list.add(
                    0,
                    CountriesListModel(
                        isSection = true,
                        sectionTitle = appContext.getString(R.string.country)
                    )
                )

            // The field is set to countriesData itself, the same instance
            // removeFilterConnectionType sets back.
            countriesData.clear()
            countriesData.addAll(list)
            countriesField.set(countriesData)
        }
    }

    // Parses the fav_cities_list preference as JSON with Gson; if parsing throws, the list stays
    // empty. An empty list is replaced by one favorites header row before it is stored.
    private fun loadFavCities() {
        val strFavCountries = Utilities.getStringPref(appContext, "fav_cities_list")
        // The TypeToken subclass keeps the generic element type at run time, so Gson builds
        // CitiesListModel items rather than untyped maps.
        val favCountryType: Type? = object : TypeToken<List<CitiesListModel>>() {}.type
        favCountryType?.let {
            var favCitiesList: ArrayList<CitiesListModel> = ArrayList()
            try {
                favCitiesList = Gson().fromJson(strFavCountries, favCountryType)
            } catch (_: Exception) {
            }
            if (favCitiesList.isEmpty()) {
                favCitiesList.add(
                    0,
                    CitiesListModel(
                        isSection = true,
                        sectionTitle = appContext.getString(R.string.favorites)
                    )
                )
            }
            favCitiesData.clear()
            favCitiesData.addAll(favCitiesList)
            favCitiesField.set(favCitiesList)
        }
    }

    // Same steps as loadFavCities for the fav_countries_list preference, but the field is set to
    // the favCountriesData instance.
    fun loadFavCountries() {
        val strFavCountries = Utilities.getStringPref(appContext, "fav_countries_list")
        val favCountryType: Type? = object : TypeToken<List<CountriesListModel>>() {}.type
        favCountryType?.let {
            var favCountryList: ArrayList<CountriesListModel> = ArrayList()
            try {
                favCountryList = Gson().fromJson(strFavCountries, favCountryType)
            } catch (_: Exception) {
            }
            if (favCountryList.isEmpty()) {
                favCountryList.apply {
                    add(
                        0,
                        CountriesListModel(
                            isSection = true,
                            sectionTitle = appContext.getString(R.string.favorites)
                        )
                    )
                }
            }
            favCountriesData.clear()
            favCountriesData.addAll(favCountryList)
            favCountriesField.set(favCountriesData)
        }
    }

    // Undoes filterConnectionType by putting both backing lists back into their fields, with the
    // same one-second loading delay.
    fun removeFilterConnectionType() {
        viewModelScope.launch  {
            showLoadingWithDelay(loadingFlag, 1000) {
                countriesField.set(countriesData)
                favCountriesField.set(favCountriesData)
            }
        }
    }

    // Copies the remote value into FreemiumManager when they differ, with null read as false.
    // Example: remote null and local true differ, so enabled becomes false.
    private fun syncFreemiumFlagValue() {
        if (firebaseRemoteManager.getEnableFreemium() != FreemiumManager.isEnabled()) {
            FreemiumManager.setEnabled(
                firebaseRemoteManager.getEnableFreemium() ?: false
            )
        }
    }

    // Syncs first so that isEnabled reflects the remote setting when the flag is computed.
    // Example: when restriction applies and the remote value is false, the flag is false and no
    // "Automatic" row is added.
    private fun setIsFreemiumFlag() {
        viewModelScope.launch {
            syncFreemiumFlagValue()
            freemiumFlag.set(
                !FreemiumManager.shouldRestrictFreemium() || FreemiumManager.isEnabled()
            )
        }
    }

    // Raises the loading flag, waits, runs loadData and clears the flag when it has finished.
    private suspend fun showLoadingWithDelay(
        loadingFlag: ObservableField<Boolean>,
        delayTimeSeconds: Long,
        loadData: () -> Unit,
    ) {
        // The whole body runs on Dispatchers.IO, including the field updates made by loadData.
        withContext(Dispatchers.IO) {
            loadingFlag.set(true)
            delay(delayTimeSeconds)
            // loadData runs in a child coroutine that is joined, so the flag clears only after it
            // returns.
            val data = launch {
                loadData()
            }
            data.join()
            loadingFlag.set(false)
        }
    }

}
