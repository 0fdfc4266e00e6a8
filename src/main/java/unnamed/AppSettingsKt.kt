/*
 * Opens the system app-details settings screen for one fixed package, started as a new task from
 * the given activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun openAppSettings(activity: Activity) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The "package" scheme with a null fragment picks which app's details page opens.
    val uri: Uri = Uri.fromParts("package", "com.obsavex", null)
    intent.data = uri
    activity.startActivity(intent)
}
