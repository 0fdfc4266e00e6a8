/*
 * Builds analytics event payloads as org.json JSONObjects and passes each, with an event name, to
 * track, which hands both to EventSender.sendEvent. Many send methods do not take their values as
 * parameters. They read shared state at call time: ConnectionProfile.getConnectingProfile(),
 * ConnectionDetails.getConnectionDetails(), GlobalPolicyConfig, FreemiumManager and stored
 * preferences through Utilities. The connect, connected and disconnected events can also be merged
 * with buildEventProperties and posted through ApiRequestManager.sendNetworkMonitoring when the
 * global policy flag allows. Some events first raise a local notification configured in a stored
 * notification response, identifyUser binds the analytics SDKs to a client id, and a static
 * initializer fills osName once when the class loads.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.AccessToken;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.global_policy.GlobalPolicyConfig;
import com.obsavex.data.retrofit_responses.AppNotificationResponse;
import com.obsavex.ui.ConnectionProfile;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the two mutable fields below are shared by all callers in the
 * process.
 */
public class AnalyticsEvents {

    /**
     * Holds "Android " followed by the Build.VERSION_CODES field name whose value equals the
     * running SDK_INT. It stays null if no field matches, and buildEventProperties then puts null
     * for App_OperatingSystem, which org.json's JSONObject.put treats as removing that key.
     */
    public static String osName = null;
    /**
     * sendVpnConnect resets this to false before building its payload, and that is the only write
     * to it inside this class.
     */
    public static boolean isConnectEventPending = false;

