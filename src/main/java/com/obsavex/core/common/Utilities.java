/*
 * Static helpers for a VPN client. They cover VPN state checks, JSON conversion with Gson and
 * Moshi, SharedPreferences access, snackbars, toasts and the keyboard, rounding and timestamp
 * arithmetic, and account reset, logout and profile refresh. Preferences all live in one private
 * file named after the package, and the ConnectionProfile singleton holds the in-memory account
 * and connection choices. A purchase is stored encrypted under "pomivc" and "apomivc", with an int
 * under "pidivc". reportPendingPurchase decrypts and parses that purchase, sends it through
 * ApiRequestManager.addPayment, and clears those keys only once the server returns VPN
 * credentials. refreshUserProfile can start that same report when the fetched profile has no
 * credentials.
 */
package com.obsavex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.purpose.PurposeRepository;
import com.valvanex.db.dbModels.purpose.PurposeTable;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.FreemiumManager;
import com.obsavex.data.models.APackage;
import com.obsavex.data.models.UserModel;
import com.obsavex.data.retrofit_responses.UserResponse;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.obsavex.ui.main.quickConnect.QuickConnectPresenter;
import com.obsavex.ui.splash.SplashActivity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.AnalyticsEvents;
import unnamed.AnalyticsParams;
import unnamed.ApiRequestManager;
import unnamed.ChannelListAdapter;
import unnamed.DeviceIntegrityCheck;
import unnamed.ListCacheRefresher;
import unnamed.PurposeAdapterRegistry;
import unnamed.ResponseCallback;
import unnamed.ServerListLoader;
import unnamed.StringCipher;

/**
 * Holds only static members and no instance state. All shared state sits outside the class: in the
 * preferences file, in the ConnectionProfile singleton, in the AppController's manager, and in
 * static adapters and flags on other classes.
 */
public class Utilities {

    /**
     * Returns true only when the manager's current status equals "CONNECTED", ignoring case; the
     * presenter's connecting flags are not consulted here.
     */
    public static boolean isVpnConnected(Context context){
        // Checks each link of the chain for null before using it (context, app instance, manager,
        // status), so a missing app or manager gives false instead of throwing.
        if(context!=null && AppController.Companion.getInstance()!=null && AppController.Companion.getInstance().getAtomManager()!=null && AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context)!=null && AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Wider than isVpnConnected: it also counts a connection in progress, whether the manager
     * reports it or the quick-connect presenter's static state shows it.
     */
    public static boolean isVpnBusy(Context context){
        // The presenter flags are inside the same group as the status comparisons, so they only
        // count when the status is non-null. For example, isConnecting true with a null status
        // still returns false.
        if(AppController.Companion.getInstance()!=null && AppController.Companion.getInstance().getAtomManager()!=null && AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context)!=null && (AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED") ||
                AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING") ||
                QuickConnectPresenter.connectionButtonState==QuickConnectFragment.ConnectionButtonState.CONNECTING || QuickConnectPresenter.isConnecting)){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Precondition: the AppController instance and its manager must exist, because this method
     * dereferences them without the null checks that isVpnConnected makes.
     */
    public static boolean isVpnActive(Context context){
        // True for "CONNECTED" or "CONNECTING", ignoring case; unlike isVpnBusy it ignores the
        // presenter's button state and isConnecting flag.
        if(AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context)!=null && (AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED") ||
                AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING"))){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Like isVpnActive, this expects a non-null AppController instance and manager.
     */
    public static boolean isVpnConnecting(Context context){
        // The presenter flags make this true even when the status is "CONNECTED", as long as
        // isConnecting is still set or the button state is CONNECTING. A null status always gives
        // false.
        if(AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context)!=null && (AppController.Companion.getInstance().getAtomManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING") ||
                QuickConnectPresenter.connectionButtonState==QuickConnectFragment.ConnectionButtonState.CONNECTING || QuickConnectPresenter.isConnecting)){
            return true;
        }else {
            return false;
        }
    }
    // =========== Json conversion methods ===========

    public static <T> T fromJsonString(String jsonString, Class<T> aClass) {
        // Builds a new Gson for each call. Malformed JSON makes Gson throw, and that exception
        // reaches the caller, unlike fromJsonSafe.
        Gson gson = new Gson();
        return gson.fromJson(jsonString,aClass);
    }

    /**
     * Parses with Moshi and its Kotlin reflection adapter factory, so Kotlin classes are built
     * through their constructors and declared defaults.
     */
    public static <T> T fromJsonSafe(String jsonString, Class<T> aClass) {
        // Builds a new Moshi for each call; moshi.adapter is outside the try, so a class Moshi
        // cannot handle still throws to the caller.
        Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
        JsonAdapter<T> adapter = moshi.adapter(aClass);
        // Any parse failure, such as malformed JSON or a missing required Kotlin property, is
        // turned into null. Callers cannot tell that apart from JSON that was literally null.
        try {
            return adapter.fromJson(jsonString);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Serializes with a fresh default Gson, so fields that are null are left out of the output.
     */
    public static String toJsonString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }


    // =========== SharedPref getter/setter methods ===========

    public static String getStringOrNull(Context context, String key){
        // Reads from the package-named private file (mode 0). A missing key returns null, and so
        // does any exception, such as a ClassCastException when the key holds a non-string or a
        // null context.
        try{
            SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
            return sharedPrefs.getString(key, null);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Same file as the other pref helpers; a missing key gives "", and a key holding another type
     * throws ClassCastException to the caller.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return sharedPrefs.getString(key, "");
    }

    /**
     * A missing key reads as false, so callers cannot tell an unset flag from one stored as false.
     */
    public static boolean getBooleanPref(Context context, String key) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return sharedPrefs.getBoolean(key, false);
    }

    /**
     * A missing key reads as 0; resetUserProfile and reportPendingPurchase both rely on that
     * default.
     */
    public static int getIntPref(Context context, String key) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return sharedPrefs.getInt(key, 0);
    }

    /**
     * A missing key reads as 0L.
     */
    public static long getLongPref(Context context, String key) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return sharedPrefs.getLong(key, 0);
    }


    /**
     * apply() writes to memory at once and to disk in the background, so a read right after this
     * call sees the new value.
     */
    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        sharedPrefs.edit().putBoolean(key, value).apply();

    }

    /**
     * A missing key returns a new empty HashSet. A stored set comes back as the preferences' own
     * instance, so callers must copy it before changing it and storing it again.
     */
    public static Set<String> getStringSetPref(Context context, String key) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return sharedPrefs.getStringSet(key, new HashSet<String>());
    }

