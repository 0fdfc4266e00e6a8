/*
 * Holds the base URLs, relative endpoint paths and user agent string that the app's network calls
 * use, as public fields with built-in defaults and accessor pairs. One cached instance lives in
 * the static field. getInstance restores it from default shared preferences as JSON, or falls back
 * to a fresh object holding the defaults. setInstance replaces the cache and writes it back under
 * the same key. The user agent setter also saves an encoded copy under a separate preference key.
 */
package com.obsavex.data.models.daynamicUrls;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obsavex.AppController;
import com.obsavex.common.Utilities;

import unnamed.StringCodec;

public class ApiUrls {

    /**
     * Each base URL ends with a slash and each endpoint path below starts without one, so joining
     * a base and a path by plain concatenation leaves a single separator between them.
     */
    public String base_url = "https://api.vpnservice.example/";
    public String secondary_base_url = "https://gateway.vpnservice.example/";
    public String auth_accessToken = "token/authorize";

    /**
     * A base and endpoint pair kept apart from base_url and secondary_base_url, each with its own
     * accessor pair.
     */
    public String loc_base_url = "https://atomapi.com/";
    public String loc_endpoint = "ipmanagement/v1/ip/location";

    /**
     * A further separate base, with ip_location as the file name used alongside it.
     */
    public String dialerxn_base_url = "https://locations.vpnservice.example/dialer/select-location/Dialer_XMLS/";
    public String ip_location = "ip_location.php";

    /**
     * App UserAgent
     */
    public String obsavex_useragent = "vpnapp-user-agent-android-6.1.0";

    /**
     * Endpoint paths are relative. Some are identical: storeUserConsent and getUserConsent both
     * hold applications/{id}/gdpr-consent.
     */
    public String user_registerDevice = "devices/register";
    public String user_login = "users/login";
    public String user_signup = "users/register";
    public String password_forgotPassword = "password/email";
    public String home_createTicketInZendesk = "tickets/ticket";
    public String home_generatePsk = "applications/generate-psk";
    public String feedback_requestChannel = "applications/channel-request";
    public String feedback_appFeedback = "applications/feedback";
    public String payment_v2_addPayment = "subscriptions/subscribe";
    /**
     * Contains the ID token from UrlTokens, so the path is a template rather than a finished path.
     */
    public String storeUserConsent = "applications/{id}/gdpr-consent";
    public String notification_getJson = "notifications/send";
    public String user_getProfile = "users/{id}/profile";
    /**
     * Carries both tokens. With id 7 and guid g, substituting both gives users/7/verify-guid/g.
     */
    public String user_verifyGUID = "users/{id}/verify-guid/{guid}";
    public String product_getProductPlans = "products/list";
    public String notification_checkForUpdate = "applications/updates";
    public String home_getAllData = "applications/data";
    public String home_getHelpContent = "applications/help-content/list";
    public String get_failover = "applications/failover-dns";
    public String verifyQRCode = "applications/verify-qr-code";
    public String getUserConsent = "applications/{id}/gdpr-consent";
    public String get_proxy_channels = "proxy/channels";
    public String get_app_notifications = "applications/notifications";

    public String blog_getAllPostOfBlog = "blogs/posts";

    public String home_smartConnect_v2 = "applications/smart-connect-dns";
    /**
     * Shared cached instance, null until getInstance or setInstance runs. It is public, so code
     * can also overwrite it directly, which skips the preference write that setInstance performs.
     */
    public static ApiUrls instance;

    public String refer_getReferralContent = "referal-content";

    public String networkMonitoring = "network-monitoring" ;

    public String freemiumRegister = "freemium/users/register" ;

    public String mapAccount = "users/map-account";

    /**
     * Single-segment paths, unlike the slash-separated ones above. home_smartConnect_v2 holds the
     * other smart-connect path.
     */
    public String home_smartConnect = "smartConnect";
    public String payment_addPayment = "addPayment";

    /**
     * Plain flag with a default of true, read and written through isbUseOptimization and
     * setbUseOptimization.
     */
    public boolean bUseOptimization = true;

    /**
     * Yields an object holding only the field defaults, exactly like the no-argument constructor.
     * Nothing from urls is copied.
     */
    public ApiUrls(ApiUrls urls) {
    }

    /**
     * Used by the getInstance fallback to produce an object holding every default declared above.
     */
    public ApiUrls() {
    }


    /**
     * Placeholder strings that appear verbatim in storeUserConsent, getUserConsent,
     * user_getProfile and user_verifyGUID. For id 42, replacing ID in users/{id}/profile gives
     * users/42/profile.
     */
    public final class UrlTokens{
        public static final String ID = "{id}";
        public static final String GUID = "{guid}";
    }


