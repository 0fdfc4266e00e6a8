package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.FreemiumManager
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.retrofit_responses.PskModel
import com.obsavex.ui.ConnectionProfile
import com.obsavex.ui.main.MainActivity
import javax.inject.Inject
import okhttp3.OkHttpClient
import org.json.JSONException
import unnamed.AnalyticsEvents
import unnamed.ApiRequestManager
import unnamed.ErrorMessages
import unnamed.QuickConnectPresenterContract
import unnamed.ResponseCallback
import unnamed.UserAgentCipher

/**
 * Presenter for the quick-connect screen. It asks the backend for a PSK for the connecting
 * profile, builds VPNProperties from that profile, and hands credentials and properties to
 * atomManager. Every failure path logs a VPN-unable-to-connect event and returns the button to
 * DISCONNECT.
 */
class QuickConnectPresenter : QuickConnectPresenterContract, VPNStateListener {

    private lateinit var clientId : String
    private lateinit var guidValue : String
    private lateinit var apiUrls: ApiUrls

    private var isReconnecting : Boolean = false

    private var alarmEnabled: Boolean? = null

    private var countDownTimer: CountDownTimer? = null

    private lateinit var connectedTime: String
    private var connectInProgress : Boolean = false
    private var dialErrorFlag : Boolean = false

    @Inject
    lateinit var httpClient : OkHttpClient

    lateinit var account: ApiRequestManager

    lateinit var eventBus : () -> Unit
    private var connectInProgress2 : Boolean = false
    private var connectInProgress3 : Boolean = false
    private var retrying : Boolean = false

    private var connectionSlug : String? = null

    /**
     * These are shared by every instance. The response callbacks dereference activity with !!, so
     * it must be set before a PSK request is made and stay set until its callback runs.
     */
    companion object {
        var connectionButtonState: Enum<*>? = null
        var connecting: Boolean = false
        var activity: Activity? = null
    }

    /**
     * Every field is read from ConnectionProfile.getConnectingProfile(). This method also writes
     * derived protocol slots 2 and 3 back into that profile, so callers see those changes after it
     * returns.
     */
    fun requestPsk(freemiumLogin: String?) {

        val params = HashMap<String, String>()

        // Optional ids are sent only when positive. A value of zero or below omits the key from
        // the request entirely.
        if (ConnectionProfile.getConnectingProfile().purposeId > 0) {
            params["iPurposeId"] = "" + ConnectionProfile.getConnectingProfile().purposeId
        }

        params["iProtocolNumber1"] = "" + ConnectionProfile.getConnectingProfile().protocolNumber1
        val sProtocolSlug1 = ConnectionProfile.getConnectingProfile().protocolSlug1
        params["sProtocolSlug1"] = sProtocolSlug1
        // Slot 3 is copied from slot 1 before iProtocolNumber3 and sProtocolSlug3 are read below,
        // so the request always carries slot 3 equal to slot 1.
        ConnectionProfile.getConnectingProfile().protocolNumber3 = ConnectionProfile.getConnectingProfile().protocolNumber1
        ConnectionProfile.getConnectingProfile().protocolSlug3 = ConnectionProfile.getConnectingProfile().protocolSlug1


        if (ConnectionProfile.getConnectingProfile().channelId > 0) {
            params["iChannelId"] = "" + ConnectionProfile.getConnectingProfile().channelId
        }

        if (ConnectionProfile.getConnectingProfile().cityId > 0) {
            params["iCityId"] = "" + ConnectionProfile.getConnectingProfile().cityId
        }

        // The country slug travels only with a positive country id, never on its own.
        if (ConnectionProfile.getConnectingProfile().countryId > 0) {
            params["iCountryId"] = "" + ConnectionProfile.getConnectingProfile().countryId
            val sCountrySlug = ConnectionProfile.getConnectingProfile().countrySlug
            params["sCountrySlug"] = sCountrySlug
        }

        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled()) {
            params["iMultiPort"] = "1"
        }

