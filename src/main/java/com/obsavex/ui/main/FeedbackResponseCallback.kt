/*
 * Reports the result of a feedback submission to the user. A network error, failure or error each
 * dismisses the activity's progress dialog and shows the same error snackbar. Success shows a
 * confirmation snackbar with an acknowledge button, records an analytics event and then dismisses
 * the progress dialog.
 */
package com.obsavex.ui.main

import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.Header
import com.nispok.snackbar.Snackbar
import org.json.JSONException
import unnamed.AnalyticsEvents
import unnamed.ResponseCallback

class FeedbackResponseCallback(private val activity: MainActivity) : ResponseCallback<Header?> {
    override fun onNetworkError(message: String) {
        activity.progressDialog?.dismiss()
        Utilities.showErrorSnackbar(activity, activity.getString(R.string.feedback_error_message))

    }

    override fun onFailure(code: Int, message: String) {
        activity.progressDialog?.dismiss()
        Utilities.showErrorSnackbar(activity, activity.getString(R.string.feedback_error_message))
    }

    override fun onSuccess(response: Header?) {
        try {
            val message: String = activity.getString(R.string.feedback_success_message)
            Utilities.showActionSnackbar(
                activity,
                message,
                activity.getResources().getString(R.string.ok)
            ) { snackbar: Snackbar -> }
            AnalyticsEvents.sendFeedback()
            activity.progressDialog?.dismiss()
        } catch (e: JSONException) {

        }
    }

    /**
     * The message argument is not shown, so every non-success path displays the same generic
     * feedback error text.
     */
    override fun onError(message: String) {
        val error: String = activity.getString(R.string.feedback_error_message)
        activity.progressDialog?.dismiss()
        Utilities.showErrorSnackbar(activity, error)
    }
}
