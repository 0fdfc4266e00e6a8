package com.obsavex.ui.main.quickConnect

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.Channel
import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country
import com.lorrovia.core.models.FilterLocation
import com.lorrovia.core.models.Location
import com.lorrovia.core.models.Protocol
import com.lorrovia.core.models.UserType
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.lorrovia.sdk.android.data.callbacks.Callback
import com.valvanex.db.callbacks.RealmResultCallback
import com.valvanex.db.dbModels.failovers.FailoversRepository
import com.valvanex.db.dbModels.failovers.FailoversTable
import com.valvanex.db.dbModels.protocol.ProtocolRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.ui.ConnectionProfile
import java.lang.reflect.Type
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import okhttp3.OkHttpClient
import unnamed.Action
import unnamed.ActionResult
import unnamed.AnalyticsEvents
import unnamed.ConnectionReportBinding
import unnamed.ConnectionStatus
import unnamed.QueryResults
import unnamed.QuickConnectContract

class QuickConnectPresenter(
    val action: Action<ActionResult>,
    var connectionStatus: ConnectionStatus,
    val apiUrls: ApiUrls
) : QuickConnectContract, VPNStateListener {
    @Inject
    lateinit var okHttpClient: OkHttpClient
    var connectionSlug: String = ""
    private var isActive: Boolean = false
    var connectInProgress: Boolean = false
    private var connectAttempted: Boolean = false
    private var connectInProgress2: Boolean = false
    private var dialErrorFlag: Boolean = false
    private var retryCount = 0
    private var connectionAttempt = 0
    private var statusLabel: String = ""
    private var guidValue: String = ""
    private var lastError: String? = null

    /**
     * These flags live on the companion, so every presenter instance shares them. An isConnecting
     * left true by one instance blocks disconnect in all of them.
     */
    companion object {
        private var binding: ConnectionReportBinding? = null
        private var isConnecting = false
        var activity: Activity? = null
        private var isDisconnecting = false
        private var connectPending = false
        var isRatingShown = false
    }

    fun loadProtocolByNumber(protocol: Int) {
        try {
            // A protocol is looked up only when no slug is set yet and the number is positive. Any
            // failure is swallowed.
            if (TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().protocolSlug1) && protocol > 0)
                ProtocolRepository().getProtocolByNumber("" + protocol, object : ProtocolSlugCallback() {
                })
        } catch (e: Exception) {
        }

    }

    @Throws(AtomValidationException::class)
    fun buildCityProperties(): VPNProperties.Builder {
        val city = City()
        city.id = ConnectionProfile.getConnectingProfile().cityId
        city.country = ConnectionProfile.getConnectingProfile().countrySlug
        // The getter parses the JSON pref on every read, so it is read once here.
        val selectedProtocol: Protocol = selectedProtocol
        // A freemium user with the city "Automatic" gets a builder with no location, which leaves
        // the location choice to the SDK. The automatic-protocol pref replaces the protocol with
        // null in every branch.
        return if (ConnectionDetails.getConnectionDetails().atomUserType == UserType.FREEMIUM && ConnectionProfile.getConnectingProfile().cityName == "Automatic") {
            if (Utilities.getBooleanPref(com.obsavex.AppController.helper.activity, "is_automatic_protocol_selected")) {
                VPNProperties.Builder(null as Protocol?)
            } else {
                VPNProperties.Builder(selectedProtocol)
            }
        } else {
            if (Utilities.getBooleanPref(com.obsavex.AppController.helper.activity, "is_automatic_protocol_selected")) {
                VPNProperties.Builder(city, null)
            } else {
                VPNProperties.Builder(city, selectedProtocol)
            }
        }
    }

    @Throws(AtomValidationException::class)
    fun buildCountryProperties(): VPNProperties.Builder {
        val selectedCountry: Country = selectedCountry
        val selectedProtocol: Protocol = selectedProtocol
        // This is the same rule as for cities, keyed on countryName being "Automatic".
        return if (ConnectionDetails.getConnectionDetails().atomUserType == UserType.FREEMIUM && ConnectionProfile.getConnectingProfile().countryName == "Automatic") {
            if (Utilities.getBooleanPref(com.obsavex.AppController.helper.activity, "is_automatic_protocol_selected")) {
                VPNProperties.Builder(null as Protocol?)
            } else {
                VPNProperties.Builder(selectedProtocol)
            }
        } else {
            if (Utilities.getBooleanPref(com.obsavex.AppController.helper.activity, "is_automatic_protocol_selected")) {
                VPNProperties.Builder(selectedCountry, null)
            } else {
                VPNProperties.Builder(selectedCountry, selectedProtocol)
            }
        }

    }

    fun getErrorCode(e: AtomException?): Int {
        try {
            if (e != null) {
                // A nested exception of another type makes this cast throw. The catch turns that
                // into 0, as it does for a null e or a missing nested exception.
                val atomException: AtomException? = e.exception as AtomException?
                if (atomException != null) {
                    return atomException.code
                }
            }
        } catch (e: java.lang.Exception) {

        }
        return 0
    }

        fun loadFailoverServers() {
        // The counter is bumped even when no failover lookup follows.
        connectionAttempt++
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Purpose", ignoreCase = true)) {
                if (ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled) {
                FailoversRepository().getAllFailoversByAdvanceFeaturePurposeCountryProtocol(ConnectionProfile.getConnectingProfile().purposeId
                    .toString(), ConnectionProfile.getConnectingProfile().countryId
                    .toString(), ConnectionProfile.getConnectingProfile().advanceFeatureId
                    .toString(), ConnectionProfile.getConnectingProfile().protocolId
                    .toString(), object : RealmResultCallback<FailoversTable>() {
                    override fun onSuccess(results: QueryResults<FailoversTable>?) {
                        if (results != null) {
                            if (results.size > 0) {
                                // Only the first failover row is used. If its failover is null,
                                // nothing is dialed and the state is not reset.
                                if (results.get(0)!!.failover!= null) {
                                    forwardSetStatus(results.get(0)!!.failover, ConnectionProfile.getConnectingProfile().protocolNumber1)
                                }
                            } else {
                                activity!!.runOnUiThread {
                                    showMessage(activity,
                                        activity!!.getString(R.string.general_error_message))
                                    // The codes 3165 (no failover rows) and 3190 (query error)
                                    // tell the two failure paths apart in analytics.
                                    AnalyticsEvents.sendVpnUnableToConnect(3165,
                                        activity!!.getString(R.string.general_error_message),
                                        0,
                                        "",
                                        activity!!.getString(R.string.general_error_message),
                                        getConnectionType(),
                                        hasErrorShown(),
                                        getSessionId2(),
                                        null,
                                        ConnectionDetails.getConnectionDetails().protocol,
                                            getConnectAttempted())
                                    forwardResetState()
                                }
                            }
                        }
                    }

                    override fun onError(message: String) {
                            showMessage(activity,
                                activity!!.getString(R.string.general_error_message))
                            AnalyticsEvents.sendVpnUnableToConnect(
                                3190,
                                message,
                                0,
                                "",
                                message,
                                getConnectionType(),
                                hasErrorShown(),
                                getSessionId2(),
                                null,
                                ConnectionDetails.getConnectionDetails().protocol,
                                getConnectAttempted())
                        forwardResetState()
                    }
                })
                } else {
                    connectVpn()
                }
            }
        }

    fun getErrorMessage(e: AtomException?): String {
        try {
            if (e != null) {
                // A nested exception whose message is null makes the !! throw. The catch turns
                // that into "", the same as for a null e.
                val atomException: AtomException? = e.exception as AtomException?
                if (atomException != null) {
                    return atomException.message!!
                }
            }
        } catch (e: Exception) {

        }
        return ""
    }

    fun updateConnectionView() {
        // The uptime timer starts 20 ms later. onDetach below runs before it fires.
        scheduleStateReset()
        if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Smart Connect", ignoreCase = true)) {
            binding!!.contentBinding.automaticText.setText(R.string.automatic)
        } else {
            updateServerInfo(activity, false, false)
        }
        onDetach()
    }

    fun scheduleStateReset() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        Handler().postDelayed({ startUptimeTimer() }, 20)
    }

    @Throws(AtomValidationException::class)
    fun buildProxyChannelProperties(): VPNProperties.Builder {
        val channel: Channel = Channel()
        channel.setId(ConnectionProfile.getConnectingProfile().proxyChannelId)
        val selectedProtocol: Protocol = selectedProtocol
        // Proxy channels skip the freemium check and always send the channel.
        return if (Utilities.getBooleanPref(com.obsavex.AppController.helper.activity, "is_automatic_protocol_selected")) {
            VPNProperties.Builder(channel, null)
        } else {
            VPNProperties.Builder(channel, selectedProtocol)
        }
    }

    /**
     * The fallback is built from the profile's slug and name. It is replaced by the cached
     * "atom_countries" entry whose slug matches after trimming and lowercasing, so " us " matches
     * "US". Missing or malformed JSON, or a null slug, keeps the fallback.
     */
    val selectedCountry: Country
        get() {
            val country: Country = Country()
            country.setCountry(ConnectionProfile.getConnectingProfile().countrySlug)
            country.setName(ConnectionProfile.getConnectingProfile().countryName)
            try {
                val jsonCountries: String? = Utilities.getStringPref(com.obsavex.AppController.helper.activity, "atom_countries")
                val countryType: Type = object : TypeToken<List<Country?>?>() {}.type
                val countriesList: List<Country>? = Gson().fromJson(jsonCountries, countryType)
                if (countriesList != null) {
                    for (mCountry: Country in countriesList) {
                        if (mCountry.getCountry().trim().toString().lowercase(Locale.ROOT) == country.getCountry()
                                .trim().toString().lowercase(Locale.ROOT)) {
                            return mCountry
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return country
        }

    fun showErrorOnUiThread(activity: Activity?, string: String) {
        Companion.activity!!.runOnUiThread { showErrorMessage(activity, string) }
    }

    /**
     * The lookup works like selectedCountry, using the "atom_protocols" pref and the profile's
     * protocol slug.
     */
    val selectedProtocol: Protocol
        get() {
            val protocol: Protocol = Protocol()
            protocol.setProtocol(ConnectionProfile.getConnectingProfile().protocolSlug1)
            protocol.setName(ConnectionProfile.getConnectingProfile().protocolName)
            try {
                val jsonProtocols: String? = Utilities.getStringPref(com.obsavex.AppController.helper.activity, "atom_protocols")
                val protocolType: Type = object : TypeToken<List<Protocol?>?>() {}.type
                val protocolList: List<Protocol>? = Gson().fromJson(jsonProtocols, protocolType)
                if (protocolList != null) {
                    for (mProtocol: Protocol in protocolList) {
                        if (mProtocol.getProtocol().trim().toString().lowercase(Locale.ROOT) == protocol
                                .getProtocol().trim().toString().lowercase(Locale.ROOT)) {
                            return mProtocol
                        }
                    }
                }
            } catch (e: Exception) {

            }
            return protocol
        }

    fun onConnectButtonClicked(generateSessionId: Boolean) {
        when (QuickConnectFragment.connectionButtonState) {
            QuickConnectFragment.ConnectionButtonState.DISCONNECT -> {
                dialErrorFlag = true
                connectInProgress2 = false
                // The previous server IP is cleared so the new connect does not reuse it.
                ConnectionProfile.getConnectingProfile().serverIp = ""
                if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", ignoreCase = true)) {
                    // This records whether the connect is for a proxy channel, so other code can
                    // read it later.
                    Utilities.putBooleanPref(activity, "open_channel_app_or_url_chk", true)
                } else {
                    Utilities.putBooleanPref(activity, "open_channel_app_or_url_chk", false)
                }
                loadProtocolByNumber(ConnectionProfile.getConnectingProfile().protocolNumber1)
                isDisconnecting = false
                resetConnectingProfile()
                Utilities.putStringPref(activity, "connect_time", Utilities.getCurrentTimestamp())
                // A fresh session id is made on every connect. It is written to prefs only when
                // generateSessionId is true.
                ConnectionProfile.getConnectingProfile().sessionId = UUID.randomUUID().toString()
                if (generateSessionId) {
                    try {
                        Utilities.putStringPref(activity, "notify_connection_session_id",
                            ConnectionProfile.getConnectingProfile().sessionId)
                    } catch (e: Exception) {

                    }
                }
                isConnecting = true
                connectPending = true
                // The button is disabled before dialing starts so that repeated taps cannot start
                // a second connect.
                QuickConnectFragment.connectionButtonState = QuickConnectFragment.ConnectionButtonState.DISABLE
                if (!ConnectionProfile.getConnectingProfile().isSmartConnectEnabled) {
                    binding!!.descriptionText.text = activity!!.getString(R.string.lbl_connecting)
                    Handler().postDelayed({ hideSecureBanner() }, 600)
                    binding!!.toolbarBinding.statusText.text = " - "
                    updateStatusUi(1)
                    onConnecting2()
                    guidValue = "[]"
                    // Dial directly for Country, City and Proxy Channel, for protocol number 14,
                    // or whenever smart torrenting is off. Only the remaining case uses the
                    // pre-shared key path.
                    if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Country", ignoreCase = true) ||
                        ConnectionProfile.getConnectingProfile().selectedServerType.equals("City", ignoreCase = true) ||
                        ConnectionProfile.getConnectingProfile().selectedServerType.equals("Proxy Channel", ignoreCase = true) ||
                        ConnectionProfile.getConnectingProfile().protocolNumber1 == 14 || !ConnectionProfile.getConnectingProfile().isSmartTorrentingEnabled) {
                        connectByParams()
                    } else {
                        connectWithPsk()
                    }
                } else {
                    binding!!.descriptionText.text = activity!!.getString(R.string.lbl_connecting)
                    Handler().postDelayed({ hideStatusBanner() }, 600)
                    binding!!.toolbarBinding.statusText.text = " - "
                    updateStatusUi(1)
                    onConnecting2()
                    // This branch runs only when smart connect is enabled, so the type always
                    // becomes "Smart Connect" and the recommended location is always dialed.
                    if (ConnectionProfile.getConnectingProfile().isSmartConnectEnabled) {
                        ConnectionProfile.getConnectingProfile().selectedServerType = "Smart Connect"
                    }
                    if (ConnectionProfile.getConnectingProfile().selectedServerType.equals("Smart Connect", ignoreCase = true)) {
                        connectToRecommendedLocation()
                    }
                }
            }
            QuickConnectFragment.ConnectionButtonState.CONNECTED -> {
                dialErrorFlag = false
                // Disconnect is ignored while a connect is still marked as in progress.
                if (!isConnecting) {
                    isDisconnecting = true
                    connectPending = false

                    // While the rating prompt is showing, the SDK disconnect is skipped, but
                    // onStopped still updates the UI.
                    if(!isRatingShown) AppController.helper.activity?.atomManager?.disconnect(activity)

                    onStopped()
                }
            }
            QuickConnectFragment.ConnectionButtonState.CONNECTING -> {
                // Cancel acts only when the click came from the cancel layout. The flag is cleared
                // first, so a later CONNECTING click without it does nothing.
                if (Utilities.getBooleanPref(activity, "CLICK_FROM_CANCEL_LAYOUT")) {
                    dialErrorFlag = false
                    Utilities.putBooleanPref(activity, "CLICK_FROM_CANCEL_LAYOUT", false)
                    if (!isConnecting) {
                        isDisconnecting = true
                        connectPending = false
                        // The retry count is reset so a later connect starts with no retries
                        // counted.
                        retryCount = 0
                        AppController.helper.activity!!.atomManager!!.cancel(activity)
                        onStopped()
                    }
                }
            }
            else -> {
            }
        }
    }

    fun connectToRecommendedLocation() {
        // The recommendation is filtered only by protocol, with no country or city.
        var location: FilterLocation? = FilterLocation(null, null, selectedProtocol.getProtocol())
        val atomManager: AtomManager? = AtomManager.getInstance()
        atomManager?.getRecommendedLocation(location, object : Callback<Location>() {
            override fun onSuccess(location: Location?) {
                val sCountry =location?.country?.country
                // If the location or its country is null, countryCode is null and toString() turns
                // it into the text "null", which is what selectCountryServer then receives.
                val countryCode: String? = if (location!=null && sCountry != null) sCountry
                else null
                selectCountryServer(0, countryCode.toString())
            }

            override fun onError(error: AtomException?) {
                // On an SDK or network error, the first server in the "US" country is used.
                selectCountryServer(0, "US")
            }

            override fun onNetworkError(error: AtomException?) {
                selectCountryServer(0, "US")
            }
        })
    }
}
