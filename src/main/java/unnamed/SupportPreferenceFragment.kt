/*
 * Settings screen of support entries inflated from support_preferences. onViewCreated sets the
 * background, hides dividers and builds SettingsDependencies from the host SettingsActivity and
 * its repository. Preference clicks are routed by key to handlePreferenceKey, which starts an
 * activity with the enter/exit animation or opens a support URL. onResume logs a screen view each
 * time the screen returns.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.domain.Constants
import com.obsavex.ui.about_obsavex.AboutObsavexActivity
import com.obsavex.ui.feedback.FeedbackActivity
import com.obsavex.ui.help.HelpActivity
import com.obsavex.ui.settings.SettingsActivity
import com.obsavex.ui.support_ticket.SupportTicketActivity

class SupportPreferenceFragment : PreferenceFragmentCompat() {

    private var supportController: SettingsDependencies? = null
    private var settingsActivity: SettingsActivity? = null

    override fun onResume() {
        super.onResume()
        val screenName = this.javaClass.simpleName
        val param = "Settings-Support"
        Analytics.logScreen(param, screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.run {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg))
        }

        // The host must be a SettingsActivity. A null or different activity makes this cast throw.
        settingsActivity = activity as SettingsActivity
        settingsActivity?.run {
            // obsavexRepository must already be set when the view is created, or this throws.
            supportController = SettingsDependencies(this, obsavexRepository!!)
        }

        // A transparent divider that is 1 pixel high leaves a small gap between rows instead of a
        // visible line.
        setDivider(ColorDrawable(Color.TRANSPARENT))
        setDividerHeight(1)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.support_preferences, rootKey)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        // Only a non-null key while the fragment is attached reaches handlePreferenceKey.
        // Otherwise the click is ignored.
        preference?.run {
            key?.run {
                if (activity != null) {
                    handlePreferenceKey(this)
                }
            }
        }
        // The click is always reported as unhandled, even when handlePreferenceKey acted on it.
        // Its Boolean result is discarded.
        return false
    }

    private fun handlePreferenceKey(key: String): Boolean {
        // Unknown keys return false. The two no-action keys still count as handled and return
        // true.
        when (key) {
            "preference_feedback" -> {
                Intent(context, FeedbackActivity::class.java).run {
                    startActivity(this)
                }
                // The custom animation is applied right after startActivity. If settingsActivity
                // is null, the default transition is used.
                settingsActivity?.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
            "preference_support_ticket" -> {
                Intent(context, SupportTicketActivity::class.java).run {
                    startActivity(this)
                }
                settingsActivity?.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
            "preference_support_center" -> {
                openUrl(Constants.support)
            }
            "preference_frequently_ask_questions" -> {
                Intent(context, HelpActivity::class.java).run {
                    startActivity(this)
                }
                settingsActivity?.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
            "preference_about_us" -> {
                Intent(context, AboutObsavexActivity::class.java).run {
                    startActivity(this)
                }
                settingsActivity?.overridePendingTransition(R.anim.enter, R.anim.exit)
            }
            "preference_ideas_forum" -> {
                // handled without any action
            }
            "preference_reddit" -> {
                // handled without any action
            }
            else -> return false
        }
        return true
    }

    private fun openUrl(url: String) {
        // The constant is resolved with the context through Utilities before it is parsed. This
        // local shadows the parameter.
        val url = Utilities.getStringOrNull(requireContext(), url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this URI.
        startActivity(intent)
    }
}
