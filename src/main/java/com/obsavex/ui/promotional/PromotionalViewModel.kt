/*
 * Fetches promotional plans through the repository and turns the response into a plan item, a flat
 * sorted package list and an optional countdown. loadPlans passes a callback whose success path
 * goes to setPlanData; its three failure paths publish a message to the error flow on the main
 * dispatcher. setPlanData rebuilds the shared packageItems list, emits a copy to packages and sets
 * the loading field around the work. When the plan shows a timer, startTimer updates the timer
 * field every second and signals loadingFlow when it ends.
 */
package com.obsavex.ui.promotional

import android.content.Context
import android.os.CountDownTimer
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.obsavex.core.common.Utilities
import com.obsavex.core.common.extensions.launchItemInCoroutine
import com.obsavex.data.models.APackage
import com.obsavex.data.models.promotional.PromotionalPlanItemModel
import com.obsavex.data.models.promotional.PromotionalPlanModel
import com.obsavex.data.models.promotional.PromotionalTimerModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ApiRequestManager
import unnamed.AppDispatchers
import unnamed.BaseViewModel
import unnamed.ResponseCallback

class PromotionalViewModel @Inject constructor(private val context: Context, private val repository: ApiRequestManager) :
    BaseViewModel() {

    private val dispatchers: AppDispatchers by lazy { AppDispatchers() }

    val planItem = ObservableField<PromotionalPlanItemModel>()

    /**
     * Starts with a default model so bindings have a value before the first tick.
     */
    val timer = ObservableField<PromotionalTimerModel>().apply {
        set(PromotionalTimerModel())
    }
    val loading: ObservableField<Boolean> = ObservableField<Boolean>().apply {
        set(false)
    }

    // Emits once the promotional countdown has finished
    private val mutableLoading: MutableSharedFlow<Boolean> = MutableSharedFlow(0, 0, BufferOverflow.SUSPEND)
    /**
     * With no replay and no buffer, a signal emitted while nobody collects is lost, so the screen
     * must be collecting before the countdown ends.
     */
    val loadingFlow: SharedFlow<Boolean> = mutableLoading.asSharedFlow()

    private val mutableError: MutableStateFlow<String?> = MutableStateFlow(null)
    val error: StateFlow<String?> = mutableError.asStateFlow()

    private val mutablePackages: MutableStateFlow<List<APackage>> = MutableStateFlow(emptyList())
    val packages: StateFlow<List<APackage>> = mutablePackages.asStateFlow()

    /**
     * The same list is reused across loads and cleared at the start of each setPlanData, so
     * packages from earlier loads do not pile up.
     */
    var packageItems: ArrayList<APackage> = ArrayList()
        private set


    fun loadPlans() {
        val clientId = Utilities.getStringOrNull(context, "client_id")
        val currency = "usd"
        val ipCode = Utilities.getStringOrNull(context, "iso_code")
        repository.getPromotionalPlans(clientId, currency, ipCode,
            object : ResponseCallback<PromotionalPlanModel> {
                override fun onSuccess(model: PromotionalPlanModel?) {
                    setPlanData(model)
                }

                override fun onNetworkError(error: String?) {
                    mutableError.launchItemInCoroutine(dispatchers.main(), error)
                }

                override fun onFailure(errorCode: Int, message: String?) {
                    // Only the message is forwarded; errorCode is dropped.
                    mutableError.launchItemInCoroutine(dispatchers.main(), message)
                }

                override fun onError(error: String?) {
                    mutableError.launchItemInCoroutine(dispatchers.main(), error)
                }
            })
    }

    fun setLoading(value: Boolean) {
        // viewModelScope runs on the main thread, so the field changes there even when called from
        // another thread.
        viewModelScope.launch {
            loading.set(value)
        }
    }

    private fun setPlanData(model: PromotionalPlanModel?) {
        viewModelScope.launch {
            loading.set(true)
            packageItems.clear()
            // A null model or body skips the plan and timer, but the cleared list is still emitted
            // and loading is reset to false.
            model?.body?.let {
                planItem.set(it)
                if (it.timerVisibility()) {
                    // The duration is in seconds, and null counts as zero; for example, 90 becomes
                    // 90000 ms.
                    startTimer(TimeUnit.SECONDS.toMillis(it.iTimerDuration?.toLong() ?: 0L))
                }

                // Products follow the order of aProductId, taking the first oProduct whose id
                // matches; an id with no match yields null and adds no packages. Each package is
                // stamped with its product's id, or 0 when that id is null.
                it.aProductId?.map { productId ->
                    it.oProduct?.find { product ->
                        product.iProductId == productId.toInt()
                    }
                }?.forEach { productItem ->
                    val packs = productItem?.let { product ->
                        product.aPackages?.map { pack ->
                            pack.setiProductId(product.iProductId ?: 0)
                            pack
                        }
                    }
                    packageItems.addAll(packs ?: emptyList())

                    // Sort the list based on iSortOrder in ascending order
                    packageItems.sortWith { first, second -> first.getiSortOrder() - second.getiSortOrder() }

                }
            }
            // A snapshot of the list is emitted on every load. StateFlow skips a value equal to
            // its current one, so collectors are told again only when the packages differ.
            mutablePackages.emit(packageItems.toList())
            loading.set(false)
        }
    }

    private fun startTimer(duration: Long) {
        viewModelScope.launch {
            // Ticks every 1000 ms; every load that shows a timer starts another countdown.
            object : CountDownTimer(duration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timer.set(formatRemaining(millisUntilFinished))
                }

                override fun onFinish() {
                    timer.set(formatRemaining(0L))
                    mutableLoading.launchItemInCoroutine(dispatchers.main(), true)
                }

            }.start()
        }
    }

    /**
     * Days are not wrapped, while the other units are the remainder after the larger unit;
     * 90061000 ms gives "01", "01", "01", "01".
     */
    private fun formatRemaining(timeRemaining: Long): PromotionalTimerModel {
        val days = TimeUnit.MILLISECONDS.toDays(timeRemaining)
        val hours = TimeUnit.MILLISECONDS.toHours(timeRemaining) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeRemaining) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeRemaining) % 60
        return PromotionalTimerModel(
            String.format("%02d", days),
            String.format("%02d", hours),
            String.format("%02d", minutes),
            String.format("%02d", seconds)
        )
    }
}
