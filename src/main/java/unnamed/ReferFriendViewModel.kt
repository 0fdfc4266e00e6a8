/*
 * getReferData starts one request on its first call and returns referData, which load fills with
 * the answer or with null; loading, error, message and shareIntent are separate streams for the
 * screen to observe. The repository is injected inside load, so AppController and its component
 * must exist before the first read.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.data.models.ReferBody
import com.obsavex.ui.ConnectionProfile
import javax.inject.Inject

/**
 * The refer-a-friend content of the account (title, description, share message and referral link,
 * from getReferralContent), read once the screen first asks for it; sharing hands out the share
 * message with the link.
 */
class ReferFriendViewModel : BaseViewModel() {

    @Inject
    lateinit var obsavexRepository: ApiRequestManager

    private val referData = MutableLiveData<ReferBody?>()
    private val loading = MutableLiveData<Boolean>()
    private val message = MutableLiveData<String>()
    private val error = MutableLiveData<String>()
    private val shareIntent = MutableLiveData<Intent>()
    /**
     * Set before load starts, so the request happens once per view model and a failed one is not
     * retried.
     */
    private var requested = false

    fun getReferData(): LiveData<ReferBody?> {
        if (!requested) {
            requested = true
            load()
        }
        return referData
    }

    fun getLoading(): LiveData<Boolean> = loading

    fun getMessage(): LiveData<String> = message

    fun getError(): LiveData<String> = error

    fun getShareIntent(): LiveData<Intent> = shareIntent

    private fun load() {
        // Injection must happen before obsavexRepository is read below; with no AppController or
        // component it is skipped, and reading the lateinit field then throws.
        AppController.getInstance()?.getAppComponent()?.injectReferFriendViewModel(this)
        // LiveData.value may only be set on the main thread, so getReferData must be called there.
        loading.value = true
        obsavexRepository.getReferralContent(ConnectionProfile.getConnectingProfile().getClientId(), object : ResponseCallback<ReferBody> {
            override fun onSuccess(response: ReferBody) {
                loading.value = false
                referData.value = response
            }

            override fun onError(error: String) {
                loading.value = false
                referData.value = null
                // The qualifier is needed because the callback's parameter named error hides the
                // field.
                this@ReferFriendViewModel.error.value = error
            }
        })
    }

    fun onShareClick(view: View) {
        // Before data arrives, or after an error, a click shares nothing.
        val body = referData.value ?: return
        // The text is share_message, one space, then referral_url: message "Try it" and link L
        // give "Try it L".
        shareIntent.value = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, body.title)
            .putExtra(Intent.EXTRA_TEXT, body.share_message + " " + body.referral_url)
    }

    /** A finished share is confirmed with a message. */
    fun onShareCompleted() {
        // The !! throws when there is no AppController.
        message.value = AppController.getInstance()!!.getString(R.string.referral_shared)
    }
}
