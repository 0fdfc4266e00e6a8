/*
 * Handles the feedback submit tap: with non-empty text it hides the keyboard, closes the dialog,
 * shows the activity's progress dialog and sends the rating and text through the repository,
 * leaving the outcome to FeedbackResponseCallback.
 */
package com.obsavex.ui.main

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.obsavex.core.common.Utilities

class FeedbackClickListener(
    private val text: EditText,
    private val activity: MainActivity,
    private val dialog: AlertDialog,
    private val rating: Float
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Empty text leaves the dialog open and sends nothing.
        if (text.text.toString().isEmpty()) return;
        Utilities.hideKeyboardFor(
            activity,
            text
        )
        dialog.dismiss()
        val username: String? = Utilities.getStringOrNull(activity, "client_id")
        activity.progressDialog?.show()
        // The rating is truncated to an integer, so a rating of 3.5 is sent as 3.
        activity.getObsavexRepository().sendFeedback(
            rating.toInt(),
            text.text.toString(),
            username,
            null, FeedbackResponseCallback(activity)
        )
    }
}