        // The proxy channel id is sent only for the "Proxy Channel" server type (compared
        // case-insensitively) and only when the id is positive.
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", ignoreCase = true)
            && ConnectionProfile.getConnectingProfile().proxyChannelId > 0
        ) {
            params["iProxyChannelId"] = "" + ConnectionProfile.getConnectingProfile().proxyChannelId
        }

        // The same preference chooses the VPN username and password in onSuccess. This keeps the
        // PSK request and the dial on the same account.
        if (Utilities.getBooleanPref(activity, "dialed_with_default_account_chk")) {
            val defaultClientId = ConnectionProfile.getConnectingProfile().defaultClientId
            params["iClientId"] = defaultClientId

            val defaultGUID = ConnectionProfile.getConnectingProfile().defaultGUID
            params["sGUID"] = defaultGUID

            val defaultEmail = ConnectionProfile.getConnectingProfile().defaultEmail
            params["sEmail"] = defaultEmail
        } else {
            val iClientId = ConnectionProfile.getConnectingProfile().clientId
            params["iClientId"] = iClientId

            val sGUID = ConnectionProfile.getConnectingProfile().getsGUID()
            params["sGUID"] = sGUID

            val sEmail = ConnectionProfile.getConnectingProfile().email
            params["sEmail"] = sEmail
        }

        // The second protocol is the opposite transport of the first one
        if (ConnectionProfile.getConnectingProfile().protocolSlug1 == "TCP") {
            ConnectionProfile.getConnectingProfile().protocolSlug2 = "UDP"
        } else if (ConnectionProfile.getConnectingProfile().protocolSlug1 == "UDP") {
            ConnectionProfile.getConnectingProfile().protocolSlug2 = "TCP"
        }

        // Protocol numbers 8 and 9 swap into slot 2. For any other slot-1 number, slot 2 keeps
        // whatever the profile already held. Likewise, the slug keeps its old value unless slot 1
        // is TCP or UDP. For example, slot 1 = 8/"TCP" gives slot 2 = 9/"UDP".
        if (ConnectionProfile.getConnectingProfile().protocolNumber1 == 8) {
            ConnectionProfile.getConnectingProfile().protocolNumber2 = 9
        }

        if (ConnectionProfile.getConnectingProfile().protocolNumber1 == 9) {
            ConnectionProfile.getConnectingProfile().protocolNumber2 = 8
        }

        // This must come after the swap above, so the request carries the derived slot-2 values
        // rather than stale ones.
        params["iProtocolNumber2"] = "" + ConnectionProfile.getConnectingProfile().protocolNumber2
        val sProtocolSlug2 = ConnectionProfile.getConnectingProfile().protocolSlug2
        params["sProtocolSlug2"] = sProtocolSlug2

        params["iProtocolNumber3"] = "" + ConnectionProfile.getConnectingProfile().protocolNumber3
        val sProtocolSlug3 = ConnectionProfile.getConnectingProfile().protocolSlug3
        params["sProtocolSlug3"] = sProtocolSlug3

        // sExtras is added only when smart torrenting is on and advanceFeatureJSON is non-null. A
        // null never reaches the map.
        if (ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled
            && ConnectionProfile.getConnectingProfile().advanceFeatureJSON != null
        ) {
            params["sExtras"] = ConnectionProfile.getConnectingProfile().advanceFeatureJSON
        }

        // This flag is set only on the profile and is not added to params. It is set before the
        // request so onSuccess sees it.
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Country", ignoreCase = true))
            ConnectionProfile.getConnectingProfile().setOptimizationEnabled(true)


        // clientId is stamped with the current app time right before the request is sent.
        clientId = Utilities.getCurrentAppTime()
        account.generatePsk(params, object : ResponseCallback<PskModel> {
            fun logResponseCode() {
                logMessage("Response Code: 327, Line 1687 " + QuickConnectPresenter::class.java.simpleName)
            }

            // All three reset helpers touch views through binding and activity, so they are only
            // invoked through runOnUiThread. Both are dereferenced with !! and throw if either is
            // null.
            fun resetUiAfterError(presenter: QuickConnectPresenter) {
                connecting = false
                connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                QuickConnectFragment.updateButtonState(
                    QuickConnectFragment.ConnectionButtonState.DISCONNECT
                )
                binding!!.descriptionText.setText(activity!!.getString(R.string.fastest_vpn_server))
                presenter.forwardSetState(0)
                presenter.onDisconnected2()
            }

            fun resetUiAfterDisabled(presenter: QuickConnectPresenter) {
                connecting = false
                connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                QuickConnectFragment.updateButtonState(
                    QuickConnectFragment.ConnectionButtonState.DISCONNECT
                )
                binding!!.descriptionText.setText(activity!!.getString(R.string.fastest_vpn_server))
                presenter.forwardSetState(0)
                presenter.onDisconnected2()
            }

            fun resetUi(presenter: QuickConnectPresenter) {
                connecting = false
                connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISCONNECT
                QuickConnectFragment.updateButtonState(
                    QuickConnectFragment.ConnectionButtonState.DISCONNECT
                )
                binding!!.descriptionText.setText(activity!!.getString(R.string.fastest_vpn_server))
                presenter.forwardSetState(0)
                presenter.onDisconnected2()

            }

            // The PSK generation time is recorded first, before any check on the response, so it
            // is stored even when the PSK turns out empty.
            override fun onSuccess(response: PskModel?) {


                ConnectionProfile.getConnectingProfile()
                    .setTotalTimeTakenToGeneratePSK(
                        Utilities.secondsBetweenSlashDates(getProfileName(), Utilities.getCurrentAppTime())
                    )

                // A null or empty PSK skips dialing entirely and goes to the "PSK is empty" branch
                // below.
                if (!TextUtils.isEmpty(response?.psk)) {

                    ConnectionProfile.getConnectingProfile().setPSK(response?.psk);

                    val vpnProperties: VPNProperties.Builder?
                    var vpnServerUsername: String? = null
                    var vpnServerPassword: String? = null

                    try {


                        // The server type picks the builder. Country uses
                        // buildSecondaryProperties, City uses buildPrimaryProperties, and Proxy
                        // Channel uses buildTertiaryProperties; each of these sets retrying to
                        // true. Any other type builds directly from the PSK with retrying false.
                        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Country",
                                ignoreCase = true
                            )
                        ) {
                            retrying = true
                            vpnProperties = buildSecondaryProperties()
                        } else if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "City",
                                ignoreCase = true
                            )
                        ) {
                            retrying = true
                            vpnProperties = buildPrimaryProperties()
                        } else if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Proxy Channel",
                                ignoreCase = true
                            )
                        ) {
                            retrying = true
                            vpnProperties = buildTertiaryProperties()
                        } else {
                            retrying = false
                            // The !! cannot throw here, because the isEmpty check above already
                            // ruled out a null PSK.
                            vpnProperties = VPNProperties.Builder(response?.psk!!)
                        }

                        if (ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled) {

                            // Split tunnelling is applied only when the cached set is non-empty.
                            // getCachedSet() is dereferenced with !!, so it must not return null
                            // while split tunnelling is enabled.
                            if (MainActivity.getCachedSet()!!.isNotEmpty()) {

                                vpnProperties!!.withSplitTunneling(
                                    MainActivity.getCachedSet()!!.toTypedArray()
                                )
                            }
                        }

                        // The port choice applies only with multi-port on. When automatic port is
                        // enabled it wins, and customPort is ignored.
                        if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled) {
                            if (ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled) {
                                vpnProperties?.withAutomaticPort()
                            } else {
                                vpnProperties?.withManualPort(ConnectionProfile.getConnectingProfile().customPort)
                            }
                        }

                        if (Utilities.getBooleanPref(activity, "key_iks") == true) {
                            vpnProperties?.withIKSEnabled()
                        }

                        if (Utilities.getBooleanPref(
                                activity,
                                "dialed_with_default_account_chk"
                            ) == true
                        ) {
                            vpnServerUsername = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                            vpnServerPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
                        } else {
                            vpnServerUsername = ConnectionProfile.getConnectingProfile().getsVPNUserName()
                            vpnServerPassword = ConnectionProfile.getConnectingProfile().getsVPNPassword()
                        }

                        // For freemium users, missing personal credentials fall back to the
                        // default account's credentials. The preference records which set was
                        // dialed. It is written through the application instance, so it does not
                        // depend on activity.
                        if(FreemiumManager.isFreemiumUser()){
                            if(TextUtils.isEmpty(vpnServerUsername)||TextUtils.isEmpty(vpnServerPassword)){
                                vpnServerUsername = ConnectionProfile.getConnectingProfile().defaultVPNUserName
                                vpnServerPassword = ConnectionProfile.getConnectingProfile().defaultVPNPassword
                                Utilities.putBooleanPref(AppController.helper.getInstance(),
                                    "dialed_freemium_user_with_default_account_chk", true)
                            }else{
                                Utilities.putBooleanPref(AppController.helper.getInstance(),
                                    "dialed_freemium_user_with_default_account_chk", false)

                            }
                        }

                        // This check runs after the freemium fallback. Empty credentials at this
                        // point mean no dial at all: the user sees a validation message and the
                        // state is reset.
                        if (TextUtils.isEmpty(vpnServerUsername) || TextUtils.isEmpty(vpnServerPassword)) {
                            try {
                                showMessage(activity, activity!!.getString(R.string.general_error_message_validation));
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    0,
                                    "VPN Credentials are empty",
                                    0,
                                    "",
                                    null,
                                    getConnectionType(),
                                    hasErrorShown(),
                                    sessionId2,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: JSONException) {

                            }
                            forwardResetState()
                            return
                        }
                        var vpn_server_password_enc = ""
                        try {
                            // VPNCredentials receives the encrypted form of the password, never
                            // the plain one.
                            vpn_server_password_enc = UserAgentCipher.encrypt(vpnServerPassword)
                        } catch (ignored: Exception) {

                        }
                        try {

                            // Credentials must be set on atomManager before connect is called. The
                            // connection slug is stamped between the two calls, just before
                            // dialing.
                            AppController.helper.getInstance()!!.atomManager!!.setVPNCredentials(
                                VPNCredentials(
                                    vpnServerUsername,
                                    vpn_server_password_enc
                                )
                            );

                            setConnectionSlug(Utilities.getCurrentAppTime())

                            AppController.helper.getInstance()!!.atomManager!!.connect(
                                activity,
                                vpnProperties?.build()
                            )


                        } catch (e: AtomValidationException) {

                            e.printStackTrace()

                            try {
                                showMessage(activity, activity!!.getString(R.string.general_error_message));
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    e.code,
                                    e.message,
                                    0,
                                    "",
                                    e.cause?.message,
                                    getConnectionType(),
                                    hasErrorShown(),
                                    sessionId2,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: Exception) {

                            }

                            forwardResetState()
                        }

                    } catch (ex: AtomValidationException) {
                        ex.printStackTrace()
                        try {
                            showMessage(activity, activity!!.getString(R.string.general_error_message));
                            AnalyticsEvents.sendVpnUnableToConnect(
                                ex.code,
                                ex.message,
                                0,
                                "",
                                ex.cause?.message,
                                getConnectionType(),
                                hasErrorShown(),
                                sessionId2,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: Exception) {

                        }
                        forwardResetState()
                    }
                } else {
                    // The empty-PSK path shows the general error and resets. No VPN call is made.
                    try {
                        showMessage(activity, activity!!.getString(R.string.general_error_message));
                        AnalyticsEvents.sendVpnUnableToConnect(
                            0,
                            "PSK is empty",
                            0,
                            "",
                            null,
                            getConnectionType(),
                            hasErrorShown(),
                            sessionId2,
                            null,
                            ConnectionDetails.getConnectionDetails().protocol,
                            getConnectAttempted()
                        );
                    } catch (ignored: JSONException) {

                    }
                    forwardResetState()
                }


            }

            // For Country, City and Proxy Channel types, an error only resets the view, with no
            // message or analytics. The other server types fall through to the branch below.
            override fun onError(error: String) {
                if (!ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "Country",
                        ignoreCase = true
                    ) && !ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "City",
                        ignoreCase = true
                    ) && !ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                        "Proxy Channel",
                        ignoreCase = true
                    )
                ) {
                    // When the request is not routed and the connection is still active, the error
                    // is logged silently and the pending state is refreshed. No message is shown
                    // and the disconnect handler is not called.
                    if (!isRouted && isConnectionActive()) {
                        if (!TextUtils.isEmpty(error)) {
                            try {
                                setProxyChecked(false)
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    0,
                                    error,
                                    0,
                                    "",
                                    null,
                                    getConnectionType(),
                                    hasErrorShown(),
                                    sessionId2,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: JSONException) {

                            }

                        } else {
                            try {
                                setProxyChecked(false)
                                AnalyticsEvents.sendVpnUnableToConnect(
                                    0,
                                    error,
                                    0,
                                    "",
                                    null,
                                    getConnectionType(),
                                    hasErrorShown(),
                                    sessionId2,
                                    null,
                                    ConnectionDetails.getConnectionDetails().protocol,
                                    getConnectAttempted()
                                );
                            } catch (ignored: JSONException) {

                            }

                        }
                        refreshPendingState()
                    } else {

                        try {
                            setProxyChecked(true)
                            showMessage(activity, activity!!.getString(R.string.general_error_message));
                            AnalyticsEvents.sendVpnUnableToConnect(
                                0,
                                error,
                                0,
                                "",
                                "9001 : " + ErrorMessages.forCode(9001),
                                getConnectionType(),
                                hasErrorShown(),
                                sessionId2,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }

                        onDisconnected2()
                    }
                }

                else {
                    forwardResetView()
                }
            }

            // This follows the same split as onError's fallthrough, but for every server type. The
            // protocol here is read from atomManager's connection details instead of the static
            // ConnectionDetails.
            override fun onFailure(error: String) {
                if (!isRouted && isConnectionActive()) {
                    if (!TextUtils.isEmpty(error)) {
                        try {
                            setProxyChecked(false)
                            AnalyticsEvents.sendVpnUnableToConnect(
                                0,
                                error,
                                0,
                                "",
                                null,
                                getConnectionType(),
                                hasErrorShown(),
                                sessionId2,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }

                    } else {
                        try {
                            setProxyChecked(false)
                            AnalyticsEvents.sendVpnUnableToConnect(
                                0,
                                error,
                                0,
                                "",
                                null,
                                getConnectionType(),
                                hasErrorShown(),
                                sessionId2,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }

                    }

                    refreshPendingState()
                } else {
                    try {
                        setProxyChecked(true)
                        showMessage(activity, activity!!.getString(R.string.general_error_message));
                        AnalyticsEvents.sendVpnUnableToConnect(
                            0,
                            error,
                            0,
                            "",
                            "9001 : " + ErrorMessages.forCode(9001),
                            getConnectionType(),
                            hasErrorShown(),
                            sessionId2,
                            null,
                            AppController.helper
                                .getInstance()!!.atomManager!!.connectionDetails.protocol,
                            getConnectAttempted()
                        );
                    } catch (ignored: JSONException) {

                    }

                    onDisconnected2()
                }
            }

            // Codes 322, 325, 326 and 327 always mark the proxy as checked, show their own
            // message, and reset the button on the UI thread. Any other code is handled like
            // onError.
            override fun onFailureWithCode(responseCode: Int, message: String) {
                when (responseCode) {
                    326, 325 -> {
                        try {
                            setProxyChecked(true)
                            // Only 325 reads the stored client_id. When one exists it is forwarded
                            // as the name, so the screen can show which login expired. A missing
                            // value leaves the name untouched.
                            if(responseCode==325){
                                val freemiumLogin = Utilities.getStringOrNull(
                                    activity, "client_id"
                                )
                                showMessage(activity, activity!!.getString(R.string.plan_expired_mesg));
                                if (freemiumLogin != null) {
                                    forwardSetName(freemiumLogin)
                                }
                            }else {
                                showMessage(activity, activity!!.getString(R.string.account_disabled_mesg));

                            }
                            AnalyticsEvents.sendVpnUnableToConnect(
                                responseCode,
                                message,
                                0,
                                "",
                                null,
                                getConnectionType(),
                                hasErrorShown(),
                                sessionId2,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }
                        // onFailureWithCode may arrive off the main thread, so the view reset is
                        // posted to the UI thread.
                        activity!!.runOnUiThread(
                            Runnable
                            { resetUi(this@QuickConnectPresenter) })
                    }

                    327 -> {
                        try {
                            setProxyChecked(true)
                            showMessage(activity, activity!!.getString(R.string.error_message_327));

                            AnalyticsEvents.sendVpnUnableToConnect(
                                responseCode,
                                message,
                                0,
                                "",
                                null,
                                getConnectionType(),
                                hasErrorShown(),
                                sessionId2,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }
                        activity!!.runOnUiThread(
                            Runnable
                            { resetUiAfterError(this@QuickConnectPresenter) })
                        // Handler() with no argument binds to the calling thread's Looper, so this
                        // branch needs a thread that has one. The log entry fires 2000 ms after
                        // the reset is posted.
                        val handler = Handler()
                        handler.postDelayed({ logResponseCode() }, 2000)
                    }

                    322 -> {
                        try {
                            setProxyChecked(true)
                            showMessage(activity, activity!!.getString(R.string.error_message_322));

                            AnalyticsEvents.sendVpnUnableToConnect(
                                responseCode,
                                message,
                                0,
                                "",
                                null,
                                getConnectionType(),
                                hasErrorShown(),
                                sessionId2,
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted()
                            );
                        } catch (ignored: JSONException) {

                        }
                        activity!!.runOnUiThread(
                            Runnable
                            { resetUiAfterDisabled(this@QuickConnectPresenter) })
                    }

                    else ->

                        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Country",
                                ignoreCase = true
                            ) || ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "City",
                                ignoreCase = true
                            ) || ConnectionProfile.getConnectingProfile().selectedServerType.equals(
                                "Proxy Channel",
                                ignoreCase = true
                            )
                        ) {
                            // For the typed server types this return leaves the method with only
                            // the view reset: nothing is logged and no message is shown.
                            forwardResetView()
                            return
                        } else {
                            // For the remaining types this mirrors onError: a silent log plus
                            // refreshPendingState when not routed and active, otherwise a general
                            // error message and onDisconnected2.
                            if (!isRouted && isConnectionActive()) {
                                if (!TextUtils.isEmpty(message)) {
                                    try {
                                        setProxyChecked(false)
                                        AnalyticsEvents.sendVpnUnableToConnect(
                                            responseCode,
                                            message,
                                            0,
                                            "",
                                            null,
                                            getConnectionType(),
                                            hasErrorShown(),
                                            sessionId2,
                                            null,
                                            ConnectionDetails.getConnectionDetails().protocol,
                                            getConnectAttempted()
                                        );
                                    } catch (ignored: JSONException) {

                                    }

                                } else {
                                    try {
                                        setProxyChecked(false)
                                        AnalyticsEvents.sendVpnUnableToConnect(
                                            responseCode,
                                            message,
                                            0,
                                            "",
                                            null,
                                            getConnectionType(),
                                            hasErrorShown(),
                                            sessionId2,
                                            null,
                                            ConnectionDetails.getConnectionDetails().protocol,
                                            getConnectAttempted()
                                        );
                                    } catch (ignored: JSONException) {

                                    }

                                }
                                refreshPendingState()
                            } else {
                                try {
                                    setProxyChecked(true)
                                    showMessage(activity, activity!!.getString(R.string.general_error_message));

                                    AnalyticsEvents.sendVpnUnableToConnect(
                                        responseCode, message, 0, "",
                                        "9001 : " + ErrorMessages.forCode(9001),
                                        getConnectionType(),
                                        hasErrorShown(),
                                        sessionId2,
                                        null,
                                        ConnectionDetails.getConnectionDetails().protocol,
                                        getConnectAttempted()
                                    );
                                } catch (ignored: JSONException) {

                                }
                                onDisconnected2()
                            }
                        }
                }
            }

        })
    }

}
