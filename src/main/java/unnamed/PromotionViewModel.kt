/*
 * Keeps the promotion slider's data in LiveData for the activity to observe, and in
 * ObservableFields for the layout's button texts. initialize fills the title, description and
 * screens from the launching intent. A click posts an Intent to startScreenEvent rather than
 * starting it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.obsavex.data.models.notification_policies.NotificationScreens
import com.obsavex.ui.fttp_pricing.FttpPricingActivity

/**
 * The promotion slider's state: the title and description of the policy that opens it (intent
 * extras "title" and "description"), the screens it is handed, and the button titles of the page
 * shown. The button leads to the plans.
 */
class PromotionViewModel : BaseViewModel() {

    val startScreenEvent = MutableLiveData<Intent>()
    val screensData = MutableLiveData<ArrayList<NotificationScreens>>()
    val titleData = MutableLiveData<String>()
    val subtitleData = MutableLiveData<String>()
    val buttonTitle = ObservableField<String>()
    val lblButtonTitle = ObservableField<String>()

    fun initialize(intent: Intent, screens: List<NotificationScreens>, context: Context) {
        // A missing extra becomes an empty string, not null.
        titleData.value = intent.getStringExtra("title") ?: ""
        subtitleData.value = intent.getStringExtra("description") ?: ""
        // Copied into a new list, so later changes to the caller's list do not reach observers.
        screensData.value = ArrayList(screens)
    }

    fun updateButtonTitle(title: String?) {
        buttonTitle.set(title)
    }

    fun updateLblButtonTitle(title: String?) {
        lblButtonTitle.set(title)
    }

    fun onButtonClick(view: View) {
        // Uses the clicked view's context; setting value requires the main thread, which is where
        // clicks arrive.
        startScreenEvent.value = Intent(view.context, FttpPricingActivity::class.java)
    }
}
