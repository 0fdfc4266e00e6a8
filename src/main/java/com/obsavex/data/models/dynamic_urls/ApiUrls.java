/*
 * Holds the API's base URLs and relative endpoint paths in one mutable object that callers read
 * through getInstance and replace through setInstance. getInstance reads the default
 * SharedPreferences only while the static cache is null, and falls back to the field defaults.
 * setInstance swaps the cache and writes the whole object back as JSON. The plain setters change
 * only the object in memory, so an edit to the cached object is seen by every later getInstance
 * caller but is not saved until setInstance is called. Some paths hold the {id} or {guid}
 * placeholders named in UrlTokens.
 */
package com.obsavex.data.models.dynamic_urls;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;

import unnamed.UserAgentCipher;

/**
 * Endpoint table for the API: two base URLs plus relative paths. One shared copy is kept in a
 * static field and saved as JSON under the preference key "obsavex_api_urls", so values set at
 * runtime outlive the process.
 */
public class ApiUrls {

    /**
     * Starts null and is set by the first getInstance call or by any setInstance call. Once it is
     * set, getInstance returns this same object without reading preferences again.
     */
    private static ApiUrls instance;

    /**
     * Both base URLs end with a slash, while every relative path below starts without one.
     */
    private String base_url = "https://api.vpnapp.example/";
    private String secondary_base_url = "https://gateway.vpnapp.example/";

    //AUTH
    private String auth_accessToken = "token/authorize";
    /**
     * The getter returns only this field. The setter also saves the value, passed through
     * UserAgentCipher.encrypt, under the preference "obsavex_IVCUA".
     */
    private String obsavex_useragent = "vpnapp-user-agent-android-6.3.0";

    // User
    private String user_registerDevice = "devices/register";
    private String user_login = "users/login";
    private String user_signup = "users/register";


    //Password
    private String password_forgotPassword = "password/email";

    //HOME
    private String home_createTicketInZendesk = "tickets/ticket";
    private String home_generatePsk = "applications/generate-psk";
    private String feedback_requestChannel = "applications/channel-request";
    private String feedback_appFeedback = "applications/feedback";

    //Payment
    private String payment_v2_addPayment = "subscriptions/subscribe";

    //Store user consent
    private String storeUserConsent = "applications/{id}/gdpr-consent";
    private String notification_getJson ="notifications/send";

    // Refresh token
    private String authRefresh = "auth/refresh";

    // User
    private String user_getProfile = "users/{id}/profile";

    // User Verify
    private String user_verifyGUID = "users/{id}/verify-guid/{guid}";

    // Product
    private String product_getProductPlans = "products/list";

    // Notification
    private String notification_checkForUpdate = "applications/updates";

    // Home
    private String home_getAllData = "applications/data";

    //Help center
    private String home_getHelpContent = "applications/help-content/list";

    //Failover DNS
    private String get_failover = "applications/failover-dns";

    //verify QR Code
    private String verifyQRCode = "applications/verify-qr-code";

    //Get user consent
    private String getUserConsent = "applications/{id}/gdpr-consent";

    // Proxy channels
    private String get_proxy_channels = "proxy/channels";

    //Get all notifications:
    private String get_app_notifications = "applications/notifications";

    // Blog
    private String blog_getAllPostOfBlog = "blogs/posts";

    // Home V2
    private String home_smartConnect_v2 = "applications/smart-connect-dns";

    // Referral content
    private String refer_getReferralContent = "referal-content";

    // Network monitoring
    private String networkMonitoring = "network-monitoring";

    // Freemium user registration
    private String freemiumRegister = "freemium/users/register";
    // Map user
    private String mapAccount = "users/map-account";

    /**
     * Unlike the entries above, this default and the next two are single words with no
     * slash-separated segments.
     */
    private String home_smartConnect = "smartConnect";

    private String payment_addPayment = "addPayment";

    private String source_location="ip2location";

    //optimization
    private boolean bUseOptimization = true;

    /**
     * Builds an object holding only the field defaults; getInstance uses it when nothing usable is
     * stored.
     */
    public ApiUrls() {}

    // Copies nothing; all fields keep their defaults.
    public ApiUrls(ApiUrls urls) {}

    /**
     * These placeholder tokens appear verbatim in default paths such as users/{id}/profile and
     * users/{id}/verify-guid/{guid}.
     */
    public final class UrlTokens {
        public static final String ID = "{id}";
        public static final String GUID = "{guid}";
    }

