/*
 * create matches the requested class exactly and builds a fresh view model from the objects this
 * factory holds, so every model it builds shares those same dependencies.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obsavex.ui.fttp_pricing.billing.BillingViewModel
import com.obsavex.ui.main.locations.countries.LocationViewModel
import com.obsavex.ui.promotional.PromotionalViewModel
import com.valvanex.db.dbModels.cities.CitiesRepository
import com.valvanex.db.dbModels.countries.CountriesRepository
import com.valvanex.firebase.IFirebaseRemoteManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The view-model factory the component hands to screens (BaseActivity.viewModelFactory): builds
 * each view model those screens ask for from the app-wide objects it holds.
 */
@Singleton
class SyncManager @Inject constructor(
    private val context: Context,
    private val countriesRepository: CountriesRepository,
    private val citiesRepository: CitiesRepository,
    private val apiRequestManager: ApiRequestManager,
    private val adjustHelper: AdjustHelper,
    private val firebaseRemoteManager: IFirebaseRemoteManager
) : ViewModelProvider.Factory {

    /**
     * The unchecked cast holds because each branch builds exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        // Matching uses equality, so a subclass of a listed view model is not recognised and, like
        // any other class, ends in an IllegalArgumentException that names it.
        PromotionalViewModel::class.java -> PromotionalViewModel(context, apiRequestManager)
        BillingViewModel::class.java -> BillingViewModel(context, apiRequestManager, adjustHelper)
        LocationViewModel::class.java ->
            LocationViewModel(context, countriesRepository, citiesRepository, firebaseRemoteManager)
        else -> throw IllegalArgumentException("Unknown view model " + modelClass.name)
    } as T
}