    /**
     * Unlike the other setters, this one swallows every exception, including a null context, so a
     * failed write is silent.
     */
    public static void putStringPref(Context context, String key, String value) {
        try {
            SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
            sharedPrefs.edit().putString(key, value).apply();
        }catch (Exception e){

        }
    }

    /**
     * No try here, so a null context throws to the caller.
     */
    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        sharedPrefs.edit().putInt(key, value).apply();

    }

    /**
     * Same file and apply() behaviour as putIntPref.
     */
    public static void putLongPref(Context context, String key, long value) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        sharedPrefs.edit().putLong(key, value).apply();

    }

    /**
     * Stores plain Gson JSON without encryption; a matching read is fromJsonString on
     * getStringPref or getStringOrNull.
     */
    public static void putObjectAsJson(Context context, String key, Object object){
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(object);
        prefsEditor.putString(key, jsonStr);
        prefsEditor.apply();
    }

    /**
     * Keeps an object for later as reportPendingPurchase reads it back: JSON, encrypted.
     */
    public static void putObjectPref(Context context, String key, Object object) {
        // Only delegates, so the stored string is the encrypted JSON written by
        // putEncryptedObjectAsJson.
        putEncryptedObjectAsJson(context, key, object);
    }

    /**
     * Serializes with Gson, encrypts the JSON with StringCipher and stores the result under the
     * key.
     */
    public static void putEncryptedObjectAsJson(Context context, String key, Object object) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

        Gson gson = new Gson();
        String jsonStr = gson.toJson(object);

        // If encryption throws, nothing is put, and the apply() below commits an empty edit. Any
        // earlier value under the key is left in place.
        try {
            prefsEditor.putString(key, StringCipher.INSTANCE.encrypt(jsonStr));
        } catch (Exception ignore) {

        }
        // apply() runs even after a failed encryption, which is harmless because the editor holds
        // no change then.
        prefsEditor.apply();
    }

    /**
     * Stores the set as given; per the SharedPreferences contract, changing that same set object
     * afterwards is not a reliable way to update the stored value.
     */
    public static void putStringSetPref(Context context, String key, Set<String> value){
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        sharedPrefs.edit().putStringSet(key, value).apply();

    }

    // =========== Validation methods ===========

    public static boolean isValidEmail(String target) {
        String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    // =========== Snackbar methods ===========

    public static void showActionSnackbar(Context context, String text, String btnText, ActionClickListener listener) {
        // Multi-line and indefinite, so it stays until the user taps the action or it is dismissed
        // some other way; the listener receives the tap.
        Snackbar snackbar = Snackbar.with(context)
                .type(SnackbarType.MULTI_LINE)
                .text(text)
                .actionLabel(btnText)
                .actionListener(listener)
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
        SnackbarManager.show(snackbar);
    }
    public static void showErrorSnackbar(Context context, String error) {
        // The shown text falls back to the generic validation string when the error is null or
        // empty, or when its lowercase form contains the fixed marker substring; otherwise the
        // error is shown as given.
        Snackbar snackbar = Snackbar.with(context)
                .type(SnackbarType.MULTI_LINE)
                .text(TextUtils.isEmpty(error) ? context.getString(R.string.general_error_message_validation) : error.toLowerCase().contains("gartedex") ? context.getString(R.string.general_error_message_validation) : error)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .animation(true);
        SnackbarManager.show(snackbar);
    }

    /**
     * Same text rules as showErrorSnackbar, but as a single-line snackbar, so long messages may be
     * cut off.
     */
    public static void showSingleLineSnackbar(Context context, String error) {
        Snackbar snackbar = Snackbar.with(context)
                .type(SnackbarType.SINGLE_LINE)
                .text(TextUtils.isEmpty(error) ? context.getString(R.string.general_error_message_validation) : error.toLowerCase().contains("gartedex") ? context.getString(R.string.general_error_message_validation) : error)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .animation(true);
        SnackbarManager.show(snackbar);
    }

    // Shows a short toast only while the activity is still alive
    public static void showToast(Context context, String message) {
        // Any context that is not an Activity, such as the application context, shows nothing at
        // all, with no error.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }


    // =========== Math method ===========
    public static double roundHalfUp(double d, int places) {
        // Negative places are rejected. Going through Double.toString uses the shortest decimal
        // form, so 2.675 becomes "2.675" and rounds to 2.68. NaN or infinity makes the BigDecimal
        // constructor throw NumberFormatException, which is not caught here.
        if(places<0)throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(Double.toString(d));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    /**
     * Uses the exact binary value of d, not its shortest decimal form. So 2.675 (really
     * 2.67499999…) gives 2.67, while roundHalfUp(2.675, 2) gives 2.68. NaN or infinity throws
     * inside the try and returns 0.
     */
    public static double roundToCents(double d){
        try{
            return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }catch (Exception e){
            return 0;
        }
    }

    // =========== Device and App details methods ===========

    // Keeps the version name up to its third dot
    public static String getVersionMajorMinor(Context context) {
        StringBuilder result = new StringBuilder();
        int dots = 0;
        for (char c : "7.1.10".toCharArray()) {
            if (c == '.') dots += 1;
            if (dots > 2) break;
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Returns the device's Settings.Secure ANDROID_ID as the platform reports it.
     */
    public static String getAndroidId(Context context) {
       return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The pattern "MM/dd/yyyy HH:mm:ss.SSS" in the US locale and device time zone matches what
     * secondsBetweenPrecise parses. secondsBetweenSlashDates can also read it, because its parse
     * stops after the seconds and ignores the rest.
     */
    public static String getCurrentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS", Locale.US).format(calendar.getTime());
    }

    // =========== Common tasks ===========

    /*
    Clears the cached server timestamps and wipes the local database
     */
    public static void clearCachedTimestamps(){
        // Each key is removed in its own try, so a failure on one does not stop the later removals
        // or the Realm wipe.
        try{
            SharedPreferences sharedPrefs = AppController.Companion.getInstance().getSharedPreferences(AppController.Companion.getInstance().getPackageName(), 0);
            if(sharedPrefs.contains("sTimeStamp")){
                sharedPrefs.edit().remove("sTimeStamp").apply();
            }
        }catch (Exception e){

        }
        try{
            SharedPreferences sharedPrefs = AppController.Companion.getInstance().getApplicationContext().getSharedPreferences(AppController.Companion.getInstance().getPackageName(), 0);
            if(sharedPrefs.contains("sFailOverTimeStamp")){
                sharedPrefs.edit().remove("sFailOverTimeStamp").apply();
            }
        }catch (Exception e){

        }
        try{
            SharedPreferences sharedPrefs = AppController.Companion.getInstance().getApplicationContext().getSharedPreferences(AppController.Companion.getInstance().getPackageName(), 0);
            if(sharedPrefs.contains("sProxyChannelsTimeStamp")){
                sharedPrefs.edit().remove("sProxyChannelsTimeStamp").apply();
            }
        }catch (Exception e){

        }
        try{
            // executeTransaction runs synchronously on the calling thread and deletes every object
            // in the default Realm. An error inside deleteAll is swallowed, so the transaction
            // still ends normally.
            Realm.getInstance(Realm.getDefaultConfiguration()).executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        realm.deleteAll();
                    } catch (Exception ignore) {

                    }
                }
            });
        }catch (Exception e){}
    }
    /**
     * Order matters: the profile and prefs are reset before analytics and navigation, so the
     * splash screen starts with no signed-in state. A JSONException from the logout event is only
     * printed, and the navigation still happens.
     */
    public static void logoutToSplash(final Context context, String eventMessage){
        resetUserProfile(context);
        try {
            AnalyticsEvents.sendLogout(false,eventMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        // FLAG_ACTIVITY_CLEAR_TASK drops the existing back stack, so Back cannot return to a
        // signed-in screen.
        Intent intent = new Intent(context.getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
    /**
     * Removes exactly the three keys that reportPendingPurchase reads. Each removal has its own
     * try so that one failure does not keep the others.
     */
    public static void clearPomivcPrefs(Context context){
        try{
            SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), 0);
            if(sharedPrefs.contains("pomivc")){
                sharedPrefs.edit().remove("pomivc").apply();
            }
        }catch (Exception e){}
        try{
            SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), 0);
            if(sharedPrefs.contains("apomivc")){
                sharedPrefs.edit().remove("apomivc").apply();
            }
        }catch (Exception e){}
        try{
            SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), 0);
            if(sharedPrefs.contains("pidivc")){
                sharedPrefs.edit().remove("pidivc").apply();
            }
        }catch (Exception e){

        }
    }
    /*
    This method resets the user's preferences and the profile details in the connection profile singleton, and clears the VPN and proxy profiles
     */
    public static void resetUserProfile(Context context){
        // The whole body shares one catch that swallows everything, so an exception at any step
        // silently skips all the steps after it, including clearing the VPN and proxy profiles at
        // the end.
        try {
            putBooleanPref(context,"login_chk",false);
            SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);

            sharedPrefs.edit().remove("client_id").apply();
            sharedPrefs.edit().remove("freemium_create_user_check").apply();
            sharedPrefs.edit().remove("dialed_freemium_user_with_default_account_chk").apply();
            sharedPrefs.edit().remove("fav_countries_list").apply();
            sharedPrefs.edit().remove("fav_cities_list").apply();
            sharedPrefs.edit().remove("fav_purpose_channels_list").apply();
            sharedPrefs.edit().remove("fav_purpose_adv_secure_list").apply();
            sharedPrefs.edit().remove("fav_purpose_streaming_list").apply();
            sharedPrefs.edit().remove("fav_purpose_secure_list").apply();
            sharedPrefs.edit().remove("fav_purpose_unblocking_list").apply();
            ConnectionProfile.getConnectingProfile().setEmail("");
            ConnectionProfile.getConnectingProfile().setClientId("");
            ConnectionProfile.getConnectingProfile().setUuid("");
            ConnectionProfile.getConnectingProfile().setUsername("");
            ConnectionProfile.getConnectingProfile().setFirstname("");
            ConnectionProfile.getConnectingProfile().setLastname("");
            ConnectionProfile.getConnectingProfile().setPlan("");
            ConnectionProfile.getConnectingProfile().setExpiry("");
            ConnectionProfile.getConnectingProfile().setiIsPremium(-1);
            ConnectionProfile.getConnectingProfile().setsVPNUserName("");
            ConnectionProfile.getConnectingProfile().setsVPNPassword("");
            ConnectionProfile.getConnectingProfile().setsSKU("");
            ConnectionProfile.getConnectingProfile().setsGUID("");
            ConnectionProfile.getConnectingProfile().setIsTrialAvailable(1);
            ConnectionProfile.getConnectingProfile().setiIsUserMapped(0);
            // Steps the email-popup open counter back by one but never below zero: 5 becomes 4, 1
            // becomes 0, and 0 stays 0.
            if (Utilities.getIntPref(AppController.Companion.getInstance(), "app_open_count_for_email_popup")>1){
                Utilities.putIntPref(AppController.Companion.getInstance(), "app_open_count_for_email_popup", Utilities.getIntPref(AppController.Companion.getInstance(), "app_open_count_for_email_popup")-1);
            }
            else{
                Utilities.putIntPref(AppController.Companion.getInstance(), "app_open_count_for_email_popup", 0);
            }

            // Only in freemium mode does this also reset the connection choice to Smart Connect
            // and the advanced settings, and stop IKS. Outside freemium those settings survive
            // sign-out.
            if(FreemiumManager.Companion.isEnabled()) {
                ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(true);
                ConnectionProfile.getConnectingProfile().setCountryId(0);
                ConnectionProfile.getConnectingProfile().setIsFree(FreemiumManager.Companion.getSmartConnectMode());
                ConnectionProfile.getConnectingProfile().setPurposeId(0);
                ConnectionProfile.getConnectingProfile().setPurposeName("");
                ConnectionProfile.getConnectingProfile().setChannelId(0);
                ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
                ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
                ConnectionProfile.getConnectingProfile().setProxyChannelName("");
                ConnectionProfile.getConnectingProfile().setSelectedServerType("Smart Connect");

                // Reset Advance settings
                Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_split_tunneling", false);//for split tunneling
                Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_iks", false);//for IKS
                Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_multi_port", false);//for multi-port
                Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_random_port", true);//for random port
                Utilities.putBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected", true);//for auto select protocol
                Utilities.putBooleanPref(AppController.Companion.getInstance(), "first_protocol_change_chk", false);//for protocol change
                // The protocol name is written from the localized "automatic" resource, so its
                // stored value depends on the device language at reset time.
                Utilities.putStringPref(AppController.Companion.getInstance(), "protocol_name", AppController.Companion.getInstance().getString(R.string.automatic));

                // Reset split tunneling
                try {
                    sharedPrefs.edit().remove("packageSet").apply();
                }catch (Exception ignore){}
                try {
                    sharedPrefs.edit().remove("splitTunnelingSets").apply();
                }catch (Exception ignore){}
                // The five "ivc-" keys share one try, so an exception on one skips the rest of
                // this group only; resetToSmartConnect does not touch these keys.
                try {
                    sharedPrefs.edit().remove("ivc-at").apply();
                    sharedPrefs.edit().remove("ivc-ate").apply();
                    sharedPrefs.edit().remove("ivc-rt").apply();
                    sharedPrefs.edit().remove("ivc-rte").apply();
                    sharedPrefs.edit().remove("ivc-type").apply();
                }catch (Exception ignore){}




                ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(true);
                ConnectionProfile.getConnectingProfile().setCustomPort(0);
                ConnectionProfile.getConnectingProfile().setSplitTunnelingEnabled(false);
                ConnectionProfile.getConnectingProfile().setMultiPortEnabled(false);

                // disable IKS if it is running
                try{
                    // The flag is cleared before the service check, so even if the running check
                    // or disableIks throws, the stored setting is already off.
                    Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_iks", false);
                    if(AppController.Companion.getInstance().getAtomManager().isIKSServiceRunning()) {
                        AppController.Companion.getInstance().getAtomManager().disableIks();
                    }
                }catch (Exception ignore){}
                //disable auto connect
                try {
                    Utilities.putBooleanPref(AppController.Companion.getInstance(), "auto_connect_chk", false);
                }catch (Exception ignore){
                }
            }

            // Reset VPN Profile
            AppController.Companion.getInstance().getAtomManager().clearVPNProfile();
            // Runs whether or not freemium is enabled, but only if nothing earlier in the body
            // threw.
            AppController.Companion.getInstance().getAtomManager().clearProxyProfile();
        }catch (Exception e) {}
    }

    /*
    Reports a stored purchase to the server and clears it once the server accepts it.
     */
    public static void reportPendingPurchase(final Context context, ApiRequestManager apiRequestManager) {
        // Needs a non-empty "client_id" and both encrypted strings; if any is missing, nothing is
        // sent and the stored purchase is kept for a later call.
        try {
            if (!TextUtils.isEmpty(Utilities.getStringOrNull(context, "client_id"))){
                final String purchase = Utilities.getStringOrNull(context, "pomivc");
                final String aPackage = Utilities.getStringOrNull(context, "apomivc");
                if (!TextUtils.isEmpty(purchase) && !TextUtils.isEmpty(aPackage)) {
                    // A decrypt or parse exception ends the method through the outer catch. The
                    // purchase then stays stored and is retried on the next call.
                    final Purchase purchase1 = Utilities.fromJsonString(StringCipher.INSTANCE.decrypt(purchase), Purchase.class);
                    final APackage aPackage1 = Utilities.fromJsonString(StringCipher.INSTANCE.decrypt(aPackage), APackage.class);
                    // Both values must parse to non-null objects before any request is made.
                    if (purchase1 != null && aPackage1 != null) {
                        // The billed price and currency are passed twice in this argument list.
                        // The "pidivc" int reads as 0 when unset, and the version string is the
                        // fixed one from getVersionMajorMinor.
                        apiRequestManager.addPayment(Utilities.getStringOrNull(context, "client_id"),
                                aPackage1.getIPackagePeriod(),
                                aPackage1.getSPackageBilledPrice(),
                                Utilities.getIntPref(context, "pidivc"),
                                aPackage1.getSPackageCurrency(),
                                purchase1.getOrderId(),
                                aPackage1.getSPackageBilledPrice(),
                                aPackage1.getSPackageCurrency(), purchase1.getSignature(),
                                "",
                                purchase1.getOriginalJson(),
                                Utilities.getVersionMajorMinor(context),
                                aPackage1.getSSKU(),
                                aPackage1.getIIsSubscription(),
                                ConnectionProfile.getConnectingProfile().getIsTrialAvailable(),
                                aPackage1.isbShowTrialProduct(),
                                null, new ResponseCallback<UserResponse>() {
                                    @Override
                                    public void onNetworkError(String errorString) {
                                        // A network error marks "dialed_with_default_account_chk"
                                        // true and keeps the stored purchase, so a later call can
                                        // retry it.
                                        try {
                                            Utilities.putBooleanPref(context, "dialed_with_default_account_chk", true);
                                            // Indexing error[1] below assumes the split gives at
                                            // least two parts. If it gives fewer, the invoice
                                            // event's own catch absorbs the first failure, but the
                                            // one in the Firebase bundle reaches the outer catch,
                                            // and the failure event is not logged.
                                            String[] error = errorString.split("|");
                                            try {
                                                AnalyticsEvents.sendInvoiceCreated(purchase1,
                                                        aPackage1.getSSKU(),
                                                        aPackage1.getIPackagePeriod(),
                                                        aPackage1.getSPackageBilledPrice(),
                                                        aPackage1.getSPackageCurrency(),
                                                        aPackage1.isbShowTrialProduct(),
                                                        "Failure",
                                                        -1,
                                                        -1,
                                                        error[0],
                                                        error[1],
                                                        true);
                                            } catch (Exception ignore) {}

                                            // Failure event
                                            String currencyCode = aPackage1.getSPackageCurrency().toUpperCase();
                                            // The Firebase failure event uses a fixed error code
                                            // of "-1" for network errors.
                                            Bundle params = new Bundle();
                                            params.putString(AnalyticsParams.ERROR_CODE, "-1");
                                            params.putString(AnalyticsParams.ERROR_MESSAGE, error[1]);
                                            Bundle ecParams = AnalyticsParams.buildPurchaseParams(aPackage1.getSSKU(),aPackage1.getSSKU(), currencyCode, aPackage1, params, true);
                                            FirebaseAnalytics.getInstance(AppController.Companion.getInstance()).logEvent("app_inapp_purchase_failure", ecParams);
                                        }catch (Exception e){}
                                    }

                                    @Override
                                    public void onFailure(int code, String errorString) {
                                        // Like the other failure paths, this one leaves the stored
                                        // purchase in place.
                                        try {
                                            // Codes 221 and 227 leave the default account flag untouched
                                            if (code!= 221 && code!=227) {
                                                Utilities.putBooleanPref(context, "dialed_with_default_account_chk", true);
                                            }
                                            String[] error = errorString.split("|");
                                            // serverCode becomes 200 when the first part equals
                                            // "OK", and the callback code otherwise. For example,
                                            // code 500 with a first part of "ERR" sends 500 as
                                            // both the code and the server code.
                                            int serverCode = 200;
                                            if(error[0].equals("OK")) {
                                                serverCode = 200;
                                            }else {
                                                serverCode = code;
                                            }

                                            try {
                                                AnalyticsEvents.sendInvoiceCreated(purchase1,
                                                        aPackage1.getSSKU(),
                                                        aPackage1.getIPackagePeriod(),
                                                        aPackage1.getSPackageBilledPrice(),
                                                        aPackage1.getSPackageCurrency(),
                                                        aPackage1.isbShowTrialProduct(),
                                                        "Failure",
                                                        code,
                                                        serverCode,
                                                        error[0],
                                                        error[1],
                                                        true);
                                            } catch (Exception ignore) {}

                                            // Failure event
                                            String currencyCode = aPackage1.getSPackageCurrency().toUpperCase();
                                            Bundle params = new Bundle();
                                            params.putString(AnalyticsParams.ERROR_CODE, ""+code);
                                            params.putString(AnalyticsParams.ERROR_MESSAGE, error[1]);
                                            Bundle ecParams = AnalyticsParams.buildPurchaseParams(aPackage1.getSSKU(),aPackage1.getSSKU(), currencyCode, aPackage1, params, true);
                                            FirebaseAnalytics.getInstance(AppController.Companion.getInstance()).logEvent("app_inapp_purchase_failure", ecParams);
                                        }catch (Exception e){}
                                    }

                                    @Override
                                    public void onSuccess(UserResponse response) {
                                        try {
                                            // Credentials in the response are the sole sign of
                                            // acceptance. A success response without a VPN
                                            // username and password changes nothing and leaves the
                                            // purchase stored for retry.
                                            if(!TextUtils.isEmpty(response.getUserModel().getsVPNUserName()) && !TextUtils.isEmpty(response.getUserModel().getsVPNPassword())) {
                                                ConnectionProfile.getConnectingProfile().setEmail(response.getUserModel().getEmail());
                                                ConnectionProfile.getConnectingProfile().setClientId(response.getUserModel().getClientId());
                                                ConnectionProfile.getConnectingProfile().setUuid(response.getUserModel().getUuid());
                                                ConnectionProfile.getConnectingProfile().setUsername(response.getUserModel().getUsername());
                                                ConnectionProfile.getConnectingProfile().setFirstname(response.getUserModel().getFirstname());
                                                ConnectionProfile.getConnectingProfile().setLastname(response.getUserModel().getLastname());
                                                ConnectionProfile.getConnectingProfile().setPlan(response.getUserModel().getPlan());
                                                ConnectionProfile.getConnectingProfile().setExpiry(response.getUserModel().getExpiry());
                                                ConnectionProfile.getConnectingProfile().setiIsPremium(response.getUserModel().getiIsPremium());
                                                ConnectionProfile.getConnectingProfile().setsVPNUserName(response.getUserModel().getsVPNUserName());
                                                ConnectionProfile.getConnectingProfile().setsVPNPassword(response.getUserModel().getsVPNPassword());
                                                ConnectionProfile.getConnectingProfile().setsSKU(response.getUserModel().getsSKU());
                                                ConnectionProfile.getConnectingProfile().setsGUID(response.getUserModel().getsGUID());
                                                ConnectionProfile.getConnectingProfile().setIsTrialAvailable(response.getUserModel().getiIsTrialAvailable());
                                                ConnectionProfile.getConnectingProfile().setiIsUserMapped(response.getUserModel().getiIsUserMapped());
                                                // Marks that the app is no longer using the default
                                                // account, since real credentials have just been
                                                // copied into the profile.
                                                Utilities.putBooleanPref(context, "dialed_with_default_account_chk", false);

                                                // Each analytics event has its own try, so a failure
                                                // in one cannot block the others or the clearing of
                                                // the stored purchase below.
                                                try {
                                                    AnalyticsEvents.sendInvoiceCreated(purchase1,
                                                            aPackage1.getSSKU(),
                                                            aPackage1.getIPackagePeriod(),
                                                            aPackage1.getSPackageBilledPrice(),
                                                            aPackage1.getSPackageCurrency(),
                                                            aPackage1.isbShowTrialProduct(),
                                                            "Success",
                                                            0,
                                                            200,
                                                            "OK",
                                                            "Add Payment Successful",
                                                            true);
                                                } catch (Exception ignore){}

                                                // app_inapp_purchase event
                                                try {
                                                    String currencyCode = aPackage1.getSPackageCurrency().toUpperCase();
                                                    Bundle params = new Bundle();
                                                    Bundle ecParams = AnalyticsParams.buildPurchaseParams(response.getUserModel().getPlan(), aPackage1.getSSKU(), currencyCode, aPackage1, params, true);

                                                    FirebaseAnalytics.getInstance(AppController.Companion.getInstance()).logEvent("app_inapp_purchase", ecParams);
                                                } catch (Exception ignore) {
                                                }

                                                // Purchase event
                                                try {
                                                    String currencyCode = aPackage1.getSPackageCurrency().toUpperCase();
                                                    Bundle params = new Bundle();
                                                    params.putDouble(FirebaseAnalytics.Param.VALUE,  aPackage1.getSPackageBilledPrice());
                                                    params.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
                                                    Bundle ecParams = AnalyticsParams.buildPurchaseParams(response.getUserModel().getPlan(), response.getUserModel().getsSKU(), currencyCode, aPackage1, params, false);
                                                    FirebaseAnalytics.getInstance(AppController.Companion.getInstance()).logEvent(FirebaseAnalytics.Event.PURCHASE, ecParams);
                                                } catch (Exception ignore){}

                                                // Runs only after the profile copy succeeds.
                                                // Clearing the keys stops the same order from being
                                                // sent again on the next call.
                                                Utilities.clearPurchasePrefs(context);
                                            }
                                        }catch (Exception e){

                                        }
                                    }

                                    @Override
                                    public void onError(String errorString) {
                                        // Set outside the try, so the flag is always written even
                                        // if the analytics below fail. The invoice event uses -2
                                        // as both codes, while the Firebase event still reports
                                        // "-1".
                                        Utilities.putBooleanPref(context, "dialed_with_default_account_chk", true);
                                        try {
                                            AnalyticsEvents.sendInvoiceCreated(purchase1,
                                                    aPackage1.getSSKU(),
                                                    aPackage1.getIPackagePeriod(),
                                                    aPackage1.getSPackageBilledPrice(),
                                                    aPackage1.getSPackageCurrency(),
                                                    aPackage1.isbShowTrialProduct(),
                                                    "Failure",
                                                    -2,
                                                    -2,
                                                    errorString,
                                                    errorString,
                                                    true);
                                        } catch (Exception ignore) {}
                                        try {
                                            // Failure event
                                            String currencyCode = aPackage1.getSPackageCurrency().toUpperCase();
                                            Bundle params = new Bundle();
                                            params.putString(AnalyticsParams.ERROR_CODE, ""+"-1");
                                            params.putString(AnalyticsParams.ERROR_MESSAGE, errorString);
                                            Bundle ecParams = AnalyticsParams.buildPurchaseParams(aPackage1.getSSKU(),aPackage1.getSSKU(), currencyCode, aPackage1, params, true);
                                            FirebaseAnalytics.getInstance(AppController.Companion.getInstance()).logEvent("app_inapp_purchase_failure", ecParams);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    }
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Only delegates to clearPomivcPrefs.
     */
    public static void clearPurchasePrefs(Context context){
        clearPomivcPrefs(context);
    }

    /**
     * Only delegates to reportPendingPurchase, with no extra checks.
     */
    public static void submitPendingPurchase(Context context, ApiRequestManager apiRequestManager) {
        reportPendingPurchase(context, apiRequestManager);
    }

    /*
    Fetches the user's details and stores them in the connection profile. When the VPN credentials are missing,
    the pending purchase is reported if requested.
     */
    public static void refreshUserProfile(final Context context, final ApiRequestManager apiRequestManager, final boolean reportPending) {
        // No stored client id means there is nothing to fetch, so no request is made.
        if (TextUtils.isEmpty(Utilities.getStringOrNull(context, "client_id"))) {
            return;
        }
        // Network errors, failures and errors all end silently, with no retry and no change to the
        // profile or flags.
        apiRequestManager.getUserProfile(Utilities.getStringOrNull(context, "client_id"), null, new ResponseCallback<UserModel>() {
            @Override
            public void onNetworkError(String errorString) {
            }

            @Override
            public void onFailure(int code, String errorString) {
            }

            @Override
            public void onSuccess(UserModel model) {
                // A null model is ignored. Non-empty VPN credentials are the condition for copying
                // the model into the ConnectionProfile singleton.
                if (model != null) {
                    try {
                        if (!TextUtils.isEmpty(model.getsVPNUserName()) && !TextUtils.isEmpty(model.getsVPNPassword())) {
                            ConnectionProfile.getConnectingProfile().setEmail(model.getEmail());
                            ConnectionProfile.getConnectingProfile().setClientId(model.getClientId());
                            ConnectionProfile.getConnectingProfile().setUuid(model.getUuid());
                            ConnectionProfile.getConnectingProfile().setUsername(model.getUsername());
                            ConnectionProfile.getConnectingProfile().setFirstname(model.getFirstname());
                            ConnectionProfile.getConnectingProfile().setLastname(model.getLastname());
                            ConnectionProfile.getConnectingProfile().setPlan(model.getPlan());
                            ConnectionProfile.getConnectingProfile().setExpiry(model.getExpiry());
                            ConnectionProfile.getConnectingProfile().setiIsPremium(model.getiIsPremium());
                            ConnectionProfile.getConnectingProfile().setsVPNUserName(model.getsVPNUserName());
                            ConnectionProfile.getConnectingProfile().setsVPNPassword(model.getsVPNPassword());
                            ConnectionProfile.getConnectingProfile().setsSKU(model.getsSKU());
                            ConnectionProfile.getConnectingProfile().setsGUID(model.getsGUID());
                            ConnectionProfile.getConnectingProfile().setIsTrialAvailable(model.getiIsTrialAvailable());
                            ConnectionProfile.getConnectingProfile().setiIsUserMapped(model.getiIsUserMapped());
                            Utilities.putBooleanPref(context, "dialed_with_default_account_chk", false);
                        } else if (reportPending) {
                            // Reached only when the credentials are empty and the caller asked for
                            // it. reportPendingPurchase then sends a stored purchase, if there is
                            // one.
                            Utilities.submitPendingPurchase(context, apiRequestManager);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(String errorString) {
            }
        });
    }

    /**
     * Resets the connection choice and advanced settings like the freemium branch of
     * resetUserProfile, but keeps the account. It leaves the "ivc-" keys and isFree untouched and
     * does not stop a running IKS service.
     */
    public static void resetToSmartConnect(final Context context) {
        try {
            SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);

            sharedPrefs.edit().remove("fav_countries_list").apply();
            sharedPrefs.edit().remove("fav_cities_list").apply();
            sharedPrefs.edit().remove("fav_purpose_channels_list").apply();
            sharedPrefs.edit().remove("fav_purpose_adv_secure_list").apply();
            sharedPrefs.edit().remove("fav_purpose_streaming_list").apply();
            sharedPrefs.edit().remove("fav_purpose_secure_list").apply();
            sharedPrefs.edit().remove("fav_purpose_unblocking_list").apply();

            // The favourites above are removed first, so a failure from here on still leaves them
            // cleared, while the later steps are skipped by the shared catch.
            ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(true);
            ConnectionProfile.getConnectingProfile().setCountryId(0);
            ConnectionProfile.getConnectingProfile().setPurposeId(0);
            ConnectionProfile.getConnectingProfile().setPurposeName("");
            ConnectionProfile.getConnectingProfile().setChannelId(0);
            ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
            ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
            ConnectionProfile.getConnectingProfile().setProxyChannelName("");
            ConnectionProfile.getConnectingProfile().setSelectedServerType("Smart Connect");

            // Reset Advance settings
            Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_split_tunneling", false);//for split tunneling
            Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_iks", false);//for IKS
            Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_multi_port", false);//for multi-port
            Utilities.putBooleanPref(AppController.Companion.getInstance(), "key_random_port", true);//for random port
            Utilities.putBooleanPref(AppController.Companion.getInstance(), "is_automatic_protocol_selected", true);//for auto select protocol
            Utilities.putBooleanPref(AppController.Companion.getInstance(), "first_protocol_change_chk", false);//for protocol change
            Utilities.putStringPref(AppController.Companion.getInstance(), "protocol_name", AppController.Companion.getInstance().getString(R.string.automatic));

            // Reset split tunneling
            try {
                sharedPrefs.edit().remove("packageSet").apply();
            }catch (Exception ignore){}
            try {
                sharedPrefs.edit().remove("splitTunnelingSets").apply();
            }catch (Exception ignore){}

            // In-memory port and tunneling settings are reset after the stored prefs, so both
            // agree if nothing threw before this point.
            ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(true);
            ConnectionProfile.getConnectingProfile().setCustomPort(0);
            ConnectionProfile.getConnectingProfile().setSplitTunnelingEnabled(false);
            ConnectionProfile.getConnectingProfile().setMultiPortEnabled(false);

            //disable auto connect
            Utilities.putBooleanPref( AppController.Companion.getInstance(), "auto_connect_chk", false);
        }catch (Exception e) {

        }

    }

    /*
    Reloads the cached server and purpose lists into their adapters
     */
    public static void refreshCachedLists() {
        // Three independent tries, for servers, purposes and the cache refresher, so a failure in
        // one still lets the next run.
        try {
            // The loader is built from the application context, and its data goes into the static
            // adapter held on ServerListLoader, which may be null when no list screen has set it.
            ServerListLoader loader = new ServerListLoader(AppController.Companion.getInstance().getApplicationContext());
            if (loader.getServers() != null) {
                ChannelListAdapter adapter = ServerListLoader.adapter;
                if (adapter != null) {
                    adapter.updateLists(loader.getServers(), loader.getSecondaryItems());
                }
            }
        } catch (Exception e) {
        }
        try {
            // The callback walks every purpose row and updates only adapters that already exist;
            // rows with an empty id or template are skipped.
            new PurposeRepository().getAllPurposes(new RealmResultCallback<PurposeTable>() {
                @Override
                public void onError(String errorString) {
                }

                @Override
                public void onSuccess(RealmResults<PurposeTable> purposes) {
                    try {
                        if (purposes != null && purposes.size() > 0) {
                            for (int index = 0; index < purposes.size(); index++) {
                                if (purposes.get(index) != null) {
                                    String id = purposes.get(index).getId();
                                    // String concatenation turns a null template into the text
                                    // "null", which is not empty; that row reaches the switch and
                                    // falls through to the default case doing nothing.
                                    String template = "" + purposes.get(index).getScreen_template();
                                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(template)) {
                                        PurposeAdapterRegistry registry = new PurposeAdapterRegistry(AppController.Companion.getInstance().getApplicationContext(), id, template);
                                        // Template "0" and "2" each refresh one adapter with the
                                        // registry's channels. Template "1" refreshes a primary
                                        // adapter and a secondary one; other values do nothing.
                                        switch (template) {
                                            case "0":
                                                if (registry.getChannels() != null) {
                                                    ChannelListAdapter adapter = PurposeAdapterRegistry.templateZeroAdapter;
                                                    if (adapter != null) {
                                                        adapter.updateLists(registry.getChannels(), PurposeAdapterRegistry.primarySelection);
                                                    }
                                                }
                                                break;
                                            case "1":
                                                if (registry.getChannels() != null) {
                                                    ChannelListAdapter adapter = PurposeAdapterRegistry.templateOnePrimaryAdapter;
                                                    if (adapter != null) {
                                                        adapter.updateLists(registry.getChannels(), PurposeAdapterRegistry.primarySelection);
                                                    }
                                                }
                                                // The guard checks the registry's channels, but the
                                                // secondary adapter is filled from the static
                                                // secondaryItems and secondarySelection.
                                                if (registry.getChannels() != null) {
                                                    ChannelListAdapter adapter = PurposeAdapterRegistry.templateOneSecondaryAdapter;
                                                    if (adapter != null) {
                                                        adapter.updateLists(PurposeAdapterRegistry.secondaryItems, PurposeAdapterRegistry.secondarySelection);
                                                    }
                                                }
                                                break;
                                            case "2":
                                                if (registry.getChannels() != null) {
                                                    ChannelListAdapter adapter = PurposeAdapterRegistry.templateTwoAdapter;
                                                    if (adapter != null) {
                                                        adapter.updateLists(registry.getChannels(), PurposeAdapterRegistry.primarySelection);
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
        // Runs whether or not the earlier steps failed.
        try {
            ListCacheRefresher.refresh();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new DeviceIntegrityCheck each call and returns its verdict directly.
     */
    public static boolean passesSecurityCheck(final Context context) {
        return new DeviceIntegrityCheck(context).passes();
    }
    /**
     * API 24 and up pass FROM_HTML_MODE_LEGACY, and older versions use the single-argument form,
     * so both render with the legacy block spacing.
     */
    public static Spanned fromHtmlText(String text){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }
    /**
     * Bytes come from the platform default charset, UTF-8 on Android. Base64.DEFAULT wraps long
     * output and ends it with a newline, so "abc" encodes to "YWJj\n". A null source throws.
     */
    public static String base64Encode(String source){
        return Base64.encodeToString(source.getBytes(), Base64.DEFAULT);
    }
    /**
     * Scans only the calling thread's stack for a frame whose class begins with "org.junit.". A
     * background thread started by a test therefore gets false.
     */
    public static boolean isRunningUnitTest() {
        List<StackTraceElement> list = Arrays.asList(Thread.currentThread().getStackTrace());
        for (StackTraceElement element : list) {
            if (element.getClassName().startsWith("org.junit.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both strings use "MM/dd/yyyy HH:mm:ss" in the device time zone. Trailing text such as ".123"
     * is ignored, because parse stops after the seconds.
     */
    public static long secondsBetweenSlashDates(String sourceDateStr, String currentDateStr){

        DateFormat readFormat = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss", Locale.US);
        Date sourceDate;
        long difference = 0;
        try {
            // A null or unparsable string throws here and the method returns 0, so a failure
            // cannot be told apart from a zero difference.
            sourceDate = readFormat.parse(sourceDateStr);
            Date currentDate = readFormat.parse(currentDateStr);

            difference = currentDate.getTime() - sourceDate.getTime();
            // Integer division truncates toward zero: 10:00:00 to 11:30:45 on the same day gives
            // 5445, and a current time before the source gives a negative result.
            long seconds = difference / 1000;

            // The minutes, hours and days are only printed to standard output. For 5445 seconds
            // that prints "0 days, 1 hours, 30 minutes, 5445 seconds." The return value is the
            // total seconds alone.
            long minutes = (difference / (60 * 1000)) % 60;
            long hours = (difference / (60 * 60 * 1000)) % 24;
            long days = (difference / (24 * 60 * 60 * 1000));

            System.out.print(days + " days, ");
            System.out.print(hours + " hours, ");
            System.out.print(minutes + " minutes, ");
            System.out.print(seconds + " seconds.");
            return seconds;
        } catch (Exception e) {

        }

        return  0;
    }

    /**
     * Expects the millisecond format written by getCurrentTimestamp and returns fractional seconds
     * rounded to two places.
     */
    public static double secondsBetweenPrecise(String sourceDateStr, String currentDateStr){

        DateFormat readFormat = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss.SSS", Locale.US);
        Date sourceDate;
        double difference = 0;
        // Null or empty input skips parsing and returns 0.0; a parse failure also leaves 0.0.
        if(!TextUtils.isEmpty(sourceDateStr) && !TextUtils.isEmpty(currentDateStr)) {
            try {
                sourceDate = readFormat.parse(sourceDateStr);
                Date currentDate = readFormat.parse(currentDateStr);

                // Divides the millisecond difference by 1000 as a double before rounding, so
                // 10:00:00.000 to 10:01:30.250 gives 90.25.
                difference = Utilities.roundToCents( (double)(currentDate.getTime() - sourceDate.getTime())/1000);

            } catch (Exception e) {

            }
        }
        return  difference;
    }

    /**
     * Same arithmetic and stdout printing as secondsBetweenSlashDates, but for the "yyyy-MM-dd
     * HH:mm:ss" layout.
     */
    public static long secondsBetweenIsoDates(String sourceDateStr, String currentDateStr){

        // Parsed in the device time zone, so the two strings must share one zone for the
        // difference to be meaningful.
        DateFormat readFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.US);
        Date sourceDate;
        long difference = 0;
        try {
            sourceDate = readFormat.parse(sourceDateStr);
            Date currentDate = readFormat.parse(currentDateStr);

            difference = currentDate.getTime() - sourceDate.getTime();
            long seconds = difference / 1000;

            long minutes = (difference / (60 * 1000)) % 60;
            long hours = (difference / (60 * 60 * 1000)) % 24;
            long days = (difference / (24 * 60 * 60 * 1000));

            System.out.print(days + " days, ");
            System.out.print(hours + " hours, ");
            System.out.print(minutes + " minutes, ");
            System.out.print(seconds + " seconds.");
            return seconds;
        } catch (Exception e) {

        }

        return  0;
    }

    public enum PolicyEvent {
        NOT_CONNECTED_TO_VPN,
        CONNECTED_TO_VPN,
        USER_INACTIVE
    }

    public enum  Languages {
        EN,
        DE,
        NL,
        FR
    }
    public enum VersionAction {
        GET,
        SET
    }
    public enum LocalItem {
        MODES,
        ALL_JSON,
        FEEDBACK,
        SPLASH_TAGS

    }



    /**
     * Needs a non-null view and context; the view only supplies its window token, so any view in
     * the target window works.
     */
    public static void hideKeyboardFor(final Context context, View view) {
        // Hide soft keyboard
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses whichever view currently has focus in the activity.
     */
    public static void hideKeyboard(Activity activity) {
        // Hide soft keyboard
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Fetches the advertising id in the background and stores it
    public static void fetchAdvertisingId(final Context context) {
         // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup is in
         // doInBackground and the store is in onPostExecute on the main thread.
         new AsyncTask<Void, Void, String>() {
          @Override
          protected String doInBackground(Void... params) {
             // get ad id
             AdvertisingIdClient.Info adInfo;
             try {
                  // Any failure, such as Play services being unavailable, leaves adInfo null
                  // instead of ending the task.
                  adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
              } catch (Exception e) {
                  adInfo = null;
              }
             // Starts as "", so every failure path stores an empty string, replacing any earlier
             // id under "ivcaid".
             String aid = "";
             if(adInfo!=null) {
                 try {
                     aid = adInfo.getId();
                 } catch (Exception ignore) {

                 }
             }
             return aid;
        }
         @Override
         protected void onPostExecute(String id) {
             // Written through putStringPref, so a failed write is silent.
             Utilities.putStringPref(context, "ivcaid", id);
        }
         }.execute();
          }

    /**
     * Uses the AppController instance, so it needs no context argument but relies on that instance
     * existing.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppController.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
            // Reports true whenever an active network entry exists; it does not check isConnected
            // or whether the network has internet access.
            return activeNetwork != null;
        }
        return false;
    }
}