    /**
     * Tries three sources in order: the cached instance, then the JSON stored under
     * "obsavex_api_urls", then a fresh default object. Callers therefore get a value even on first
     * launch.
     */
    public static ApiUrls getInstance(Context context){

        // Preferences are read only while no object is cached. A missing key yields a null string,
        // which is passed to Utilities.fromJsonString unchanged.
        if(instance == null) {

            // The lookup uses the default SharedPreferences for the given context, which is the
            // same file that setInstance writes.
            instance = Utilities.fromJsonString(
                    PreferenceManager.getDefaultSharedPreferences(context).getString("obsavex_api_urls", null), ApiUrls.class);
        }
        // Reached whenever fromJsonString returned null. Because of this fallback, getInstance
        // never returns null.
        if(instance == null) {

            // This default object is cached but not saved, so the preference stays empty until
            // setInstance runs.
            instance = new ApiUrls();
        }

        return instance;
    }

    /**
     * The cache is replaced before the write, so getInstance returns the new object at once, even
     * before the preference reaches disk.
     */
    public static void setInstance(Context context, ApiUrls urlinstance){
        instance = urlinstance;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("obsavex_api_urls", Utilities.toJsonString(urlinstance));
        // apply() updates the in-memory preferences right away, writes to disk in the background
        // and reports no failure.
        editor.apply();
    }

    public String getAuth_accessToken() {
        return auth_accessToken;
    }

    public String getUser_registerDevice() {
        return user_registerDevice;
    }

    public String getPassword_forgotPassword() {
        return password_forgotPassword;
    }

    public String getUser_login() {
        return user_login;
    }

    public String getUser_signup() {
        return user_signup;
    }

    public String getHome_createTicketInZendesk() {
        return home_createTicketInZendesk;
    }

    public String getAuthRefresh() {
        return authRefresh;
    }

    public String getUser_getProfile() {
        return user_getProfile;
    }

    /**
     * Returns the template with both {id} and {guid} still in it; this class does no substitution.
     */
    public String getUser_verifyGUID() {
        return user_verifyGUID;
    }


    public String getProduct_getProductPlans() {
        return product_getProductPlans;
    }

    public String getHome_smartConnect() {
        return home_smartConnect;
    }

    /**
     * Returns the single-word default "addPayment" unless it has been replaced;
     * payment_v2_addPayment holds the slash-path form in a separate field.
     */
    public String getPayment_addPayment() {
        return payment_addPayment;
    }

    public String getNotification_checkForUpdate() {
        return notification_checkForUpdate;
    }

    public String getHome_generatePsk() {
        return home_generatePsk;
    }

    public String getFeedback_requestChannel() {
        return feedback_requestChannel;
    }

    public String getFeedback_appFeedback() {
        return feedback_appFeedback;
    }

