/*
 * Shows the advanced settings preferences from XML and routes taps on the protocol and split
 * tunnelling entries. Logged-in users whose connecting profile is premium open the matching
 * screen, and everyone else is sent to onboarding. updateSummaries refreshes the summaries of both
 * entries. It runs when the view is created, on every resume and on every local broadcast with the
 * split tunneling status action. The receiver for that broadcast is registered in onAttach and
 * unregistered in onDestroy.
 */
package com.obsavex.ui.settings.advanced

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.BadgePreference
import com.obsavex.core.common.Utilities
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.authentication.ivacyonboarding.OnBoardingScreen
import com.obsavex.ui.protocols.ProtocolsActivity
import com.obsavex.ui.split_tunneling.SplitTunnelingActivity
import unnamed.Analytics
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class AdvancedFragment : PreferenceFragmentCompat() {
    private var protocolPreference: BadgePreference? = null
    private var splitTunnelingPreference: BadgePreference? = null
    /**
     * Only updateSummaries writes this; it holds the stored protocol name read by the latest
     * refresh.
     */
    private var selectedProtocolName: String? = null

    /**
     * The receiver ignores the intent's contents, so any matching broadcast triggers a full
     * refresh.
     */
    private val splitTunnelingStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateSummaries()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.advanced_preferences, rootKey)
    }

    companion object {}

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // preference has a non-null type, so this block always runs.
        preference?.let {
            val key = it.key
            // Both keys use the same gate: the "login_chk" preference must be true and
            // getiIsPremium() must equal 1. If either fails, the tap opens OnBoardingScreen
            // instead.
            if (key == "preference_protocol") {
                if (Utilities.getBooleanPref(activity, "login_chk") &&
                    ConnectionProfile.getConnectingProfile().getiIsPremium() == 1
                ) {
                    startActivity(Intent(activity, ProtocolsActivity::class.java))
                } else {
                    startActivity(Intent(activity, OnBoardingScreen::class.java))
                }
            } else if (key == "preference_split_tunnelling") {
                if (Utilities.getBooleanPref(activity, "login_chk") &&
                    ConnectionProfile.getConnectingProfile().getiIsPremium() == 1
                ) {
                    startActivity(Intent(activity, SplitTunnelingActivity::class.java))
                } else {
                    startActivity(Intent(activity, OnBoardingScreen::class.java))
                }
            }
        }

        // The superclass is called for every click, handled or not, and its result is what gets
        // returned.
        return super.onPreferenceTreeClick(preference)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If activity is null at attach time, no receiver is registered and summaries then refresh
        // only on view creation and resume.
        activity?.let { activity ->
            val intentFilter = IntentFilter("action_update_split_tunneling_status")
            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(splitTunnelingStatusReceiver, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This pairs with the registration in onAttach; onDestroy runs before the fragment
        // detaches, so requireContext can still return a context here.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(splitTunnelingStatusReceiver)
    }

    override fun onResume() {
        super.onResume()
        updateSummaries()

        Analytics.logScreen("Settings-Advanced", AdvancedFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { view.setBackgroundColor(ContextCompat.getColor(it, R.color.default_bg)) }
        // onResume runs updateSummaries again, so the first display refreshes twice.
        updateSummaries()
    }


    private fun updateSummaries() {
        // The preferences are looked up again on each call, and the split tunneling summary is
        // always the same fixed string whatever its state.
        splitTunnelingPreference = findPreference("preference_split_tunnelling") as BadgePreference?
        splitTunnelingPreference?.setSummary(context?.getString(R.string.split_tunneling_summary))

        protocolPreference = findPreference("preference_protocol") as BadgePreference?

        if (Utilities.getBooleanPref(context, "login_chk") &&
            !FreemiumManager.isFreemiumUser()) {

            // Only logged-in users who are not freemium see a stored protocol name; everyone else
            // sees the automatic label.
            selectedProtocolName = Utilities.getStringOrNull(context, "protocol_name")

            // A null name and an empty name both fall back to the automatic label: "" takes the
            // first branch's else, and null takes the elvis branch.
            selectedProtocolName?.let {
                protocolPreference?.setSummary(if (it.isNotEmpty()) selectedProtocolName else context?.getString(R.string.automatic))
            } ?: protocolPreference?.setSummary(getString(R.string.automatic))

        } else {
            protocolPreference?.setSummary(getString(R.string.automatic))
        }
    }
}
