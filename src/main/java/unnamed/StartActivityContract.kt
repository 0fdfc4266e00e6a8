/*
 * An activity result contract that launches the given Intent unchanged and wraps the returned
 * result code and data in an ActivityResult.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class StartActivityContract : ActivityResultContract<Intent, ActivityResult>() {
    companion object

    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?) =
        ActivityResult(resultCode, intent)
}