    public String getPayment_v2_addPayment() {
        return payment_v2_addPayment;
    }
    public String getStoreUserConsent() {
        return storeUserConsent;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getSecondary_base_url() {
        return secondary_base_url;
    }

    /**
     * Reads the field only, never the "obsavex_IVCUA" preference.
     */
    public String getObsavex_useragent() {
        return obsavex_useragent;
    }

    public String getHome_getAllData() {
        return home_getAllData;
    }

    /**
     * The value is kept as given, with no check for a trailing slash.
     */
    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setSecondary_base_url(String secondary_base_url) {
        this.secondary_base_url = secondary_base_url;
    }

    public void setAuth_accessToken(String auth_accessToken) {
        this.auth_accessToken = auth_accessToken;
    }

    /**
     * The preference write runs before the field is set, and any exception from encrypting or
     * storing is dropped. The field always takes the new value, while the stored "obsavex_IVCUA"
     * copy may keep the old one.
     */
    public void setObsavex_useragent(String iUserAgent) {
        try {
            // The Context comes from AppController.Companion.getInstance() because this setter
            // takes none.
            Utilities.putStringPref(AppController.Companion.getInstance(),
                    "obsavex_IVCUA", UserAgentCipher.encrypt(iUserAgent));
        }catch (Exception e){}
        this.obsavex_useragent = iUserAgent;
    }

    public void setUser_registerDevice(String user_registerDevice) {
        this.user_registerDevice = user_registerDevice;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public void setUser_signup(String user_signup) {
        this.user_signup = user_signup;
    }

    public void setHome_createTicketInZendesk(String home_createTicketInZendesk) {
        this.home_createTicketInZendesk = home_createTicketInZendesk;
    }

    public void setHome_generatePsk(String home_generatePsk) {
        this.home_generatePsk = home_generatePsk;
    }

    public void setPassword_forgotPassword(String password_forgotPassword) {
        this.password_forgotPassword = password_forgotPassword;
    }

    public void setFeedback_requestChannel(String feedback_requestChannel) {
        this.feedback_requestChannel = feedback_requestChannel;
    }

    public void setFeedback_appFeedback(String feedback_appFeedback) {
        this.feedback_appFeedback = feedback_appFeedback;
    }

    public void setPayment_v2_addPayment(String payment_v2_addPayment) {
        this.payment_v2_addPayment = payment_v2_addPayment;
    }

    public void setStoreUserConsent(String storeUserConsent) {
        this.storeUserConsent = storeUserConsent;
    }



    public void setAuthRefresh(String authRefresh) {
        this.authRefresh = authRefresh;
    }

    public void setUser_getProfile(String user_getProfile) {
        this.user_getProfile = user_getProfile;
    }

    public void setUser_verifyGUID(String user_verifyGUID) {
        this.user_verifyGUID = user_verifyGUID;
    }

    public void setProduct_getProductPlans(String product_getProductPlans) {
        this.product_getProductPlans = product_getProductPlans;
    }



    public void setNotification_checkForUpdate(String notification_checkForUpdate) {
        this.notification_checkForUpdate = notification_checkForUpdate;
    }

    public void setHome_getAllData(String home_getAllData) {
        this.home_getAllData = home_getAllData;
    }

    public void setHome_getHelpContent(String home_getHelpContent) {
        this.home_getHelpContent = home_getHelpContent;
    }

    public void setHome_smartConnect(String home_smartConnect) {
        this.home_smartConnect = home_smartConnect;
    }

    public void setPayment_addPayment(String payment_addPayment) {
        this.payment_addPayment = payment_addPayment;
    }

    public String getHome_getHelpContent() {
        return home_getHelpContent;
    }

    public String getGet_failover() {
        return get_failover;
    }

    public void setGet_failover(String get_failover) {
        this.get_failover = get_failover;
    }

    public String getVerifyQRCode() {
        return verifyQRCode;
    }

    public void setVerifyQRCode(String verifyQRCode) {
        this.verifyQRCode = verifyQRCode;
    }

    public String getNotification_getJson() {
        return notification_getJson;
    }

    public void setNotification_getJson(String notification_getJson) {
        this.notification_getJson = notification_getJson;
    }

    /**
     * Reads the field getUserConsent. Its default path equals the default of storeUserConsent, but
     * the two fields are set and read separately.
     */
    public String getUserConsent() {
        return getUserConsent;
    }

    public void setUserConsent(String getUserConsent) {
        this.getUserConsent = getUserConsent;
    }

    public String getSource_location() {
        return source_location;
    }

    public void setSource_location(String source_location) {
        this.source_location = source_location;
    }

    public String getGet_proxy_channels() {
        return get_proxy_channels;
    }

    public void setGet_proxy_channels(String get_proxy_channels) {
        this.get_proxy_channels = get_proxy_channels;
    }

    public String getGet_app_notifications() {
        return get_app_notifications;
    }

    public void setGet_app_notifications(String get_app_notifications) {
        this.get_app_notifications = get_app_notifications;
    }

    /**
     * Defaults to true; this class only stores and returns the flag.
     */
    public boolean isbUseOptimization() {
        return bUseOptimization;
    }

    public void setbUseOptimization(boolean bUseOptimization) {
        this.bUseOptimization = bUseOptimization;
    }

    public String getBlog_getAllPostOfBlog() {
        return blog_getAllPostOfBlog;
    }

    public void setBlog_getAllPostOfBlog(String blog_getAllPostOfBlog) {
        this.blog_getAllPostOfBlog = blog_getAllPostOfBlog;
    }

    /**
     * The accessor names say home_v2, while the field is home_smartConnect_v2. That field is
     * separate from home_smartConnect, which keeps the default "smartConnect".
     */
    public String getHome_v2_smartConnect() {
        return home_smartConnect_v2;
    }

    public void setHome_v2_smartConnect(String home_smartConnect_v2) {
        this.home_smartConnect_v2 = home_smartConnect_v2;
    }

    public String getRefer_getReferralContent() {
        return refer_getReferralContent;
    }

    public void setRefer_getReferralContent(String refer_getReferralContent) {
        this.refer_getReferralContent = refer_getReferralContent;
    }

    public String getNetworkMonitoring() {
        return networkMonitoring;
    }

    public void setNetworkMonitoring(String networkMonitoring) {
        this.networkMonitoring = networkMonitoring;
    }

    public String getFreemiumRegister() {
        return freemiumRegister;
    }

    public void setFreemiumRegister(String mFreemiumRegister) {
        this.freemiumRegister = mFreemiumRegister;
    }

    public String getMapAccount() {
        return mapAccount;
    }

    /**
     * Like every plain setter here, this changes only the object in memory; call setInstance with
     * the object to save the change.
     */
    public void setMapAccount(String mapAccount) {
        this.mapAccount = mapAccount;
    }
}
