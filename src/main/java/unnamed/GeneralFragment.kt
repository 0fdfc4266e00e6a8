/*
 * Shows the General preference page from R.xml.general_preferences and turns taps on two of its
 * entries into screen changes. onPreferenceTreeClick matches the tapped key, starts the matching
 * activity with the enter/exit animation and reports the click as handled. Any other key goes to
 * the default handling. The page is logged as a screen each time it resumes.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.obsavex.R
import com.obsavex.ui.auto_connect.AutoConnectActivity
import com.obsavex.ui.multi_port.MultiPortActivity

/**
 * The General settings page: opens the auto-connect and multi-port screens.
 */
class GeneralFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.general_preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context is null once the fragment is detached, so the background colour is set only
        // while attached.
        context?.let { view.setBackgroundColor(ContextCompat.getColor(it, R.color.default_bg)) }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "preference_auto_connect" -> startActivity(Intent(activity, AutoConnectActivity::class.java))
            "preference_multi_port" -> startActivity(Intent(activity, MultiPortActivity::class.java))
            else -> return super.onPreferenceTreeClick(preference)
        }
        activity?.overridePendingTransition(R.anim.enter, R.anim.exit)
        return true
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen("Settings-General", GeneralFragment::class.java.simpleName)
    }
}
