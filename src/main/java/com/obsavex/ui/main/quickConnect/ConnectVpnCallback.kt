/*
 * Turns a fetched protocol row into VPN connection settings and starts the connection through the
 * app's atomManager. onSuccess builds a VPNProperties.Builder from the username and protocol, then
 * adds split tunneling, automatic port and IKS according to the connecting profile and stored
 * preferences. It then picks credentials, applying a default-account fallback for freemium users.
 * Every failure path (empty credentials, an AtomValidationException, or onError) shows an error on
 * the shared QuickConnectPresenter.activity, sends an unable-to-connect analytics event and calls
 * presenter.resetToDisconnected(). State is shared through static QuickConnectPresenter fields,
 * ConnectionProfile.getConnectingProfile() and MainActivity.packageSet.
 */
package com.obsavex.ui.main.quickConnect

import android.os.Handler
import android.text.TextUtils
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.Protocol
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.valvanex.db.callbacks.GeneralCallback
import com.valvanex.db.dbModels.protocol.ProtocolTable
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.main.MainActivity
import org.json.JSONException
import unnamed.AnalyticsEvents
import unnamed.PasswordEncryptor

/** Builds the VPN properties and credentials for the fetched protocol and starts the connection. */
internal class ConnectVpnCallback(
    private val username: String?,
    private val presenter: QuickConnectPresenter
) : GeneralCallback<ProtocolTable?> {
    /**
     * Lives in the companion so the delayed lambda posted after connect can clear the static
     * isConnecting flag without reaching into the presenter.
     */
    private companion object { fun clearConnectingFlag() { QuickConnectPresenter.isConnecting = false } }

    override fun onSuccess(protocolTable: ProtocolTable?) {
        val protocol = Protocol()
        // Both the slug and the name are forced non-null, so a null row or null field throws a
        // NullPointerException here, which none of the catch blocks below handle.
        protocol.protocol = protocolTable?.getSlug()!!
        protocol.name = protocolTable.getName()!!
        // Read before the try block; the multi-port flag is applied to the builder further down.
        val isMultiPort = ConnectionProfile.getConnectingProfile().isMultiPortEnabled
        try {
            // A null username throws a NullPointerException, which the AtomValidationException
            // catch does not handle.
            val properties = VPNProperties.Builder(username!!, protocol)
            // Split tunneling is applied only when the profile enables it and packageSet holds at
            // least one package. A null packageSet throws here. The allow_app preference chooses
            // between withSplitTunneling and withReverseSplitTunneling for the same package array.
            if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled && MainActivity.packageSet!!.isNotEmpty()) {
                if (Utilities.getBooleanPref(QuickConnectPresenter.activity, "allow_app")) properties.withSplitTunneling(MainActivity.packageSet!!.toTypedArray())
                else properties.withReverseSplitTunneling(MainActivity.packageSet!!.toTypedArray())
            }
            if (isMultiPort) properties.withAutomaticPort()
            if (Utilities.getBooleanPref(QuickConnectPresenter.activity, "key_iks"))
                properties.withIKSEnabled()

            // The dialed_with_default_account_chk preference selects whether the profile's default
            // account or its own sVPN credentials are used.
            val vpnusername: String?
            val vpnpassword: String?
            if (Utilities.getBooleanPref(
                    QuickConnectPresenter.activity,
                    "dialed_with_default_account_chk"
                )
            ) {
                vpnusername = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                vpnpassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
            } else {
                vpnusername = ConnectionProfile.getConnectingProfile().getsVPNUserName()
                vpnpassword = ConnectionProfile.getConnectingProfile().getsVPNPassword()
            }

            var finalUsername = vpnusername
            var finalPassword = vpnpassword
            // Only freemium users get the fallback. For example, a freemium user with an empty
            // sVPN password is switched to the default account and the flag is stored as true.
            // Non-freemium users leave the stored flag untouched.
            if (FreemiumManager.isFreemiumUser()) {
                if (TextUtils.isEmpty(finalUsername) || TextUtils.isEmpty(finalPassword)) {
                    finalUsername = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                    finalPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk",
                        true
                    )
                } else {
                    Utilities.putBooleanPref(
                        AppController.getInstance(),
                        "dialed_freemium_user_with_default_account_chk",
                        false
                    )
                }
            }

            // Checked after the fallback, so this branch is reached only when even the chosen or
            // default credentials are empty.
            if (TextUtils.isEmpty(finalUsername) || TextUtils.isEmpty(finalPassword)) {
                try {
                    presenter.showErrorMessage(
                        QuickConnectPresenter.activity,
                        QuickConnectPresenter.activity!!.getString(R.string.general_error_message_validation)
                    )
                    // Reports with code 0 and a fixed message. Only a JSONException is swallowed,
                    // so other exceptions from here propagate.
                    AnalyticsEvents.sendVpnUnableToConnect(
                        0, "VPN Credentials are empty", 0, "", null,
                        presenter.connectionAttempt, presenter.isErrorShown,
                        ConnectionProfile.getConnectingProfile().sessionId, null,
                        ConnectionDetails.getConnectionDetails().protocol,
                        presenter.connectAttempted
                    )
                } catch (ignored: JSONException) { }
                // Runs whether or not the error message and analytics call succeeded.
                presenter.resetToDisconnected()
            } else {
                // If decryption throws, the password stays empty and the connection goes ahead
                // with it.
                var password = ""
                try {
                    password = PasswordEncryptor.decrypt(finalPassword)
                } catch (ex: Exception) {
                }
                try {
                    // Credentials are set before connect, so the connect call uses this username
                    // and decrypted password.
                    AppController.getInstance()!!.atomManager!!.setVPNCredentials(
                        VPNCredentials(finalUsername, password)
                    )
                    AppController.getInstance()!!.atomManager!!.connect(
                        QuickConnectPresenter.activity,
                        properties.build()
                    )
                    // These presenter flags are set only when connect returned without throwing.
                    presenter.setFailoverEnabled(true)
                    presenter.isRouted = true
                    presenter.connectInProgress = true
                    // The no-argument Handler binds to the calling thread's looper, so this
                    // callback must run on a looper thread. The posted task clears isConnecting
                    // after 10000 ms, which is 10 seconds.
                    val handler = Handler()
                    handler.postDelayed({ clearConnectingFlag() }, 10000)
                } catch (e: AtomValidationException) {
                    // Catches validation failures from setVPNCredentials or connect. The outer
                    // catch covers failures from the builder calls above.
                    onConnectError(e)
                }
            }
        } catch (e: AtomValidationException) {
            onConnectError(e)
        }
    }

    /** Shows the general error, reports the failed attempt and resets the presenter. */
    private fun onConnectError(e: AtomValidationException) {
        e.printStackTrace()
        // Unlike the other error paths, this catch swallows any Exception, so the reset below
        // always runs.
        try {
            presenter.showErrorMessage(
                QuickConnectPresenter.activity,
                QuickConnectPresenter.activity!!.getString(R.string.general_error_message)
            )
            // Unlike the other reports, this passes the exception's own code, message and cause
            // message.
            AnalyticsEvents.sendVpnUnableToConnect(
                e.code, e.message, 0, "", e.cause?.message,
                presenter.connectionAttempt, presenter.isErrorShown,
                ConnectionProfile.getConnectingProfile().sessionId, null,
                ConnectionDetails.getConnectionDetails().protocol,
                presenter.connectAttempted
            )
        } catch (ignored: Exception) { }
        presenter.resetToDisconnected()
    }

    /**
     * The message argument is not used; the analytics text is fixed.
     */
    override fun onError(message: String) {
        try {
            presenter.showErrorMessage(
                QuickConnectPresenter.activity,
                QuickConnectPresenter.activity!!.getString(R.string.general_error_message)
            )
            AnalyticsEvents.sendVpnUnableToConnect(
                0, "Exception getting fastest smart connect server", 0, "", null,
                presenter.connectionAttempt, presenter.isErrorShown,
                ConnectionProfile.getConnectingProfile().sessionId, null,
                ConnectionDetails.getConnectionDetails().protocol,
                presenter.connectAttempted
            )
        } catch (ignored: JSONException) { }
        presenter.resetToDisconnected()
    }
}
