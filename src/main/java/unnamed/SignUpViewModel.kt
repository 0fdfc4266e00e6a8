/*
 * Holds the sign-up screen's view state and its navigation target as LiveData. The state is built
 * from AppController.getInstance() at construction and throws if that returns null.
 * onContinueClicked posts an Intent for FttpPricingActivity when the "login_chk" preference is
 * true, and for SignUpActivity otherwise, leaving an observer to start it.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.obsavex.AppController
import com.obsavex.core.common.Utilities
import com.obsavex.ui.authentication.signUp.SignUpActivity
import com.obsavex.ui.fttp_pricing.FttpPricingActivity

class SignUpViewModel : BaseViewModel() {

    val viewState = MutableLiveData<ViewState>()
    val navigationEvent = MutableLiveData<Intent>()

    init {
        loadInitialState()
    }

    private fun loadInitialState() {
        viewState.value = ViewState(AppController.getInstance()!!)
    }

    fun onContinueClicked(view: View) {
        if (Utilities.getBooleanPref(view.context, "login_chk")) {
            navigationEvent.value = Intent(view.context, FttpPricingActivity::class.java)
        } else {
            navigationEvent.value = Intent(view.context, SignUpActivity::class.java)
        }
    }
}
