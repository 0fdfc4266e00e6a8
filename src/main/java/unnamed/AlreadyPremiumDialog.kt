/*
 * Each call to show builds a new AlertDialog on the given activity and shows it at once; the OK
 * button only dismisses it, with no other callback.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.obsavex.R

/** Tells a signed-in premium user that the account already has a plan. */
class AlreadyPremiumDialog(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.already_premium_title)
            .setMessage(R.string.already_premium_message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