    static {

        // Resolve the code name of the running Android version from Build.VERSION_CODES
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // Every public field is visited. When several fields hold the current SDK_INT value,
        // osName is overwritten on each match, so the last match in getFields order wins.
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // getInt ignores its object argument for a static int field. A field that is not
                // an int throws IllegalArgumentException, which is swallowed and leaves fieldValue
                // at -1, and -1 can never equal a real SDK_INT.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                osName = "Android " + fieldName;
            }
        }
    }

    /**
     * Records the scanned code text and the caller's verification result under two keys; nothing
     * is read from shared state.
     */
    public static void sendQrCodeScanned(String qrCode, boolean isQRCodeScannedVerified) throws JSONException {
        JSONObject loginProps = new JSONObject();
        loginProps.put("App_IsQRCodeScannedVerified", isQRCodeScannedVerified);
        loginProps.put("App_QRCode", qrCode);
        track("VPNApp_QRCodeScanned", loginProps);
    }

    /**
     * Sends the referral URL exactly as the caller passes it.
     */
    public static void sendReferAFriend(String obj) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_ReferralURL", obj);
        track("VPNApp_ObsavexReferAFriend", jsonObject);
    }

    /**
     * The caller's failure description goes under App_VPNRewardTimeFailed, the only property of
     * this event.
     */
    public static void sendRewardRequestFailed(String description) throws JSONException {
        JSONObject loginProps = new JSONObject();
        loginProps.put("App_VPNRewardTimeFailed", description);
        track("VPNApp_RewardRequestFailed", loginProps);
    }

    /**
     * Sends an empty property object, so the event carries only its name. The granted and
     * requested variants below follow the same pattern.
     */
    public static void sendRewardCancelled() throws JSONException {
        JSONObject loginProps = new JSONObject();
        track("VPNApp_RewardCancelled", loginProps);
    }

    public static void sendRewardGranted() throws JSONException {
        JSONObject loginProps = new JSONObject();
        track("VPNApp_RewardGranted", loginProps);
    }

    public static void sendRewardRequested() throws JSONException {
        JSONObject loginProps = new JSONObject();
        track("VPNApp_RewardRequested", loginProps);
    }

    /**
     * The order matters here. The FTTP notification is tried first, then the analytics identity is
     * set to the connecting profile's client id, so the sign-up event tracked at the end is sent
     * under that id.
     */
    public static void sendSignUp() throws JSONException {

        // showFttpNotification catches every exception internally, so a missing or malformed
        // notification config never stops the sign-up event.
        showFttpNotification();

        // The client id is passed to identify without the empty check that identifyUser applies,
        // where an empty id is replaced by "-1".
        AppController.Companion.getInstance().getMixpanelApi().identify(ConnectionProfile.getConnectingProfile().getClientId());

        JSONObject sigUpProps = new JSONObject();

        // The binding flag is added only when freemium is enabled. Otherwise the key is absent
        // from the payload rather than set to false.
        if (FreemiumManager.Companion.isEnabled()) {
            sigUpProps.put("App_IsBindWithFreemiumClientId", FreemiumManager.Companion.hasSameClientIds());
        }

        // Reads the preference that sendInstall sets after tracking VPNApp_Install. The event
        // therefore reports whether the install event was already sent from this app's
        // preferences; the value is false if the preference was never written.
        boolean is_install_event_fired = Utilities.getBooleanPref(AppController.Companion.getInstance(), "app_install_event_chk");
        sigUpProps.put("App_IsInstallEventFired", is_install_event_fired);

        track("VPNApp_SignUp", sigUpProps);
    }

    /**
     * Purchase fields are written only when a Purchase object is given. With a null purchase, the
     * event still carries the caller's billing cycle, price, currency, status and message, plus
     * the policy and device fields.
     */
    public static void sendInAppBilling(com.android.billingclient.api.Purchase purchase, String sku, int billingCycle, double billingPrice, String billingCurrency, boolean isTrialProduct, String billingStatus, int inAppStatusCode, String billingMessage) throws JSONException {
        JSONObject inAppBillingProps = new JSONObject();
        if (purchase != null) {
            inAppBillingProps.put("App_OrderId", purchase.getOrderId());
            inAppBillingProps.put("App_PackageName", purchase.getPackageName());
            inAppBillingProps.put("App_Sku", sku);
            inAppBillingProps.put("App_PurchaseTime", purchase.getPurchaseTime());
            inAppBillingProps.put("App_Token", purchase.getPurchaseToken());
            inAppBillingProps.put("App_OriginalJson", purchase.getOriginalJson());
            inAppBillingProps.put("App_Signature", purchase.getSignature());
            inAppBillingProps.put("App_IsAutoRenewing", purchase.isAutoRenewing());
            // App_Payload carries the same original JSON string as App_OriginalJson.
            inAppBillingProps.put("App_Payload", purchase.getOriginalJson());
        }

        inAppBillingProps.put("App_BillingCycle", billingCycle);
        inAppBillingProps.put("App_BillingPrice", billingPrice);
        inAppBillingProps.put("App_BillingCurrency", billingCurrency);
        inAppBillingProps.put("App_BillingStatus", billingStatus);
        // inAppStatusCode is written twice, under App_BillingResponse and under
        // App_InAppStatusCode.
        inAppBillingProps.put("App_BillingResponse", inAppStatusCode);
        inAppBillingProps.put("App_BillingMessage", billingMessage);
        inAppBillingProps.put("App_InAppStatusCode", inAppStatusCode);
        // The trial-visibility flag is read from the global policy at send time, not passed by the
        // caller.
        inAppBillingProps.put("App_IsShowTrial", GlobalPolicyConfig.Companion.getInstance().getShowTrialFreemium());
        inAppBillingProps.put("App_IsTrialProduct", isTrialProduct);
        // The Android ID is passed through ApiRequestManager.md5, and that result is stored as
        // App_FttpUUID. sendViewProductPlans and sendInvoiceCreated compute it the same way.
        inAppBillingProps.put("App_FttpUUID", ApiRequestManager.md5(Utilities.getAndroidId(AppController.Companion.getInstance())));

        if (FreemiumManager.Companion.isEnabled()) {
            inAppBillingProps.put("App_IsBindWithFreemiumClientId", FreemiumManager.Companion.hasSameClientIds());
        }

        track("VPNApp_InAppBilling", inAppBillingProps);
    }

    /**
     * Only the caller's selected device string is attached.
     */
    public static void sendTicketSubmit(String selectedDevice) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_SelectedDevice", selectedDevice);
        track("VPNApp_TicketSubmit", jsonObject);
    }

    /**
     * Both version strings come from the caller; this method does not compare them.
     */
    public static void sendUpdateNow(String fromVersion, String currentVersion) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_VersionFrom", fromVersion);
        jsonObject.put("App_VersionTo", currentVersion);
        track("VPNApp_UpdateNow", jsonObject);
    }

    /**
     * Schedules the "VPNDisconnected" action notification, then describes the abandoned attempt
     * from the connecting profile. Unlike sendVpnConnect, the attempt count and country come from
     * the profile, not from parameters.
     */
    public static void sendVpnConnectionCancelled() throws JSONException {

        showActionNotification("VPNDisconnected");

        JSONObject vpnConnectionCancelledProp = new JSONObject();
        // The attempt count is whatever the connecting profile holds at cancel time.
        vpnConnectionCancelledProp.put("App_ConnectionAttempts", ConnectionProfile.getConnectingProfile().getConnectionAttempt());
        // Uses currentTimeUtc, so the stamp is UTC with no zone suffix, matching the other
        // connection events.
        vpnConnectionCancelledProp.put("time", currentTimeUtc());

        // The country is reported only when a server type is set and it is not "Smart Connect",
        // compared case-insensitively. For example, type "Country" adds App_SelectedCountry, while
        // "smart connect" or an empty type leaves it out.
        if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getSelectedServerType())) {

            if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnConnectionCancelledProp.put("App_SelectedCountry", ConnectionProfile.getConnectingProfile().getCountryName());
            }

        }

        // From here the server type must be non-null, because equalsIgnoreCase is called on it
        // directly. The thrown NullPointerException is not caught in this method.
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            // Smart Connect attempts report the profile's server address and IP instead of a
            // country.
            vpnConnectionCancelledProp.put("App_ServerAddress", ConnectionProfile.getConnectingProfile().getServerAddress());
            vpnConnectionCancelledProp.put("App_ServerIP", ConnectionProfile.getConnectingProfile().getServerIp());
        }

        vpnConnectionCancelledProp.put("App_isConnectTroughDeepClick", ConnectionProfile.getConnectingProfile().isConnectTroughDeepClick());


        // When the automatic-protocol preference is true, the localized R.string.automatic text
        // replaces the profile's protocol slug. Every connection event in this class uses this
        // same rule for App_SelectedProtocolSlug.
        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            vpnConnectionCancelledProp.put("App_SelectedProtocolSlug", AppController.Companion.getInstance().getString(R.string.automatic));
        } else {
            vpnConnectionCancelledProp.put("App_SelectedProtocolSlug", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        }

        // The country slug is sent for every server type, including Smart Connect, unlike
        // App_SelectedCountry above.
        vpnConnectionCancelledProp.put("App_SelectedCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());

        // A missing preference reads as false, so the key is always present with a boolean value.
        vpnConnectionCancelledProp.put("App_IsDialedWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_with_default_account_chk"));

        // The freemium default-account flag is included only when shouldRestrictFreemium is true;
        // otherwise the key is absent.
        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            vpnConnectionCancelledProp.put("App_IsDialedFreemiumUserWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_freemium_user_with_default_account_chk"));
        }

        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            // For Smart Connect, the OVPN config version comes from the connecting profile,
            // because no SDK connection details were recorded for a cancelled attempt.
            vpnConnectionCancelledProp.put("App_OVPNConfigVersion", ConnectionProfile.getConnectingProfile().getOVPNConfigVersion());
        }

        // The elapsed time is read from the SDK's ConnectionDetails singleton at the moment of
        // cancel.
        vpnConnectionCancelledProp.put("App_SDKTimeElapsedSinceConnect", ConnectionDetails.getConnectionDetails().getTimeElapsedSinceConnect());

        // This is true only when this connection's session id matches the one stored for a
        // notification-started connection.
        vpnConnectionCancelledProp.put("App_IsConnectThroughNotification", isConnectThroughNotification());


        // The cancelled event is only tracked; it is never posted to the network framework.
        track("VPNApp_VPNConnectionCancelled", vpnConnectionCancelledProp);
    }

    /**
     * Reports the product-plan view with the trial flag and the hashed device id, plus the
     * freemium binding flag when freemium is enabled.
     */
    public static void sendViewProductPlans() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_IsShowTrial", GlobalPolicyConfig.Companion.getInstance().getShowTrialFreemium());
        jsonObject.put("App_FttpUUID", ApiRequestManager.md5(Utilities.getAndroidId(AppController.Companion.getInstance())));

        if (FreemiumManager.Companion.isEnabled()) {
            jsonObject.put("App_IsBindWithFreemiumClientId", FreemiumManager.Companion.hasSameClientIds());
        }
        track("VPNApp_ViewProductPlans", jsonObject);
    }

    /**
     * Builds the beforeConnection payload, tracks it, and, when the global policy allows, also
     * merges it with the common properties and posts it to network monitoring.
     */
    public static void sendVpnConnect(String countryName, int connectionAttempt, ApiRequestManager apiRequestManager) throws JSONException {
        // This is cleared before anything else runs, so the flag already reads false even if a
        // JSONException escapes later in the method.
        isConnectEventPending = false;
        JSONObject vpnConnectProps = new JSONObject();
        // The attempt count comes from the caller here, not from the profile as in
        // sendVpnConnectionCancelled.
        vpnConnectProps.put("App_ConnectionAttempts", connectionAttempt);
        vpnConnectProps.put("time", currentTimeUtc());

        // The caller's country name is used only for non-empty server types other than "Smart
        // Connect".
        if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getSelectedServerType())) {

            if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnConnectProps.put("App_SelectedCountry", countryName);
            }

        }

        // Records whether the profile says the connection was started from a deep click.
        vpnConnectProps.put("App_isConnectTroughDeepClick", ConnectionProfile.getConnectingProfile().isConnectTroughDeepClick());

        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            vpnConnectProps.put("App_SelectedProtocolSlug", AppController.Companion.getInstance().getString(R.string.automatic));
        } else {
            vpnConnectProps.put("App_SelectedProtocolSlug", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        }

        vpnConnectProps.put("App_IsDialedWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_with_default_account_chk"));

        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            vpnConnectProps.put("App_IsDialedFreemiumUserWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_freemium_user_with_default_account_chk"));
        }

        // The country slug comes from the profile even though the country name came from the
        // parameter.
        vpnConnectProps.put("App_SelectedCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());

        vpnConnectProps.put("App_IsConnectThroughNotification", isConnectThroughNotification());

        // The connection method here comes from ConnectionProfile; the later connection events
        // read it from ConnectionDetails instead.
        vpnConnectProps.put("App_ConnectionMethod", ConnectionProfile.getConnectingProfile().getConnectionMethod());

        // The event is tracked before the network-framework send, so any failure there cannot
        // suppress the analytics event.
        track("VPNApp_VPNConnect", vpnConnectProps);

        // Any exception from the policy lookup or from the post is swallowed here, and
        // sendToNetworkFramework also catches everything itself.
        try {
            if (GlobalPolicyConfig.Companion.getInstance().getSendEventToNetworkFramework()) {
                sendToNetworkFramework("VPNApp_VPNConnect", vpnConnectProps, apiRequestManager);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the afterConnection payload by mixing SDK-measured values from ConnectionDetails with
     * app-side values from ConnectionProfile. Both total connect times are reported, and so is
     * their difference. The result is tracked and may also be posted to network monitoring.
     */
    public static void sendVpnConnected(String countryName, boolean dialedWithFailOver, int connectionAttempt, String description, Protocol connectionProtocol, ApiRequestManager apiRequestManager) throws JSONException {

        JSONObject vpnConnectedProps = new JSONObject();

        if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getSelectedServerType())) {

            if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnConnectedProps.put("App_SelectedCountry", countryName);
            }

        }

        // The app-side total connect time from the profile; the SDK's own total is added later,
        // and both feed App_ExtraTimeTakenByApp.
        vpnConnectedProps.put("App_TotalTimeTakenToConnect", ConnectionProfile.getConnectingProfile().getTotalTimeTakenToConnect());
        // The server type comes from the SDK's details.
        vpnConnectedProps.put("App_VPNServerType", ConnectionDetails.getConnectionDetails().getServerType());

        // When ConnectionDetails has a non-empty connection method, its fastest-server-finding
        // method is written. Otherwise "SC" is written only for Smart Connect, and other types get
        // no speed-test key.
        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            vpnConnectedProps.put("App_VPNSpeedTestMethod", ConnectionDetails.getConnectionDetails().getFastestServerFindingMethod());
        } else if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            vpnConnectedProps.put("App_VPNSpeedTestMethod", "SC");
        }

        vpnConnectedProps.put("App_ServerAddress", ConnectionDetails.getConnectionDetails().getServerAddress());
        vpnConnectedProps.put("App_ConnectionAttempts", connectionAttempt);
        // The failover flag comes from the caller, while the smart-dialing flag is read from
        // ConnectionDetails.
        vpnConnectedProps.put("App_IsDialedWithFailOver", dialedWithFailOver);
        vpnConnectedProps.put("App_IsDialedWithSmartDialing", ConnectionDetails.getConnectionDetails().isDialedWithSmartDialing());


        // With a protocol, the dialed name is written, and the match flag is the equals result
        // between the protocol's getProtocol and the profile's getProtocolNumber1. A null protocol
        // is reported as matching, with an empty dialed name.
        if (connectionProtocol != null) {
            vpnConnectedProps.put("App_DialedProtocol", connectionProtocol.getName());
            vpnConnectedProps.put("App_IsDialedWithSelectedProtocol", connectionProtocol.getProtocol().equals(ConnectionProfile.getConnectingProfile().getProtocolNumber1()));
        } else {
            vpnConnectedProps.put("App_IsDialedWithSelectedProtocol", true);
            vpnConnectedProps.put("App_DialedProtocol", "");
        }


        // Writing App_ConnectionAttempts again replaces the earlier entry with the same value.
        vpnConnectedProps.put("App_ConnectionAttempts", connectionAttempt);
        vpnConnectedProps.put("time", currentTimeUtc());
        // The server IP comes from the profile for every server type.
        vpnConnectedProps.put("App_ServerIP", ConnectionProfile.getConnectingProfile().getServerIp());

        // This block covers everything except Smart Connect: speed-test response, dialed port,
        // manual port, fastest-server timing and the SDK's OVPN config version.
        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            // ConnectionDetails' connection method must be non-null, since equals is called on it.
            // A "Manual" method leaves App_VPNSpeedTestResponse out entirely. Any other method
            // writes the response, or an empty string when there is none.
            if (!ConnectionDetails.getConnectionDetails().getConnectionMethod().equals("Manual")) {
                if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse())) {
                    vpnConnectedProps.put("App_VPNSpeedTestResponse", ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse());
                } else {
                    vpnConnectedProps.put("App_VPNSpeedTestResponse", "");
                }
            }

            // The dialed port is the one the SDK actually used, which can differ from the custom
            // port reported below.
            vpnConnectedProps.put("App_DialedPort", ConnectionDetails.getConnectionDetails().getDialedPort());

            // The manual port is reported only when multi-port is enabled and the custom port is
            // non-zero. A custom port of 0 is treated as unset and produces no key.
            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && ConnectionProfile.getConnectingProfile().getCustomPort() != 0) {
                vpnConnectedProps.put("App_ManualPort", ConnectionProfile.getConnectingProfile().getCustomPort());

            }
            vpnConnectedProps.put("App_TotalTimeTakenToFindFastestServer", ConnectionDetails.getConnectionDetails().getTimeTakenToFindFastestServer());
            // For non-Smart Connect, the OVPN config version comes from ConnectionDetails; the
            // Smart Connect branch further down takes it from the profile instead. Because the two
            // conditions are exact opposites, only one source writes the key.
            vpnConnectedProps.put("App_OVPNConfigVersion", ConnectionDetails.getConnectionDetails().getOVPNConfigVersion());

        }


        // The connection method key is written only when the SDK recorded a non-empty value.
        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            vpnConnectedProps.put("App_ConnectionMethod", ConnectionDetails.getConnectionDetails().getConnectionMethod());
        }

        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            // For non-Smart Connect, App_PSK is always present, holding the profile's value or an
            // empty string.
            if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getPSK())) {
                vpnConnectedProps.put("App_PSK", ConnectionProfile.getConnectingProfile().getPSK());
            } else {
                vpnConnectedProps.put("App_PSK", "");
            }
        }

        vpnConnectedProps.put("App_isConnectTroughDeepClick", ConnectionProfile.getConnectingProfile().isConnectTroughDeepClick());
        vpnConnectedProps.put("App_IsDialedWithMultiPort", ConnectionDetails.getConnectionDetails().isDialedWithMultiport());

        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            vpnConnectedProps.put("App_SelectedProtocolSlug", AppController.Companion.getInstance().getString(R.string.automatic));
        } else {
            vpnConnectedProps.put("App_SelectedProtocolSlug", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        }

        // The dialed protocol slug is added only when a protocol was given; a null protocol leaves
        // the key absent.
        if (connectionProtocol != null) {
            vpnConnectedProps.put("App_DialedProtocolSlug", connectionProtocol.getProtocol());
        }

        vpnConnectedProps.put("App_SelectedCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());
        // The first flag says whether the SDK dialed with optimization; the second says whether
        // the user has it enabled in the profile.
        vpnConnectedProps.put("App_IsDialedWithOptimization", ConnectionDetails.getConnectionDetails().isDialedWithOptimization());
        vpnConnectedProps.put("App_IsOptimizationEnabled", ConnectionProfile.getConnectingProfile().isOptimizationEnabled());

        vpnConnectedProps.put("App_IsDialedWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_with_default_account_chk"));

        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            vpnConnectedProps.put("App_IsDialedFreemiumUserWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_freemium_user_with_default_account_chk"));
        }

        // These are the SDK's own timings, kept next to the app's figures so the two can be
        // compared.
        vpnConnectedProps.put("App_SDKTotalTimeTakenToConnect", ConnectionDetails.getConnectionDetails().getTotalTimeTakenToConnect());
        vpnConnectedProps.put("App_SDKTimeTakenToConnectServer", ConnectionDetails.getConnectionDetails().getTimeTakenToConnectServer());
        vpnConnectedProps.put("App_TotalTimeTakenToGeneratePSK", ConnectionProfile.getConnectingProfile().getTotalTimeTakenToGeneratePSK());

        // The app's total minus the SDK's total, passed to Utilities.roundHalfUp with 2. For
        // example, app 4.5 and SDK 3.25 give 1.25 before rounding. A negative result is possible
        // if the SDK figure is larger.
        vpnConnectedProps.put("App_ExtraTimeTakenByApp", Utilities.roundHalfUp(ConnectionProfile.getConnectingProfile().getTotalTimeTakenToConnect() - ConnectionDetails.getConnectionDetails().getTotalTimeTakenToConnect(), 2));

        // Smart Connect takes the OVPN config version from the profile, which complements the
        // non-Smart Connect branch above.
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            vpnConnectedProps.put("App_OVPNConfigVersion", ConnectionProfile.getConnectingProfile().getOVPNConfigVersion());
        }

        vpnConnectedProps.put("App_IsConnectThroughNotification", isConnectThroughNotification());

        // The event is tracked first; the optional network-framework post after it cannot prevent
        // this.
        track("VPNApp_VPNConnected", vpnConnectedProps);

        try {
            // The policy flag is read on every call, so changing the policy takes effect on the
            // next event.
            if (GlobalPolicyConfig.Companion.getInstance().getSendEventToNetworkFramework()) {
                sendToNetworkFramework("VPNApp_VPNConnected", vpnConnectedProps, apiRequestManager);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the end of a session. The caller supplies only the manual flag, the session length
     * and the request manager; everything else comes from the shared profile, details and
     * preferences. The event is tracked and may be posted as "Disconnected".
     */
    public static void sendVpnDisconnected(boolean isDisconnectedMannually, long connectionSessionLength, ApiRequestManager apiRequestManager) throws JSONException {
        // The "VPNDisconnected" action notification is scheduled before the payload is built,
        // whatever happens afterward.
        showActionNotification("VPNDisconnected");

        JSONObject disconnectedProps = new JSONObject();
        disconnectedProps.put("App_IsDisconnectedManually", isDisconnectedMannually);
        // The session length is stored exactly as the caller passes it, in whatever unit the
        // caller measured.
        disconnectedProps.put("App_ConnectionSessionLength", connectionSessionLength);
        disconnectedProps.put("time", currentTimeUtc());

        // The server type is written only when non-empty, unlike sendVpnConnected, which writes it
        // unconditionally.
        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getServerType())) {
            disconnectedProps.put("App_VPNServerType", ConnectionDetails.getConnectionDetails().getServerType());
        }


        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            disconnectedProps.put("App_VPNSpeedTestMethod", ConnectionDetails.getConnectionDetails().getFastestServerFindingMethod());
        } else if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            disconnectedProps.put("App_VPNSpeedTestMethod", "SC");
        }

        disconnectedProps.put("App_ServerIP", ConnectionProfile.getConnectingProfile().getServerIp());
        disconnectedProps.put("App_ServerAddress", ConnectionDetails.getConnectionDetails().getServerAddress());
        // The attempt count and failover flag come from the profile here, because no parameters
        // carry them for this event.
        disconnectedProps.put("App_ConnectionAttempts", ConnectionProfile.getConnectingProfile().getConnectionAttempt());
        disconnectedProps.put("App_TotalTimeTakenToConnect", ConnectionProfile.getConnectingProfile().getTotalTimeTakenToConnect());
        disconnectedProps.put("App_TotalTimeTakenToFindFastestServer", ConnectionDetails.getConnectionDetails().getTimeTakenToFindFastestServer());

        disconnectedProps.put("App_IsDialedWithFailOver", ConnectionProfile.getConnectingProfile().isDialedWithFailover());
        disconnectedProps.put("App_IsDialedWithSmartDialing", ConnectionDetails.getConnectionDetails().isDialedWithSmartDialing());


        // The dialed protocol comes from ConnectionDetails.getProtocol(). Its name is added only
        // when non-empty, and its getProtocol value is compared with the profile's
        // getProtocolSlug1. A null protocol is reported as matching, with an empty name.
        if (ConnectionDetails.getConnectionDetails().getProtocol() != null) {

            if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getProtocol().getName())) {
                disconnectedProps.put("App_DialedProtocol", ConnectionDetails.getConnectionDetails().getProtocol().getName());
            }

            disconnectedProps.put("App_IsDialedWithSelectedProtocol", ConnectionDetails.getConnectionDetails().getProtocol().getProtocol().equals(ConnectionProfile.getConnectingProfile().getProtocolSlug1()));
        } else {
            disconnectedProps.put("App_IsDialedWithSelectedProtocol", true);
            disconnectedProps.put("App_DialedProtocol", "");
        }


        // The same non-Smart Connect block as sendVpnConnected: speed-test response unless
        // "Manual", dialed port, manual port when non-zero, and the SDK timings and config
        // version.
        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            if (!ConnectionDetails.getConnectionDetails().getConnectionMethod().equals("Manual")) {
                if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse())) {
                    disconnectedProps.put("App_VPNSpeedTestResponse", ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse());
                } else {
                    disconnectedProps.put("App_VPNSpeedTestResponse", "");
                }
            }

            disconnectedProps.put("App_DialedPort", ConnectionDetails.getConnectionDetails().getDialedPort());

            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && ConnectionProfile.getConnectingProfile().getCustomPort() != 0) {
                disconnectedProps.put("App_ManualPort", ConnectionProfile.getConnectingProfile().getCustomPort());
            }


            // This repeats the fastest-server time already written above, with the same value.
            disconnectedProps.put("App_TotalTimeTakenToFindFastestServer", ConnectionDetails.getConnectionDetails().getTimeTakenToFindFastestServer());
            disconnectedProps.put("App_OVPNConfigVersion", ConnectionDetails.getConnectionDetails().getOVPNConfigVersion());
        }


        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            disconnectedProps.put("App_ConnectionMethod", ConnectionDetails.getConnectionDetails().getConnectionMethod());
        }

        // App_PSK is present only for non-Smart Connect, using an empty string when the profile
        // has none.
        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getPSK())) {
                disconnectedProps.put("App_PSK", ConnectionProfile.getConnectingProfile().getPSK());
            } else {
                disconnectedProps.put("App_PSK", "");
            }

        }

        disconnectedProps.put("App_isConnectTroughDeepClick", ConnectionProfile.getConnectingProfile().isConnectTroughDeepClick());
        disconnectedProps.put("App_IsDialedWithMultiPort", ConnectionDetails.getConnectionDetails().isDialedWithMultiport());

        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            disconnectedProps.put("App_SelectedProtocolSlug", AppController.Companion.getInstance().getString(R.string.automatic));
        } else {
            disconnectedProps.put("App_SelectedProtocolSlug", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        }

        // The dialed protocol slug is added only when the SDK recorded a protocol.
        if (ConnectionDetails.getConnectionDetails().getProtocol() != null) {
            disconnectedProps.put("App_DialedProtocolSlug", ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
        }

        disconnectedProps.put("App_SelectedCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());
        disconnectedProps.put("App_IsDialedWithOptimization", ConnectionDetails.getConnectionDetails().isDialedWithOptimization());

        disconnectedProps.put("App_IsDialedWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_with_default_account_chk"));

        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            disconnectedProps.put("App_IsDialedFreemiumUserWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_freemium_user_with_default_account_chk"));
        }

        disconnectedProps.put("App_IsOptimizationEnabled", ConnectionProfile.getConnectingProfile().isOptimizationEnabled());

        // The Smart Connect config version comes from the profile, complementing the
        // ConnectionDetails value written in the non-Smart Connect block.
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            disconnectedProps.put("App_OVPNConfigVersion", ConnectionProfile.getConnectingProfile().getOVPNConfigVersion());
        }

        disconnectedProps.put("App_SDKTotalTimeTakenToConnect", ConnectionDetails.getConnectionDetails().getTotalTimeTakenToConnect());
        disconnectedProps.put("App_SDKTimeTakenToConnectServer", ConnectionDetails.getConnectionDetails().getTimeTakenToConnectServer());
        disconnectedProps.put("App_TotalTimeTakenToGeneratePSK", ConnectionProfile.getConnectingProfile().getTotalTimeTakenToGeneratePSK());

        // Same derivation as in sendVpnConnected: the app total minus the SDK total, rounded
        // through Utilities.roundHalfUp to 2 places.
        disconnectedProps.put("App_ExtraTimeTakenByApp", Utilities.roundHalfUp(ConnectionProfile.getConnectingProfile().getTotalTimeTakenToConnect() - ConnectionDetails.getConnectionDetails().getTotalTimeTakenToConnect(), 2));

        disconnectedProps.put("App_IsConnectThroughNotification", isConnectThroughNotification());

        // Three start-page preference flags are included only in the disconnect event; each reads
        // false when unset.
        disconnectedProps.put("App_IsStartPagePopupShown", Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_start_page_popup_shown"));

        disconnectedProps.put("App_IsRedirectedToStartPage", Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_redirected_to_start_page"));

        disconnectedProps.put("App_IsDoNotShowStartPagePopup", Utilities.getBooleanPref(AppController.Companion.getInstance(), "do_not_show_start_page_popup"));
        // The event is tracked before the optional post to the network framework.
        track("VPNApp_VPNDisconnected", disconnectedProps);

        try {
            if (GlobalPolicyConfig.Companion.getInstance().getSendEventToNetworkFramework()) {
                sendToNetworkFramework("VPNApp_VPNDisconnected", disconnectedProps, apiRequestManager);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reports a failed attempt. Server type, address and speed-test method come from the
     * connectionDetails argument when given. Smart-dialing, dialed port, speed-test response and
     * timings still come from the ConnectionDetails singleton. The event is only tracked, never
     * posted to the network framework.
     */
    public static void sendVpnUnableToConnect(int errorCode, String errorMessage, int innerExceptionErrorCode, String innerExceptionErrorMessage, String netWorkException, int connectionAttempt, boolean isUTCShownToUser, String description, ConnectionDetails connectionDetails, Protocol connectionProtocol, boolean isDialedWithFailOver) throws JSONException {
        // The "VPNDropConnection" notification is scheduled only when the caller says the error
        // was shown to the user.
        if (isUTCShownToUser) {
            showActionNotification("VPNDropConnection");
        }

        JSONObject vpnUnableToConnectProp = new JSONObject();

        vpnUnableToConnectProp.put("App_VPNErrorCode", errorCode);
        vpnUnableToConnectProp.put("App_VPNErrorMessage", errorMessage);

        // The network exception text is added only when non-empty.
        if (!TextUtils.isEmpty(netWorkException)) {
            vpnUnableToConnectProp.put("App_VPNNetworkException", netWorkException);
        }

        // With a details object, its server type and address are used. Without one, all three
        // fields are written as empty strings.
        if (connectionDetails != null) {
            vpnUnableToConnectProp.put("App_VPNServerType", connectionDetails.getServerType());
            vpnUnableToConnectProp.put("App_ServerAddress", connectionDetails.getServerAddress());

            // The speed-test method is taken from the argument when non-empty; otherwise "SC" is
            // used for Smart Connect, and other types get no key.
            if (!TextUtils.isEmpty(connectionDetails.getFastestServerFindingMethod())) {
                vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", connectionDetails.getFastestServerFindingMethod());
            } else if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", "SC");
            }
        } else {
            vpnUnableToConnectProp.put("App_VPNServerType", "");
            vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", "");
            vpnUnableToConnectProp.put("App_ServerAddress", "");

            // With null details and a "Smart Connect" type, the empty speed-test method written
            // just above is replaced by "SC".
            if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", "SC");
            }
        }


        vpnUnableToConnectProp.put("App_ConnectionAttempts", connectionAttempt);
        // The failover flag comes from the caller, while the smart-dialing flag still comes from
        // the shared ConnectionDetails.
        vpnUnableToConnectProp.put("App_IsDialedWithFailOver", isDialedWithFailOver);
        vpnUnableToConnectProp.put("App_IsDialedWithSmartDialing", ConnectionDetails.getConnectionDetails().isDialedWithSmartDialing());


        // Here the protocol match compares with getProtocolSlug1, whereas sendVpnConnected and
        // sendVpnUnableToBrowse compare with getProtocolNumber1. A null protocol counts as
        // matching.
        if (connectionProtocol != null) {
            vpnUnableToConnectProp.put("App_DialedProtocol", connectionProtocol.getName());
            vpnUnableToConnectProp.put("App_IsDialedWithSelectedProtocol", connectionProtocol.getProtocol().equals(ConnectionProfile.getConnectingProfile().getProtocolSlug1()));
        } else {
            vpnUnableToConnectProp.put("App_DialedProtocol", "");
            vpnUnableToConnectProp.put("App_IsDialedWithSelectedProtocol", true);
        }

        vpnUnableToConnectProp.put("App_ConnectionAttempts", connectionAttempt);
        // Records the same flag that decided whether the drop notification was scheduled.
        vpnUnableToConnectProp.put("App_IsUTCShownToUser", isUTCShownToUser);
        vpnUnableToConnectProp.put("time", currentTimeUtc());
        vpnUnableToConnectProp.put("App_ServerIP", ConnectionProfile.getConnectingProfile().getServerIp());


        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            // This Manual check reads the connection method from ConnectionProfile; the other
            // connection events read it from ConnectionDetails. The profile's method must be
            // non-null here.
            if (!ConnectionProfile.getConnectingProfile().getConnectionMethod().equals("Manual")) {
                if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse())) {
                    vpnUnableToConnectProp.put("App_VPNSpeedTestResponse", ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse());
                } else {
                    vpnUnableToConnectProp.put("App_VPNSpeedTestResponse", "");
                }
            }

            vpnUnableToConnectProp.put("App_DialedPort", ConnectionDetails.getConnectionDetails().getDialedPort());

            // The manual port is written only when multi-port is on and the custom port is
            // non-zero.
            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && ConnectionProfile.getConnectingProfile().getCustomPort() != 0) {
                vpnUnableToConnectProp.put("App_ManualPort", ConnectionProfile.getConnectingProfile().getCustomPort());

            }

            vpnUnableToConnectProp.put("App_TotalTimeTakenToFindFastestServer", ConnectionDetails.getConnectionDetails().getTimeTakenToFindFastestServer());
            vpnUnableToConnectProp.put("App_OVPNConfigVersion", ConnectionDetails.getConnectionDetails().getOVPNConfigVersion());

        }

        // The connection method key comes from the shared ConnectionDetails and is written only
        // when non-empty.
        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            vpnUnableToConnectProp.put("App_ConnectionMethod", ConnectionDetails.getConnectionDetails().getConnectionMethod());
        }


        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getPSK())) {
                vpnUnableToConnectProp.put("App_PSK", ConnectionProfile.getConnectingProfile().getPSK());
            } else {
                vpnUnableToConnectProp.put("App_PSK", "");
            }
        }

        vpnUnableToConnectProp.put("App_isConnectTroughDeepClick", ConnectionProfile.getConnectingProfile().isConnectTroughDeepClick());
        vpnUnableToConnectProp.put("App_IsDialedWithMultiPort", ConnectionDetails.getConnectionDetails().isDialedWithMultiport());

        // The automatic-protocol preference replaces the slug with the localized automatic label,
        // as in the other connection events.
        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            vpnUnableToConnectProp.put("App_SelectedProtocolSlug", AppController.Companion.getInstance().getString(R.string.automatic));
        } else {
            vpnUnableToConnectProp.put("App_SelectedProtocolSlug", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        }

        if (connectionProtocol != null) {
            vpnUnableToConnectProp.put("App_DialedProtocolSlug", connectionProtocol.getProtocol());
        }

        vpnUnableToConnectProp.put("App_SelectedCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());
        vpnUnableToConnectProp.put("App_IsDialedWithOptimization", ConnectionDetails.getConnectionDetails().isDialedWithOptimization());

        vpnUnableToConnectProp.put("App_IsDialedWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_with_default_account_chk"));

        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            vpnUnableToConnectProp.put("App_IsDialedFreemiumUserWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_freemium_user_with_default_account_chk"));
        }

        vpnUnableToConnectProp.put("App_IsOptimizationEnabled", ConnectionProfile.getConnectingProfile().isOptimizationEnabled());

        // The Smart Connect config version comes from the profile, complementing the
        // ConnectionDetails value in the non-Smart Connect block.
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            vpnUnableToConnectProp.put("App_OVPNConfigVersion", ConnectionProfile.getConnectingProfile().getOVPNConfigVersion());
        }

        vpnUnableToConnectProp.put("App_IsConnectThroughNotification", isConnectThroughNotification());
        // The inner error code is always written; its message only when non-empty.
        vpnUnableToConnectProp.put("App_InnerExceptionErrorCode", innerExceptionErrorCode);

        if (!TextUtils.isEmpty(innerExceptionErrorMessage)) {
            vpnUnableToConnectProp.put("App_InnerExceptionErrorMessage", innerExceptionErrorMessage);
        }

        String combinedErrorMessage = errorMessage + "/n" + innerExceptionErrorMessage;

        // This event goes only to track and is never sent to the network framework.
        track("VPNApp_VPNUnableToConnect", vpnUnableToConnectProp);


    }

    /**
     * Builds the same VPNApp_VPNUnableToConnect payload as sendVpnUnableToConnect, with three
     * extra caller-supplied JSON error messages. One difference: its Manual check reads the
     * connection method from ConnectionDetails rather than ConnectionProfile.
     */
    public static void sendVpnUnableToConnectWithJsonErrors(int errorCode, String errorMessage, int innerExceptionErrorCode, String innerExceptionErrorMessage, String netWorkException, int connectionAttempt, boolean isUTCShownToUser, String description, ConnectionDetails connectionDetails, Protocol connectionProtocol, boolean isDialedWithFailOver, String JSONErrorMessage, String ATOMPropertiesJSONErrorMessage, String builderJSONErrorMessage) throws JSONException {

        // The drop notification is scheduled only when the error was shown to the user.
        if (isUTCShownToUser) {
            showActionNotification("VPNDropConnection");
        }

        JSONObject vpnUnableToConnectProp = new JSONObject();

        vpnUnableToConnectProp.put("App_VPNErrorCode", errorCode);
        vpnUnableToConnectProp.put("App_VPNErrorMessage", errorMessage);

        if (!TextUtils.isEmpty(netWorkException)) {
            vpnUnableToConnectProp.put("App_VPNNetworkException", netWorkException);
        }

        // A non-null details argument supplies server type, address and speed-test method; a null
        // one gets empty strings, with "SC" for Smart Connect.
        if (connectionDetails != null) {
            vpnUnableToConnectProp.put("App_VPNServerType", connectionDetails.getServerType());
            vpnUnableToConnectProp.put("App_ServerAddress", connectionDetails.getServerAddress());

            if (!TextUtils.isEmpty(connectionDetails.getFastestServerFindingMethod())) {
                vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", connectionDetails.getFastestServerFindingMethod());
            } else if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", "SC");
            }
        } else {
            vpnUnableToConnectProp.put("App_VPNServerType", "");
            vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", "");
            vpnUnableToConnectProp.put("App_ServerAddress", "");

            if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnUnableToConnectProp.put("App_VPNSpeedTestMethod", "SC");
            }

        }


        vpnUnableToConnectProp.put("App_ConnectionAttempts", connectionAttempt);
        vpnUnableToConnectProp.put("App_IsDialedWithFailOver", isDialedWithFailOver);
        vpnUnableToConnectProp.put("App_IsDialedWithSmartDialing", ConnectionDetails.getConnectionDetails().isDialedWithSmartDialing());


        // The protocol match uses getProtocolSlug1, as in sendVpnUnableToConnect; a null protocol
        // is reported as matching, with an empty name.
        if (connectionProtocol != null) {
            vpnUnableToConnectProp.put("App_DialedProtocol", connectionProtocol.getName());
            vpnUnableToConnectProp.put("App_IsDialedWithSelectedProtocol", connectionProtocol.getProtocol().equals(ConnectionProfile.getConnectingProfile().getProtocolSlug1()));
        } else {
            vpnUnableToConnectProp.put("App_DialedProtocol", "");
            vpnUnableToConnectProp.put("App_IsDialedWithSelectedProtocol", true);
        }

        vpnUnableToConnectProp.put("App_ConnectionAttempts", connectionAttempt);
        vpnUnableToConnectProp.put("App_IsUTCShownToUser", isUTCShownToUser);
        vpnUnableToConnectProp.put("time", currentTimeUtc());
        vpnUnableToConnectProp.put("App_ServerIP", ConnectionProfile.getConnectingProfile().getServerIp());


        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            // Unlike sendVpnUnableToConnect, the Manual check here uses ConnectionDetails'
            // connection method, which must be non-null.
            if (!ConnectionDetails.getConnectionDetails().getConnectionMethod().equals("Manual")) {
                if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse())) {
                    vpnUnableToConnectProp.put("App_VPNSpeedTestResponse", ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse());
                } else {
                    vpnUnableToConnectProp.put("App_VPNSpeedTestResponse", "");
                }
            }

            vpnUnableToConnectProp.put("App_DialedPort", ConnectionDetails.getConnectionDetails().getDialedPort());

            // The manual port is reported only for multi-port with a non-zero custom port.
            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && ConnectionProfile.getConnectingProfile().getCustomPort() != 0) {
                vpnUnableToConnectProp.put("App_ManualPort", ConnectionProfile.getConnectingProfile().getCustomPort());

            }

            vpnUnableToConnectProp.put("App_TotalTimeTakenToFindFastestServer", ConnectionDetails.getConnectionDetails().getTimeTakenToFindFastestServer());
            vpnUnableToConnectProp.put("App_OVPNConfigVersion", ConnectionDetails.getConnectionDetails().getOVPNConfigVersion());

        }

        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            vpnUnableToConnectProp.put("App_ConnectionMethod", ConnectionDetails.getConnectionDetails().getConnectionMethod());
        }


        // For non-Smart Connect, App_PSK is always present, as the profile value or an empty
        // string.
        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getPSK())) {
                vpnUnableToConnectProp.put("App_PSK", ConnectionProfile.getConnectingProfile().getPSK());
            } else {
                vpnUnableToConnectProp.put("App_PSK", "");
            }
        }

        vpnUnableToConnectProp.put("App_isConnectTroughDeepClick", ConnectionProfile.getConnectingProfile().isConnectTroughDeepClick());
        vpnUnableToConnectProp.put("App_IsDialedWithMultiPort", ConnectionDetails.getConnectionDetails().isDialedWithMultiport());

        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            vpnUnableToConnectProp.put("App_SelectedProtocolSlug", AppController.Companion.getInstance().getString(R.string.automatic));
        } else {
            vpnUnableToConnectProp.put("App_SelectedProtocolSlug", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        }

        if (connectionProtocol != null) {
            vpnUnableToConnectProp.put("App_DialedProtocolSlug", connectionProtocol.getProtocol());
        }

        vpnUnableToConnectProp.put("App_SelectedCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());
        vpnUnableToConnectProp.put("App_IsDialedWithOptimization", ConnectionDetails.getConnectionDetails().isDialedWithOptimization());

        vpnUnableToConnectProp.put("App_IsDialedWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_with_default_account_chk"));

        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            vpnUnableToConnectProp.put("App_IsDialedFreemiumUserWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_freemium_user_with_default_account_chk"));
        }

        vpnUnableToConnectProp.put("App_IsOptimizationEnabled", ConnectionProfile.getConnectingProfile().isOptimizationEnabled());

        // The Smart Connect config version comes from the profile.
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            vpnUnableToConnectProp.put("App_OVPNConfigVersion", ConnectionProfile.getConnectingProfile().getOVPNConfigVersion());
        }

        vpnUnableToConnectProp.put("App_IsConnectThroughNotification", isConnectThroughNotification());
        vpnUnableToConnectProp.put("App_InnerExceptionErrorCode", innerExceptionErrorCode);

        if (!TextUtils.isEmpty(innerExceptionErrorMessage)) {
            vpnUnableToConnectProp.put("App_InnerExceptionErrorMessage", innerExceptionErrorMessage);
        }

        // A null value for any of these three keys is not stored, because JSONObject.put removes
        // the key when given null.
        vpnUnableToConnectProp.put("App_VPNSelectedJSONErrorMessage", JSONErrorMessage);
        vpnUnableToConnectProp.put("App_VPNATOMPropertiesJSONErrorMessage", ATOMPropertiesJSONErrorMessage);
        vpnUnableToConnectProp.put("App_VPNSelectedBuilderJSONErrorMessage", builderJSONErrorMessage);

        String combinedErrorMessage = errorMessage + "/n" + innerExceptionErrorMessage;
        // Uses the same event name as sendVpnUnableToConnect, so both variants arrive as one event
        // type and differ only in the extra keys.
        track("VPNApp_VPNUnableToConnect", vpnUnableToConnectProp);


    }

    /**
     * Builds a payload much like sendVpnConnected's, tracked as VPNApp_VPNUnableToBrowse. It
     * leaves out the PSK-generation time, the SDK server-connect time and the extra-time
     * difference. It schedules no notification and is never posted to the network framework.
     */
    public static void sendVpnUnableToBrowse(String countryName, boolean dialedWithFailOver, int connectionAttempt, String description, Protocol connectionProtocol) throws JSONException {

        JSONObject vpnCannotBrowseProp = new JSONObject();

        // The caller's country name is used only for non-empty server types other than "Smart
        // Connect".
        if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getSelectedServerType())) {

            if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
                vpnCannotBrowseProp.put("App_SelectedCountry", countryName);
            }

        }


        vpnCannotBrowseProp.put("App_TotalTimeTakenToConnect", ConnectionProfile.getConnectingProfile().getTotalTimeTakenToConnect());
        vpnCannotBrowseProp.put("App_VPNServerType", ConnectionDetails.getConnectionDetails().getServerType());

        // When ConnectionDetails has a non-empty connection method, its fastest-server method is
        // written; otherwise "SC" is written for Smart Connect only.
        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            vpnCannotBrowseProp.put("App_VPNSpeedTestMethod", ConnectionDetails.getConnectionDetails().getFastestServerFindingMethod());
        } else if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            vpnCannotBrowseProp.put("App_VPNSpeedTestMethod", "SC");
        }

        vpnCannotBrowseProp.put("App_ServerAddress", ConnectionDetails.getConnectionDetails().getServerAddress());
        vpnCannotBrowseProp.put("App_ConnectionAttempts", connectionAttempt);
        vpnCannotBrowseProp.put("App_IsDialedWithFailOver", dialedWithFailOver);
        vpnCannotBrowseProp.put("App_IsDialedWithSmartDialing", ConnectionDetails.getConnectionDetails().isDialedWithSmartDialing());


        // As in sendVpnConnected, the match compares getProtocol with the profile's
        // getProtocolNumber1, and a null protocol counts as matching.
        if (connectionProtocol != null) {
            vpnCannotBrowseProp.put("App_DialedProtocol", connectionProtocol.getName());
            vpnCannotBrowseProp.put("App_IsDialedWithSelectedProtocol", connectionProtocol.getProtocol().equals(ConnectionProfile.getConnectingProfile().getProtocolNumber1()));
        } else {
            vpnCannotBrowseProp.put("App_IsDialedWithSelectedProtocol", true);
            vpnCannotBrowseProp.put("App_DialedProtocol", "");
        }


        vpnCannotBrowseProp.put("App_ConnectionAttempts", connectionAttempt);
        vpnCannotBrowseProp.put("time", currentTimeUtc());
        vpnCannotBrowseProp.put("App_ServerIP", ConnectionProfile.getConnectingProfile().getServerIp());


        // For non-Smart Connect, this writes the speed-test response unless the method is
        // "Manual", plus the ports, timings and SDK config version.
        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            if (!ConnectionDetails.getConnectionDetails().getConnectionMethod().equals("Manual")) {
                if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse())) {
                    vpnCannotBrowseProp.put("App_VPNSpeedTestResponse", ConnectionDetails.getConnectionDetails().getFastestServerFindingApiResponse());
                } else {
                    vpnCannotBrowseProp.put("App_VPNSpeedTestResponse", "");
                }
            }

            vpnCannotBrowseProp.put("App_DialedPort", ConnectionDetails.getConnectionDetails().getDialedPort());

            if (ConnectionProfile.getConnectingProfile().isMultiPortEnabled() && ConnectionProfile.getConnectingProfile().getCustomPort() != 0) {
                vpnCannotBrowseProp.put("App_ManualPort", ConnectionProfile.getConnectingProfile().getCustomPort());

            }

            vpnCannotBrowseProp.put("App_TotalTimeTakenToFindFastestServer", ConnectionDetails.getConnectionDetails().getTimeTakenToFindFastestServer());
            vpnCannotBrowseProp.put("App_OVPNConfigVersion", ConnectionDetails.getConnectionDetails().getOVPNConfigVersion());

        }


        if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getConnectionMethod())) {
            vpnCannotBrowseProp.put("App_ConnectionMethod", ConnectionDetails.getConnectionDetails().getConnectionMethod());
        }


        // For non-Smart Connect, App_PSK is written, empty when the profile has none.
        if (!ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {

            if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getPSK())) {
                vpnCannotBrowseProp.put("App_PSK", ConnectionProfile.getConnectingProfile().getPSK());
            } else {
                vpnCannotBrowseProp.put("App_PSK", "");
            }
        }

        vpnCannotBrowseProp.put("App_isConnectTroughDeepClick", ConnectionProfile.getConnectingProfile().isConnectTroughDeepClick());
        vpnCannotBrowseProp.put("App_IsDialedWithMultiPort", ConnectionDetails.getConnectionDetails().isDialedWithMultiport());

        if (Utilities.getBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected")) {
            vpnCannotBrowseProp.put("App_SelectedProtocolSlug", AppController.Companion.getInstance().getString(R.string.automatic));
        } else {
            vpnCannotBrowseProp.put("App_SelectedProtocolSlug", ConnectionProfile.getConnectingProfile().getProtocolSlug1());
        }

        if (connectionProtocol != null) {
            vpnCannotBrowseProp.put("App_DialedProtocolSlug", connectionProtocol.getProtocol());
        }

        vpnCannotBrowseProp.put("App_SelectedCountrySlug", ConnectionProfile.getConnectingProfile().getCountrySlug());
        vpnCannotBrowseProp.put("App_IsDialedWithOptimization", ConnectionDetails.getConnectionDetails().isDialedWithOptimization());


        vpnCannotBrowseProp.put("App_IsDialedWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_with_default_account_chk"));

        if (FreemiumManager.Companion.shouldRestrictFreemium()) {
            vpnCannotBrowseProp.put("App_IsDialedFreemiumUserWithDefaultAccount", Utilities.getBooleanPref(AppController.Companion.getInstance(), "dialed_freemium_user_with_default_account_chk"));
        }

        vpnCannotBrowseProp.put("App_IsOptimizationEnabled", ConnectionProfile.getConnectingProfile().isOptimizationEnabled());

        // The Smart Connect config version comes from the profile.
        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Smart Connect")) {
            vpnCannotBrowseProp.put("App_OVPNConfigVersion", ConnectionProfile.getConnectingProfile().getOVPNConfigVersion());
        }

        // Only the SDK total connect time is included, so no app-versus-SDK difference can be
        // derived from this event alone.
        vpnCannotBrowseProp.put("App_SDKTotalTimeTakenToConnect", ConnectionDetails.getConnectionDetails().getTotalTimeTakenToConnect());

        vpnCannotBrowseProp.put("App_IsConnectThroughNotification", isConnectThroughNotification());

        track("VPNApp_VPNUnableToBrowse", vpnCannotBrowseProp);

    }

    /**
     * Formats today's date in the device's default time zone and locale as yyyy-MM-dd. A new
     * SimpleDateFormat is made on each call because that class is not thread-safe.
     */
    public static String currentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Copies keys from each argument in order into a new object, so later arguments win on
     * duplicate keys. For example, {a:1,b:2} then {b:3} gives {a:1,b:3}. Nested values are stored
     * by reference, and a null argument throws NullPointerException at keys().
     */
    public static JSONObject mergeJson(JSONObject... json) throws JSONException {
        JSONObject ret = new JSONObject();
        for (JSONObject obj : json) {
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ret.put(key, obj.get(key));
            }
        }
        return ret;
    }


    /**
     * Returns true only when the stored notify_connection_session_id and the profile's current
     * session id are both non-empty and equal. Any exception, such as a null profile, yields
     * false.
     */
    public static boolean isConnectThroughNotification() {

        boolean result = false;
        try {
            String notification_connection_session_id = Utilities.getStringOrNull(AppController.Companion.getInstance(), "notify_connection_session_id");
            String connection_session_id = ConnectionProfile.getConnectingProfile().getSessionId();

            if (!TextUtils.isEmpty(notification_connection_session_id) && !TextUtils.isEmpty(connection_session_id)) {
                result = notification_connection_session_id.equals(connection_session_id);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Assembles the common properties that sendToNetworkFramework merges under each event's own
     * properties. These are VPN status, device and app info, account state from the connecting
     * profile, freemium policy flags, and attribution data parsed from the apps_flyer_cd
     * preference. The eventName argument does not affect the result.
     */
    public static JSONObject buildEventProperties(String eventName) {

        Context context = AppController.Companion.getInstance().getBaseContext();

        final JSONObject eventProperties = new JSONObject();
        // The profile is captured once for the null check, but the blocks below still call
        // getConnectingProfile() again for server-type and protocol fields.
        ConnectionProfile currentConnectionProfile = ConnectionProfile.getConnectingProfile();

        try {

            // A JSON failure in the status properties skips the token and device properties
            try {
                // With no atom manager, the status is reported as "DISCONNECTED" rather than
                // queried.
                if (AppController.Companion.getInstance().getAtomManager() != null) {
                    eventProperties.put("App_VpnStatus", AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context));
                } else {

                    eventProperties.put("App_VpnStatus", "DISCONNECTED");

                }

                eventProperties.put("App_DeviceType", "android");

                // Token expiry is wrapped separately, so a failure there does not skip the device
                // properties that follow.
                try {
                    eventProperties.put("App_IsAccessTokenExpired", ObsavexApiClient.isExpired(AccessToken.getInstance().getExpiry()));
                } catch (Exception e) {
                }

                try {
                    eventProperties.put("App_VersionAndroid", Utilities.getVersionMajorMinor(context));
                    // If osName stayed null, this put removes App_OperatingSystem instead of
                    // storing null.
                    eventProperties.put("App_OperatingSystem", osName);
                    eventProperties.put("App_OSVersionAndroid", Build.VERSION.RELEASE);
                    eventProperties.put("App_SelectedProtocol", ConnectionProfile.getConnectingProfile().getProtocolName());

                    // The session id is added only when non-empty.
                    if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getSessionId())) {
                        eventProperties.put("App_SessionId", ConnectionProfile.getConnectingProfile().getSessionId());
                    }


                    eventProperties.put("App_IsMultiPortEnabled", ConnectionProfile.getConnectingProfile().isMultiPortEnabled());
                    eventProperties.put("App_IsAutomaticPortEnabled", ConnectionProfile.getConnectingProfile().isAutomaticPortEnabled());
                    eventProperties.put("App_IsIksEnabled", Utilities.getBooleanPref(context, "key_iks"));
                    eventProperties.put("App_IsSplitTunnelingEnabled", ConnectionProfile.getConnectingProfile().isSplitTunnelingEnabled());
                    eventProperties.put("App_DateOfEvent", currentDate());
                    eventProperties.put("App_AtomSDKVersion", "4.7.0-beta02");

                    if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "obsavex_IALID"))) {
                        eventProperties.put("App_LaunchSessionId", Utilities.getStringOrNull(context, "obsavex_IALID"));
                    }

                    // These preference values are checked only against null, so an empty stored
                    // string is still written.
                    if (!(Utilities.getStringOrNull(context, "iso_code") == null)) {
                        eventProperties.put("App_IsoCode", Utilities.getStringOrNull(context, "iso_code"));
                    }

                    if (!(Utilities.getStringOrNull(context, "before_source_isp") == null)) {
                        eventProperties.put("App_SourceISP", Utilities.getStringOrNull(context, "before_source_isp"));
                    }

                    if (!(Utilities.getStringOrNull(context, "before_country_name") == null)) {
                        eventProperties.put("App_SourceCountry", Utilities.getStringOrNull(context, "before_country_name"));
                    }

                    if (!(Utilities.getStringOrNull(context, "before_city_name") == null)) {
                        eventProperties.put("App_SourceCity", Utilities.getStringOrNull(context, "before_city_name"));
                    }


                    // The device id is read from a static field on ApiRequestManager and added
                    // only when non-empty.
                    if (!TextUtils.isEmpty(ApiRequestManager.deviceId)) {
                        eventProperties.put("App_DeviceId", ApiRequestManager.deviceId);
                    }

                    eventProperties.put("App_isDialedWithOVPNObfuscatedServer", ConnectionDetails.getConnectionDetails().isDialedWithOVPNObfuscatedServer());
                    eventProperties.put("App_isOVPNObfuscatedSupported", ConnectionDetails.getConnectionDetails().isOVPNObfuscatedSupported());

                } catch (JSONException e) {
                }

            } catch (JSONException e) {
            }

            // Account properties are added only when a connecting profile exists; a JSONException
            // inside skips the rest of this block only.
            if (currentConnectionProfile != null) {
                try {
                    eventProperties.put("App_Username", currentConnectionProfile.getUsername());
                    eventProperties.put("App_UserEmail", currentConnectionProfile.getEmail());
                    eventProperties.put("App_VPNUsername", currentConnectionProfile.getsVPNUserName());

                    if (!TextUtils.isEmpty(currentConnectionProfile.getClientId())) {
                        eventProperties.put("App_UserClientId", currentConnectionProfile.getClientId());
                    }

                    if (!TextUtils.isEmpty(currentConnectionProfile.getExpiry())) {
                        eventProperties.put("App_UserPackageExpiryDate", currentConnectionProfile.getExpiry());
                    }

                    // getiIsPremium values 1, 0 and -1 map to Premium, to Freemium that is free,
                    // and to Freemium that is expired. Any other value writes only App_IsPremium,
                    // leaving the free, expired and state keys absent.
                    eventProperties.put("App_IsPremium", currentConnectionProfile.getiIsPremium());

                    if (currentConnectionProfile.getiIsPremium() == 1) {
                        eventProperties.put("App_IsUserFree", false);
                        eventProperties.put("App_IsUserExpired", false);
                        eventProperties.put("App_AppState", "Premium");
                    }

                    if (currentConnectionProfile.getiIsPremium() == 0) {
                        eventProperties.put("App_IsUserFree", true);
                        eventProperties.put("App_IsUserExpired", false);
                        eventProperties.put("App_AppState", "Freemium");
                    }

                    if (currentConnectionProfile.getiIsPremium() == -1) {
                        eventProperties.put("App_IsUserFree", false);
                        eventProperties.put("App_IsUserExpired", true);
                        eventProperties.put("App_AppState", "Freemium");
                    }

                    // Time left is attached for every value other than 1, including unknown ones.
                    // A null preference removes the key.
                    if (currentConnectionProfile.getiIsPremium() != 1) {
                        eventProperties.put("App_VPNConnectionTimeLeft", Utilities.getStringOrNull(context, "time_left_formatted"));
                    }


                    if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getSelectedServerType())) {

                        // "Proxy Channel" is reported as server type "Channel", together with the
                        // channel name and id. Every other type is written as it stands.
                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Proxy Channel")) {

                            eventProperties.put("App_SelectedServerType", "Channel");
                            eventProperties.put("App_SelectedChannelName", ConnectionProfile.getConnectingProfile().getProxyChannelName());
                            eventProperties.put("App_SelectedChannelId", ConnectionProfile.getConnectingProfile().getProxyChannelId());

                        } else {

                            eventProperties.put("App_SelectedServerType", ConnectionProfile.getConnectingProfile().getSelectedServerType());
                        }


                        // City and Purpose also attach the country name; Country attaches only the
                        // country.
                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("City")) {
                            eventProperties.put("App_SelectedCity", ConnectionProfile.getConnectingProfile().getCityName());
                            eventProperties.put("App_SelectedCountry", ConnectionProfile.getConnectingProfile().getCountryName());
                        }

                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Purpose")) {
                            eventProperties.put("App_SelectedPurpose", ConnectionProfile.getConnectingProfile().getPurposeName());
                            eventProperties.put("App_SelectedCountry", ConnectionProfile.getConnectingProfile().getCountryName());
                        }

                        if (ConnectionProfile.getConnectingProfile().getSelectedServerType().equalsIgnoreCase("Country")) {
                            eventProperties.put("App_SelectedCountry", ConnectionProfile.getConnectingProfile().getCountryName());
                        }

                    }


                    // Secure downloading counts as enabled whenever the profile's advance-feature
                    // JSON is non-empty; its content is not inspected.
                    if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getAdvanceFeatureJSON())) {
                        eventProperties.put("App_IsSecureDownloadingEnabled", true);
                    } else {
                        eventProperties.put("App_IsSecureDownloadingEnabled", false);
                    }

                    // This rewrites the protocol name already set above, but only when non-empty,
                    // so an empty name leaves the earlier entry unchanged.
                    if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getProtocolName())) {
                        eventProperties.put("App_SelectedProtocol", ConnectionProfile.getConnectingProfile().getProtocolName());
                    }

                    if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "freemium_client_id"))) {
                        eventProperties.put("App_FreemiumClientId", Utilities.getStringOrNull(context, "freemium_client_id"));
                    }

                    if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "freemium_user_udid"))) {
                        eventProperties.put("App_UserUDID", Utilities.getStringOrNull(context, "freemium_user_udid"));
                    }

                    if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "freemium_user_email"))) {
                        eventProperties.put("App_FreemiumUserEmail", Utilities.getStringOrNull(context, "freemium_user_email"));
                    }


                    // The int policy value 1 maps to true, and any other value maps to false.
                    if (GlobalPolicyConfig.Companion.getInstance().isSmartConnectEnabledForFreemium() == 1) {
                        eventProperties.put("App_IsSmartConnectEnabledForFreemium", true);
                    } else {
                        eventProperties.put("App_IsSmartConnectEnabledForFreemium", false);
                    }

                    eventProperties.put("App_IsInternetKillSwitchEnabledForFreemium", GlobalPolicyConfig.Companion.getInstance().isInternetKillSwitchEnabledForFreemium());
                    eventProperties.put("App_IsSplitTunnelingEnabledForFreemium", GlobalPolicyConfig.Companion.getInstance().isSplitTunnelingEnabledForFreemium());
                    eventProperties.put("App_IsMultiportEnabledForFreemium", GlobalPolicyConfig.Companion.getInstance().isMultiportEnabledForFreemium());
                    eventProperties.put("App_IsVPNProtocolsEnabledForFreemium", GlobalPolicyConfig.Companion.getInstance().isVPNProtocolsEnabledForFreemium());
                    eventProperties.put("App_IsAutoConnectEnabledForFreemium", GlobalPolicyConfig.Companion.getInstance().isAutoConnectEnabledForFreemium());

                } catch (JSONException e) {
                }
            }

            try {
                // The stored attribution JSON is parsed with Gson into a map only when present and
                // non-empty. Gson turns JSON numbers into Double for Object values.
                if (Utilities.getStringOrNull(context, "apps_flyer_cd") != null && !TextUtils.isEmpty(Utilities.getStringOrNull(context, "apps_flyer_cd"))) {
                    Gson gson = new Gson();
                    Map<String, Object> myMap = gson.fromJson(Utilities.getStringOrNull(context, "apps_flyer_cd"), new TypeToken<HashMap<String, Object>>() {
                    }.getType());

                    if (myMap != null) {
                        Set<String> keys = myMap.keySet();
                        for (String key : keys) {

                            if (myMap.get(key) != null) {
                                // Each non-null entry is copied with an "App_AF_" prefix. For
                                // example, af_status "Organic" becomes App_AF_af_status "Organic"
                                // and also sets App_AF_IsOrganic to true.
                                eventProperties.put("App_AF_" + key, myMap.get(key));
                            }


                            if (key.equals("af_status")) {
                                if (myMap.get(key) != null) {
                                    // The cast needs af_status to be a string. Otherwise a
                                    // ClassCastException goes to the surrounding catch, and the
                                    // remaining keys are skipped.
                                    String status = (String) myMap.get(key);

                                    if (status != null) {
                                        if (status.equals("Organic")) {
                                            eventProperties.put("App_AF_IsOrganic", true);
                                        }

                                        // Only the exact strings "Organic" and "Non-organic" set
                                        // App_AF_IsOrganic; any other status leaves it absent.
                                        if (status.equals("Non-organic")) {
                                            eventProperties.put("App_AF_IsOrganic", false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // Whatever properties were added before the failure are still returned.
            e.printStackTrace();
        }
        return eventProperties;
    }

    /**
     * Formats the current instant as yyyy-MM-dd'T'HH:mm:ss in UTC, with no zone suffix or
     * milliseconds. Locale.US keeps the digits in ASCII on every device.
     */
    public static String currentTimeUtc() {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String utcTime = sdf.format(new Date());
        return utcTime;
    }

    /**
     * The profile's client id is used only when it is non-null, non-empty and not all whitespace.
     * For example, "  " falls back to "-1", as does a null profile.
     */
    public static void identifyUser(ConnectionProfile currentConnectionProfile) {
        if (currentConnectionProfile != null && !TextUtils.isEmpty(currentConnectionProfile.getClientId()) && currentConnectionProfile.getClientId().trim().length() > 0) {
            identifyUserWithId(currentConnectionProfile.getClientId(), currentConnectionProfile);
        } else {
            identifyUserWithId("-1", currentConnectionProfile);
        }

    }

    /**
     * Sets the same id on the analytics identity, its people profile and MoEAnalyticsHelper. It
     * then sets either the email or a user name: email first, else the VPN username, else
     * "AppUser". Finally it records key_mixpanel_identify as true.
     */
    public static void identifyUserWithId(String clientId, ConnectionProfile currentConnectionProfile) {

        AppController.Companion.getInstance().getMixpanelApi().identify(clientId);
        AppController.Companion.getInstance().getMixpanelApi().getPeople().identify(clientId);
        MoEAnalyticsHelper.INSTANCE.setUniqueId(AppController.Companion.getInstance(), clientId);

        if (currentConnectionProfile != null && !TextUtils.isEmpty(currentConnectionProfile.getEmail())) {
            MoEAnalyticsHelper.INSTANCE.setEmailId(AppController.Companion.getInstance(), currentConnectionProfile.getEmail());
        } else if (currentConnectionProfile != null && !TextUtils.isEmpty(currentConnectionProfile.getsVPNUserName())) {
            MoEAnalyticsHelper.INSTANCE.setUserName(AppController.Companion.getInstance(), currentConnectionProfile.getsVPNUserName());
        } else {
            MoEAnalyticsHelper.INSTANCE.setUserName(AppController.Companion.getInstance(), "AppUser");
        }

        // The $email people property is read from the connecting-profile singleton, not from the
        // argument, so it can still be set when the argument is null.
        if (!TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getEmail())) {
            AppController.Companion.getInstance().getMixpanelApi().getPeople().set("$email", ConnectionProfile.getConnectingProfile().getEmail());
        }

        // This preference is written after every identify call, including the "-1" fallback.
        Utilities.putBooleanPref(AppController.Companion.getInstance().getBaseContext(), "key_mixpanel_identify", true);
    }

    public static void sendToNetworkFramework(String eventName, JSONObject eventProps, ApiRequestManager apiRequestManager) {

        try {
            // Common properties go first and the event's properties second, so event keys override
            // common ones on collision.
            JSONObject networkEventProperties = buildEventProperties(eventName);
            JSONObject mergeJson = mergeJson(networkEventProperties, eventProps);
            String mergedProperties = mergeJson.toString();

            // The post is made only with a request manager, a non-empty event name and a non-empty
            // client id on the connecting profile. Otherwise nothing is sent and no error is
            // raised.
            if (apiRequestManager != null && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(mergedProperties) && !TextUtils.isEmpty(ConnectionProfile.getConnectingProfile().getClientId())) {

                // Event names outside the three cases keep an empty type string.
                String type = "";

                // Map the event to the connection stage reported to the server
                switch (eventName) {
                    case "VPNApp_VPNDisconnected":
                        type = "Disconnected";
                        break;

                    case "VPNApp_VPNConnected":
                        type = "afterConnection";
                        break;

                    case "VPNApp_VPNConnect":
                        type = "beforeConnection";
                        break;
                }

                // Every callback is empty, so the post is fire-and-forget and its outcome is
                // neither logged nor retried.
                apiRequestManager.sendNetworkMonitoring(ConnectionProfile.getConnectingProfile().getClientId(), mergedProperties, type, new ResponseCallback<Header>() {
                    @Override
                    public void onNetworkError(String message) {

                    }

                    @Override
                    public void onSuccess(Header header) {

                    }

                    @Override
                    public void onFailure(int statusCode, String message) {

                    }

                    @Override
                    public void onError(String message) {

                    }
                });

            }
        } catch (Exception e) {

        }


    }

    /**
     * Reads the stored app_notification_response JSON and shows the first entry whose action is
     * "FTTPMins-5", compared case-insensitively, with status 1, right away. The break ensures at
     * most one notification. Parse errors or a null action end up in the swallowed catch.
     */
    public static void showFttpNotification() {

        try {
            String data = Utilities.getStringOrNull(AppController.Companion.getInstance(), "app_notification_response");
            AppNotificationResponse response = Utilities.fromJsonString(data, AppNotificationResponse.class);

            if (response != null && response.getBody() != null) {

                for (int i = 0; i < response.getBody().size(); i++) {
                    if (response.getBody().get(i).getAction().equalsIgnoreCase("FTTPMins-5") && response.getBody().get(i).getStatus() == 1) {
                        NotificationHelper2 notificationHelper2 = new NotificationHelper2();
                        notificationHelper2.showNotification(response.getBody().get(i).getTitle(), response.getBody().get(i).getDescription(), "FTTPMins-5");

                        break;
                    }
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Works like showFttpNotification for any action name, but schedules the first matching
     * enabled entry with a 150000 ms delay, which is 150 seconds or two and a half minutes. Any
     * failure is swallowed, so callers never see notification errors.
     */
    public static void showActionNotification(String actionName) {
        try {
            String data = Utilities.getStringOrNull(AppController.Companion.getInstance(), "app_notification_response");
            AppNotificationResponse response = Utilities.fromJsonString(data, AppNotificationResponse.class);

            if (response != null && response.getBody() != null) {

                for (int i = 0; i < response.getBody().size(); i++) {
                    if (response.getBody().get(i).getAction().equalsIgnoreCase(actionName) && response.getBody().get(i).getStatus() == 1) {
                        NotificationHelper2 notificationHelper2 = new NotificationHelper2();
                        notificationHelper2.showDelayedNotification(response.getBody().get(i).getTitle(), response.getBody().get(i).getDescription(), 150000L);

                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * This is the single point where every event leaves this class; each send method ends here.
     */
    public static void track(String eventName, JSONObject eventProps) {

        EventSender.sendEvent(eventName, eventProps);

    }

    //Billing Events
    public static void sendInvoiceCreated(com.android.billingclient.api.Purchase purchase, String sku, int billingCycle, double billingPrice, String billingCurrency, boolean isTrialProduct, String billingStatus, int inAppStatusCode, int httpResponseCode, String httpStatus, String billingMessage, boolean isAppPaymentRetry) throws JSONException {
        // Repeats sendInAppBilling's purchase and billing fields and adds the HTTP response code,
        // HTTP status and payment-retry flag. The result is tracked as VPNApp_InvoiceCreated.
        JSONObject billingProps = new JSONObject();
        if (purchase != null) {
            billingProps.put("App_OrderId", purchase.getOrderId());
            billingProps.put("App_PackageName", purchase.getPackageName());
            billingProps.put("App_Sku", sku);
            billingProps.put("App_PurchaseTime", purchase.getPurchaseTime());
            billingProps.put("App_Token", purchase.getPurchaseToken());
            billingProps.put("App_OriginalJson", purchase.getOriginalJson());
            billingProps.put("App_Signature", purchase.getSignature());
            billingProps.put("App_IsAutoRenewing", purchase.isAutoRenewing());
            billingProps.put("App_Payload", purchase.getOriginalJson());
        }

        billingProps.put("App_BillingCycle", billingCycle);
        billingProps.put("App_BillingPrice", billingPrice);
        billingProps.put("App_BillingCurrency", billingCurrency);
        billingProps.put("App_BillingStatus", billingStatus);
        billingProps.put("App_BillingResponse", inAppStatusCode);
        billingProps.put("App_BillingMessage", billingMessage);
        billingProps.put("App_InAppStatusCode", inAppStatusCode);
        // The HTTP fields come only from the caller; nothing here checks them against the billing
        // status.
        billingProps.put("App_HttpResponseCode", httpResponseCode);
        billingProps.put("App_HttpStatus", httpStatus);
        billingProps.put("App_IsAppPaymentRetry", isAppPaymentRetry);
        billingProps.put("App_IsShowTrial", GlobalPolicyConfig.Companion.getInstance().getShowTrialFreemium());
        billingProps.put("App_IsTrialProduct", isTrialProduct);
        billingProps.put("App_FttpUUID", ApiRequestManager.md5(Utilities.getAndroidId(AppController.Companion.getInstance())));

        if (FreemiumManager.Companion.isEnabled()) {
            billingProps.put("App_IsBindWithFreemiumClientId", FreemiumManager.Companion.hasSameClientIds());
        }
        track("VPNApp_InvoiceCreated", billingProps);
    }

    /**
     * Reports session length and whether a connection happened in the session, both as given by
     * the caller.
     */
    public static void sendAppExit(boolean isConnectionMadeInThisSession, long sessionLength) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_IsConnectionMadeInThisSession", isConnectionMadeInThisSession);
        jsonObject.put("App_TotalSessionLength", sessionLength);
        track("VPNApp_AppExit", jsonObject);
    }

    /**
     * The install flag is written only after track returns, so sendSignUp and sendLogin report the
     * install event as fired from then on.
     */
    public static void sendInstall(String obj) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_InstallTime", obj);
        track("VPNApp_Install", jsonObject);
        Utilities.putBooleanPref(AppController.Companion.getInstance(), "app_install_event_chk", true);
    }

    /**
     * The launch time string is stored exactly as passed.
     */
    public static void sendAppLaunch(String obj) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_ApplicationLaunchTime", obj);
        track("VPNApp_AppLaunch", jsonObject);
    }

    /**
     * The rating is sent as an int; nothing here checks its range.
     */
    public static void sendAppRating(int obj) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_Rating", obj);
        track("VPNApp_AppRating", jsonObject);
    }

    /**
     * All five blog fields come from the caller; null strings remove their keys.
     */
    public static void sendBlogOpened(String blogTitle, String blogUrl, int blogId, int blogCategoryId, String blogCategoryName) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_BlogTitle", blogTitle);
        jsonObject.put("App_BlogURL", blogUrl);
        jsonObject.put("App_BlogId", blogId);
        jsonObject.put("App_BlogCategoryId", blogCategoryId);
        jsonObject.put("App_BlogCategoryName", blogCategoryName);
        track("VPNApp_ObsavexBlog", jsonObject);
    }

    /**
     * A null Boolean for logoutManually removes the key. The reason is added only when non-null,
     * so an empty reason is still sent.
     */
    public static void sendLogout(Boolean logoutManually, String logoutReason) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_VPNLogoutManually", logoutManually);
        if (logoutReason != null) {
            jsonObject.put("App_IsLogoutManuallyReason", logoutReason);
        }
        track("VPNApp_Logout", jsonObject);
    }

    /**
     * An event with no properties; only its name is tracked.
     */
    public static void sendConnectionTimeZero() throws JSONException {
        JSONObject connectionTimeProps = new JSONObject();
        track("VPNApp_ConnectionTimeZero", connectionTimeProps);
    }

    /**
     * Carries the caller's three URLs and the error code and message unchanged.
     */
    public static void sendDomainFronting(String primaryUrl, String secondaryUrl, String currentUrl, int errorCode, String errorMessage) throws JSONException {
        JSONObject vpnDomainFrontingProps = new JSONObject();
        vpnDomainFrontingProps.put("App_PrimaryUrl", primaryUrl);
        vpnDomainFrontingProps.put("App_SecondaryUrl", secondaryUrl);
        vpnDomainFrontingProps.put("App_CurrentUrl", currentUrl);
        vpnDomainFrontingProps.put("App_ErrorCode", errorCode);
        vpnDomainFrontingProps.put("App_ErrorMessage", errorMessage);
        track("VPNApp_DomainFronting", vpnDomainFrontingProps);
    }

    /**
     * A property-less event; only its name is tracked.
     */
    public static void sendFeedback() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        track("VPNApp_Feedback", jsonObject);
    }

    /**
     * The newly-created indicator is stored as the caller's int, not converted to a boolean.
     */
    public static void sendFreemiumSignup(int isNewUserCreated) throws JSONException {
        JSONObject freemiumSignupProps = new JSONObject();
        freemiumSignupProps.put("App_FreemiumUserIsNewlyCreated", isNewUserCreated);
        track("VPNApp_FreemiumSignup", freemiumSignupProps);
    }

    /**
     * Collects header, HTTP and error details from the caller under separate keys for the failed
     * freemium sign-up.
     */
    public static void sendFreemiumSignupFailed(String errorMessage, String headerMessage, int headerCode, String httpResponse, int httpResponseCode, String httpStatus, int httpStatusCode) throws JSONException {
        JSONObject freemiumSignupFailedProps = new JSONObject();
        freemiumSignupFailedProps.put("App_HttpResponseCode", httpResponseCode);
        freemiumSignupFailedProps.put("App_HttpResponse", httpResponse);

        freemiumSignupFailedProps.put("App_HeaderCode", headerCode);
        freemiumSignupFailedProps.put("App_HeaderMessage", headerMessage);

        freemiumSignupFailedProps.put("App_ErrorMessage", errorMessage);
        freemiumSignupFailedProps.put("App_HttpStatus", httpStatus);
        freemiumSignupFailedProps.put("App_HttpStatusCode", httpStatusCode);
        track("VPNApp_FreemiumSignupFailed", freemiumSignupFailedProps);
    }

    public static void sendHelpOpened(String obj) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_HelpURL", obj);
        track("VPNApp_ObsavexHelp", jsonObject);
    }

    /**
     * Same payload as sendSignUp but without the FTTP notification. The identity is set to the
     * connecting profile's client id before tracking.
     */
    public static void sendLogin() throws JSONException {

        AppController.Companion.getInstance().getMixpanelApi().identify(ConnectionProfile.getConnectingProfile().getClientId());

        JSONObject loginProps = new JSONObject();

        if (FreemiumManager.Companion.isEnabled()) {
            loginProps.put("App_IsBindWithFreemiumClientId", FreemiumManager.Companion.hasSameClientIds());
        }

        // Reports whether sendInstall has already stored its flag on this device.
        boolean is_install_event_fired = Utilities.getBooleanPref(AppController.Companion.getInstance(), "app_install_event_chk");
        loginProps.put("App_IsInstallEventFired", is_install_event_fired);

        track("VPNApp_Login", loginProps);
    }

    /**
     * Identifies the analytics user as "-1" before tracking, so the failure is not attributed to
     * any client id. The username is sent as given.
     */
    public static void sendLoginFailed(String errorMessage, int appVersion, int httpResponseCode, String httpResponse, String httpStatus, String shortcut, String loginApiUrl, String domainIp, String username) throws JSONException {
        AppController.Companion.getInstance().getMixpanelApi().identify("-1");
        JSONObject loginProps = new JSONObject();
        loginProps.put("App_LoginErrorMessage", errorMessage);
        loginProps.put("App_Username", username);
        loginProps.put("App_HttpResponseCode", httpResponseCode);
        loginProps.put("App_HttpResponse", httpResponse);
        loginProps.put("App_HttpStatus", httpStatus);

        // The shortcut is Base64-encoded through Utilities only for appVersion 2 or 3. Any other
        // version, such as 1, leaves App_Shortcut out.
        if (appVersion == 2 || appVersion == 3) {
            loginProps.put("App_Shortcut", Utilities.base64Encode(shortcut));
        }

        loginProps.put("App_LoginApiUrl", loginApiUrl);
        loginProps.put("App_DomainIP", domainIp);

        track("VPNApp_LoginFailed", loginProps);
    }
}