    /*This method will return the instance of current class. if instance is null it will fetch the instance from sharedpref and return */
    public static ApiUrls getInstance(Context context){
        // Only the first call in a process reaches storage, or a call after the static field has
        // been set back to null. Later calls return the cached object.
        if(instance == null){
            // Yields null when nothing has been saved under "obsavex_api_urls". setInstance writes
            // this same key.
            String json =  PreferenceManager.getDefaultSharedPreferences(context).getString("obsavex_api_urls",null);
            instance = Utilities.fromJson2(json, ApiUrls.class);
        }
        // Covers both no saved JSON and saved JSON that did not yield an object. Callers therefore
        // always get a non-null instance holding at least the defaults.
        if(instance == null){
            instance = new ApiUrls();
        }
        return instance;
    }

    /*This method again assign the instance to new ApiUrls instance and save to the shared preference*/
    public static void setInstance(Context context, ApiUrls instance) {
        // The cache is replaced first, so getInstance returns the new object at once, even before
        // the background write below reaches disk.
        ApiUrls.instance = instance;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Uses the same key that getInstance reads, so a later process start restores this object
        // instead of the defaults.
        editor.putString("obsavex_api_urls", Utilities.toJson2(instance));
        // apply queues the write and returns without waiting or reporting failure.
        editor.apply();
    }


    /**
     * Apart from setObsavex_useragent, every accessor here only reads or writes its own field.
     * None of them persist anything, so changes survive a restart only after setInstance.
     */
    public String getBase_url() {
        return base_url;
    }

    public String getSecondary_base_url() {
        return secondary_base_url;
    }

    public String getLoc_base_url() {
        return loc_base_url;
    }

    public void setLoc_base_url(String loc_base_url) {
        this.loc_base_url = loc_base_url;
    }

    public String getLoc_endpoint() {
        return loc_endpoint;
    }

    public void setLoc_endpoint(String loc_endpoint) {
        this.loc_endpoint = loc_endpoint;
    }

    public String getDialerxn_base_url() {
        return dialerxn_base_url;
    }

    public void setDialerxn_base_url(String dialerxn_base_url) {
        this.dialerxn_base_url = dialerxn_base_url;
    }

    public String getIp_location() {
        return ip_location;
    }

    public void setIp_location(String ip_location) {
        this.ip_location = ip_location;
    }

    /**
     * The encoded preference copy is refreshed only by the setter. Writing the public field
     * directly, or restoring an instance through getInstance, leaves that copy as it was.
     */
    public String getObsavex_useragent() {
        return obsavex_useragent;
    }

