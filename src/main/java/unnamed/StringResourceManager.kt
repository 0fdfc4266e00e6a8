/*
 * getString resolves an id through the held Context; an unknown id throws
 * Resources.NotFoundException.
 */
package unnamed

import android.content.Context
import androidx.annotation.StringRes

import javax.inject.Inject

/**
 * Gives the error factories the app's strings without handing them a Context.
 */
class StringResourceManager @Inject constructor(private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)
}
