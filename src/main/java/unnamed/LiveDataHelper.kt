package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LiveData

/**
 * Whether the app shows its light (day) theme; screens observe it to pick dark status bar icons.
 */
class LiveDataHelper(context: Context) : LiveData<Boolean>(
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
)