    public void setObsavex_useragent(String obsavex_useragent) {
        // An encoded copy of the user agent is also saved under "obsavex_IVCUA". If encoding or
        // saving throws, the error is only printed and the field is still updated, so the saved
        // copy can differ from the field.
        try {
            Utilities.putStringPref(AppController.getContext(),"obsavex_IVCUA",StringCodec.encode(obsavex_useragent));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The field is assigned after the preference write, so the field is updated even when that
        // write fails.
        this.obsavex_useragent = obsavex_useragent;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setSecondary_base_url(String secondary_base_url) {
        this.secondary_base_url = secondary_base_url;
    }

    public String getAuth_accessToken() {
        return auth_accessToken;
    }

    public void setAuth_accessToken(String auth_accessToken) {
        this.auth_accessToken = auth_accessToken;
    }

    public String getUser_registerDevice() {
        return user_registerDevice;
    }
    
    /**
     * The accessor names keep the field's b prefix as it stands.
     */
    public boolean isbUseOptimization() {
        return bUseOptimization;
    }
    
    public void setbUseOptimization(boolean bUseOptimization) {
        this.bUseOptimization = bUseOptimization;
    }
    
    public void setUser_registerDevice(String user_registerDevice) {
        this.user_registerDevice = user_registerDevice;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getUser_signup() {
        return user_signup;
    }

    public void setUser_signup(String user_signup) {
        this.user_signup = user_signup;
    }

    public String getPassword_forgotPassword() {
        return password_forgotPassword;
    }

    public void setPassword_forgotPassword(String password_forgotPassword) {
        this.password_forgotPassword = password_forgotPassword;
    }

    public String getHome_createTicketInZendesk() {
        return home_createTicketInZendesk;
    }

    public void setHome_createTicketInZendesk(String home_createTicketInZendesk) {
        this.home_createTicketInZendesk = home_createTicketInZendesk;
    }

    public String getHome_getAllData() {
        return home_getAllData;
    }

    public void setHome_getAllData(String home_getAllData) {
        this.home_getAllData = home_getAllData;
    }

    public String getPayment_v2_addPayment() {
        return payment_v2_addPayment;
    }

    public void setPayment_v2_addPayment(String payment_v2_addPayment) {
        this.payment_v2_addPayment = payment_v2_addPayment;
    }

    public String getNotification_getJson() {
        return notification_getJson;
    }

    public void setNotification_getJson(String notification_getJson) {
        this.notification_getJson = notification_getJson;
    }

    public String getUser_getProfile() {
        return user_getProfile;
    }

    public void setUser_getProfile(String user_getProfile) {
        this.user_getProfile = user_getProfile;
    }

    public String getUser_verifyGUID() {
        return user_verifyGUID;
    }

    public void setUser_verifyGUID(String user_verifyGUID) {
        this.user_verifyGUID = user_verifyGUID;
    }

    public String getHome_getHelpContent() {
        return home_getHelpContent;
    }

    public void setHome_getHelpContent(String home_getHelpContent) {
        this.home_getHelpContent = home_getHelpContent;
    }

    /**
     * These accessor names order the words differently from home_smartConnect_v2, the field they
     * read and write.
     */
    public String getHome_v2_smartConnect() {
        return home_smartConnect_v2;
    }

    public void setHome_v2_smartConnect(String home_smartConnect_v2) {
        this.home_smartConnect_v2 = home_smartConnect_v2;
    }

    public String getProduct_getProductPlans() {
        return product_getProductPlans;
    }

    public void setProduct_getProductPlans(String product_getProductPlans) {
        this.product_getProductPlans = product_getProductPlans;
    }

    public String getFeedback_requestChannel() {
        return feedback_requestChannel;
    }

    public void setFeedback_requestChannel(String feedback_requestChannel) {
        this.feedback_requestChannel = feedback_requestChannel;
    }

    public String getFeedback_appFeedback() {
        return feedback_appFeedback;
    }

    public void setFeedback_appFeedback(String feedback_appFeedback) {
        this.feedback_appFeedback = feedback_appFeedback;
    }

    public String getNotification_checkForUpdate() {
        return notification_checkForUpdate;
    }

    public void setNotification_checkForUpdate(String notification_checkForUpdate) {
        this.notification_checkForUpdate = notification_checkForUpdate;
    }

    public String getHome_smartConnect() {
        return home_smartConnect;
    }

    public void setHome_smartConnect(String home_smartConnect) {
        this.home_smartConnect = home_smartConnect;
    }

    public String getPayment_addPayment() {
        return payment_addPayment;
    }

    public void setPayment_addPayment(String payment_addPayment) {
        this.payment_addPayment = payment_addPayment;
    }

    public String getHome_generatePsk() {
        return home_generatePsk;
    }

    public void setHome_generatePsk(String home_generatePsk) {
        this.home_generatePsk = home_generatePsk;
    }

    public String getGet_failover() {
        return get_failover;
    }

    public void setGet_failover(String get_failover) {
        this.get_failover = get_failover;
    }

    public String getStoreUserConsent() {
        return storeUserConsent;
    }

    public void setStoreUserConsent(String storeUserConsent) {
        this.storeUserConsent = storeUserConsent;
    }

    public String getVerifyQRCode() {
        return verifyQRCode;
    }

    public void setVerifyQRCode(String verifyQRCode) {
        this.verifyQRCode = verifyQRCode;
    }

    /**
     * The field getUserConsent shares its name with this class's accessors. Java keeps field and
     * method names apart, so this method returns the field.
     */
    public String getUserConsent() {
        return getUserConsent;
    }

    /**
     * The parameter shadows the field of the same name, so this.getUserConsent is what gets
     * assigned.
     */
    public void setUserConsent(String getUserConsent) {
        this.getUserConsent = getUserConsent;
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

    public String getBlog_getAllPostOfBlog() {
        return blog_getAllPostOfBlog;
    }

    public void setBlog_getAllPostOfBlog(String blog_getAllPostOfBlog) {
        this.blog_getAllPostOfBlog = blog_getAllPostOfBlog;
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

    public void setFreemiumRegister(String freemiumRegister) {
        this.freemiumRegister = freemiumRegister;
    }

    public String getMapAccount() {
        return mapAccount;
    }

    public void setMapAccount(String mapAccount) {
        this.mapAccount = mapAccount;
    }

}
