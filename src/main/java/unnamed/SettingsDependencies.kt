/*
 * Bundles the settings activity with an ApiRequestManager so both can be handed over as one value.
 */
package unnamed

import com.obsavex.ui.settings.SettingsActivity

class SettingsDependencies(
    val activity: SettingsActivity,
    val repository: ApiRequestManager,
)
