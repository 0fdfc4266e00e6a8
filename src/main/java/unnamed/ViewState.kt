package unnamed

import android.content.Context

/** What the promotion screen's layout is bound to: the app context its texts come from. */
class ViewState(val context: Context)
