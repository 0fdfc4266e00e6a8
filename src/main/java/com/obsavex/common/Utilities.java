/*
 * Static helpers for an Android VPN client. They read and write the app's private preferences
 * file, which is named after the package, show snackbars and toasts, compute time differences,
 * convert JSON and encrypt stored values with AES. Most helpers share that one preferences file
 * and the process-wide ConnectionProfile, so clearUserData, submitPurchase and refreshUserProfile
 * change the same state the rest of the app reads. A pending purchase sits encrypted under
 * "pomivc" and "apomivc". submitPurchase decrypts it, sends it through ApiManager.addPayment,
 * copies the returned user into ConnectionProfile, logs analytics, and clears the cache only after
 * a success that carries VPN credentials. Nearly every step catches its own exceptions, so one
 * failure doesn't stop the steps after it.
 */
package com.obsavex.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.purpose.PurposeRepository;
import com.valvanex.db.dbModels.purpose.PurposeTable;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.StringsValues;
import com.obsavex.data.models.APackage;
import com.obsavex.data.models.UserModel;
import com.obsavex.data.retrofitResponses.UserResponse;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.main.quickConnect.QuickConnectFragment;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.gartedex.ikslibrary.SinkholeService;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Key;
import java.security.MessageDigest;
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ConfigSync;
import unnamed.ConnectionStatus;
import unnamed.FeatureFlag;
import unnamed.PaymentReporter;
import unnamed.PrimaryDataRequest;
import unnamed.ProxyDataRequest;
import unnamed.PurchaseAnalytics;
import unnamed.PurposeDataRequest;
import unnamed.RequestLoaders;
import unnamed.RouteMode;
import unnamed.RouteRequests;
import unnamed.SecondaryDataRequest;
import unnamed.SessionConfig;
import unnamed.fm;
import unnamed.gx1;
import unnamed.rx1;

/**
 * Holds only static methods and no fields, so all shared state lives in SharedPreferences,
 * ConnectionProfile and the static loaders and flags it calls.
 */
public class Utilities {

    /**
     * Passes the same arguments straight to submitPurchase; refreshUserProfile calls it when an
     * activation refresh finds no VPN credentials.
     */
    public static void submitPendingPurchase(Context context, ApiManager api) {
        Utilities.submitPurchase(context, api);
    }

    /**
     * Builds a new Moshi adapter on every call and returns null whenever parsing throws. A caller
     * therefore can't tell malformed JSON from a JSON null: both parseJson("not json", X.class)
     * and parseJson("null", X.class) give null.
     */
    public static <T> T parseJson(String str, Class<T> _class) {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<T> jsonAdapter = moshi.adapter(_class);
        T model = null;
        try {
            model = jsonAdapter.fromJson(str);
            return model;
        } catch (Exception wa) {
        }
        return null;
    }

    /**
     * Mode 0 is MODE_PRIVATE, and a missing key reads as false. Every getter and putter here opens
     * the same package-named file, so a key written by one helper is visible to all the others.
     */
    public static boolean getBooleanPref(Context context, String key) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return pref.getBoolean(key, false);
    }

    /**
     * A missing key reads as 0, which the logout counter step in clearUserData depends on.
     */
    public static int getIntPref(Context context, String key) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return pref.getInt(key, 0);
    }

    /**
     * Removes three cached timestamp keys, each in its own try, so an exception on one still lets
     * the next run. contains() is checked first, so an edit is only queued when the key exists.
     * The first block and the later blocks reach the same file through different context objects.
     */
    public static void clearCachedTimestamps() {
        try {
            SharedPreferences pref = AppController.getInstance().getSharedPreferences(AppController.getInstance().getPackageName(), 0);
            if (pref.contains("sTimeStamp")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("sTimeStamp").apply();
            }
        } catch (Exception wr) {
        }

        try {
            SharedPreferences pref = AppController.getInstance().getApplicationContext().getSharedPreferences(AppController.getInstance().getPackageName(), 0);
            if (pref.contains("sFailOverTimeStamp")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("sFailOverTimeStamp").apply();
            }
        } catch (Exception wr) {
        }

        try {
            SharedPreferences pref = AppController.getInstance().getApplicationContext().getSharedPreferences(AppController.getInstance().getPackageName(), 0);
            if (pref.contains("sProxyChannelsTimeStamp")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("sProxyChannelsTimeStamp").apply();
            }
        } catch (Exception wr) {
        }

        try {

            // Any exception from building or running this callback is caught at two levels, so
            // this last step never makes clearCachedTimestamps throw.
            gx1.b(gx1.l()).a(new gx1.a() {
                @Override
                public void execute(gx1 instance) {
                    try {
                        instance.e();
                    } catch (Exception wa) {

                    }
                }
            });

        } catch (Exception wr) {
        }

    }

    /**
     * Null or empty text also falls back to the generic validation string, so the snackbar never
     * shows a blank line. The word check runs on a lower-cased copy, so any letter case is caught.
     */
    public static void showMultiLineSnackbar(final Context context, String message) {
        // messages naming the service provider are replaced by a generic one
        if (!TextUtils.isEmpty(message)) {
            if (message.toLowerCase().contains("exampleco")) {
                message = context.getString(R.string.general_error_message_validation);
            }
        } else {
            message = context.getString(R.string.general_error_message_validation);
        }
        // Short duration with animation; any snackbar already on screen is handled by
        // SnackbarManager.
        SnackbarManager.show(
                Snackbar.with(context).type(SnackbarType.MULTI_LINE).text(message)
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT).animation(true));
    }

    /**
     * Applies the same message filtering as showMultiLineSnackbar, but uses the single-line
     * layout, which suits short text.
     */
    public static void showSingleLineSnackbar(final Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            if (message.toLowerCase().contains("exampleco")) {
                message = context.getString(R.string.general_error_message_validation);
            }
        } else {
            message = context.getString(R.string.general_error_message_validation);
        }
        SnackbarManager.show(Snackbar.with(context).type(SnackbarType.SINGLE_LINE).text(message)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT).animation(true));
    }

    /**
     * Shows the toast only when the context is an Activity that isn't finishing. An application or
     * service context is ignored without a message, so this can't report anything from background
     * work.
     */
    public static void showToast(final Context context, String message) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the three keys submitPurchase reads: the two encrypted payloads and the int it sends
     * as an extra argument. Once they are gone, submitPurchase returns early because its payload
     * strings are empty.
     */
    public static void clearPurchaseCache(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0);
            if (pref.contains("pomivc")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("pomivc").apply();
            }
        } catch (Exception wr) {
        }

        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0);
            if (pref.contains("apomivc")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("apomivc").apply();
            }
        } catch (Exception wr) {
        }

        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0);
            if (pref.contains("pidivc")) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("pidivc").apply();
            }
        } catch (Exception wr) {
        }

    }

    /**
     * Logs the user out locally. It removes the login flag, client id and favourites, blanks the
     * shared ConnectionProfile and, when SessionConfig asks for it, returns connection settings to
     * their defaults. The whole body sits in one try, so an exception at any step silently skips
     * everything after it.
     */
    public static void clearUserData(Context context) {

        try {
            // Written first, so the login flag is already false even if a later step throws.
            putBooleanPref(context, "login_chk", false);

            SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
            // Without client_id, submitPurchase and refreshUserProfile return at once until a new
            // id is stored.
            pref.edit().remove("client_id").apply();

            pref.edit().remove("freemium_create_user_check").apply();
            pref.edit().remove("dialed_freemium_user_with_default_account_chk").apply();

            pref.edit().remove("fav_countries_list").apply();
            pref.edit().remove("fav_cities_list").apply();

            pref.edit().remove("fav_purpose_channels_list").apply();
            pref.edit().remove("fav_purpose_adv_secure_list").apply();
            pref.edit().remove("fav_purpose_streaming_list").apply();
            pref.edit().remove("fav_purpose_secure_list").apply();
            pref.edit().remove("fav_purpose_unblocking_list").apply();

            // Every setter below acts on the one shared connecting profile, so screens reading it
            // see the blank user immediately.
            ConnectionProfile.getConnectingProfile().setEmail("");
            ConnectionProfile.getConnectingProfile().setClientId("");
            ConnectionProfile.getConnectingProfile().setUuid("");
            ConnectionProfile.getConnectingProfile().setUsername("");
            ConnectionProfile.getConnectingProfile().setFirstname("");
            ConnectionProfile.getConnectingProfile().setLastname("");
            ConnectionProfile.getConnectingProfile().setPlan("");
            ConnectionProfile.getConnectingProfile().setExpiry("");
            // The reset values are -1 for premium, 1 for trial availability and 0 for user
            // mapping. submitPurchase and refreshUserProfile overwrite all three with server
            // values on their next success.
            ConnectionProfile.getConnectingProfile().setiIsPremium(-1);
            ConnectionProfile.getConnectingProfile().setsVPNUserName("");
            ConnectionProfile.getConnectingProfile().setsVPNPassword("");
            ConnectionProfile.getConnectingProfile().setsSKU("");
            ConnectionProfile.getConnectingProfile().setsGUID("");
            ConnectionProfile.getConnectingProfile().setIsTrialAvailable(1);
            ConnectionProfile.getConnectingProfile().setiIsUserMapped(0);

            // Steps the counter down by one but never below zero: 3 becomes 2, while 1, 0 or a
            // missing key all become 0.
            int countResp = getIntPref(AppController.getInstance(), "app_open_count_for_email_popup");
            if (countResp > 1) {
                countResp = countResp - 1;
                putIntPref(AppController.getInstance(), "app_open_count_for_email_popup", countResp);
            } else {
                putIntPref(AppController.getInstance(), "app_open_count_for_email_popup", 0);
            }

            // This block runs only when SessionConfig.INSTANCE.resetsSettingsOnLogout() is true.
            // Otherwise the server choice, ports, split tunnelling and auto connect survive
            // logout.
            if (SessionConfig.INSTANCE.resetsSettingsOnLogout()) {
                ConnectionProfile.getConnectingProfile().setSmartConnectEnabled(true);
                ConnectionProfile.getConnectingProfile().setCountryId(0);
                ConnectionProfile.getConnectingProfile().setIsFree(SessionConfig.INSTANCE.getDefaultIsFree());
                ConnectionProfile.getConnectingProfile().setPurposeId(0);
                ConnectionProfile.getConnectingProfile().setPurposeName("");
                ConnectionProfile.getConnectingProfile().setChannelId(0);
                ConnectionProfile.getConnectingProfile().setProxyChannelId(0);
                ConnectionProfile.getConnectingProfile().setProxyChannelIconUrl("");
                ConnectionProfile.getConnectingProfile().setProxyChannelName("");
                ConnectionProfile.getConnectingProfile().setSelectedServerType("Smart Connect");

                // These flags match the profile setters that follow: split tunnelling and multi
                // port off, random port on, automatic port on.
                putBooleanPref(AppController.getInstance(), "key_split_tunneling", false);
                putBooleanPref(AppController.getInstance(), "key_iks", false);
                putBooleanPref(AppController.getInstance(), "key_multi_port", false);
                putBooleanPref(AppController.getInstance(), "key_random_port", true);
                // Each set removal has its own catch, so a failure on one doesn't skip the rest of
                // the reset.
                try {
                    pref.edit().remove("packageSet").apply();
                } catch (Exception ww) {
                }
                try {
                    pref.edit().remove("splitTunnelingSets").apply();
                } catch (Exception ww) {
                }

                // A custom port of 0 goes together with automatic port selection being on.
                ConnectionProfile.getConnectingProfile().setAutomaticPortEnabled(true);
                ConnectionProfile.getConnectingProfile().setCustomPort(0);
                ConnectionProfile.getConnectingProfile().setSplitTunnelingEnabled(false);
                ConnectionProfile.getConnectingProfile().setMultiPortEnabled(false);
                try {
                    putBooleanPref(AppController.getInstance(), "key_iks", false);
                    // The "enabled" flag lives in the default preferences file, not the
                    // package-named one. When it is true, it is flipped to false and
                    // SinkholeService is stopped, so that service doesn't keep running after
                    // logout.
                    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
                    boolean enabled = spref.getBoolean("enabled", false);
                    if (enabled) {
                        spref.edit().putBoolean("enabled", !enabled).apply();
                        SinkholeService.stop("switch off", AppController.getInstance());
                    }
                } catch (Exception we) {
                }
                // Runs last in the reset. Because the SinkholeService step has its own catch, this
                // line still runs if that step throws.
                putBooleanPref(AppController.getInstance(), "auto_connect_chk", false);
            }
        } catch (Exception wr) {
        }

    }

    /**
     * Passes straight through to clearPurchaseCache. submitPurchase calls it only after a
     * successful payment that returned credentials.
     */
    public static void clearPendingPurchase(Context context) {
        clearPurchaseCache(context);
    }

    /**
     * Serializes with a new default Gson. fromJson2 reads the same form back, and putJsonPref
     * stores it unencrypted.
     */
    public static <T> String toJson2(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Parses both stamps in the getCurrentTimestamp format and returns stop minus start in
     * seconds, rounded to two places. Same-day stamps at 10:00:00.000 and 10:00:01.257 give 1.257,
     * which rounds to 1.26. Empty input or a parse failure returns 0, and a stop earlier than the
     * start gives a negative result.
     */
    public static double secondsBetweenDates(String timeStampStart, String dateStop) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS", Locale.US);

        Date d1 = null;
        Date d2 = null;
        double diffSeconds = 0;
        boolean _isCalculationError = false;
        if (!TextUtils.isEmpty(timeStampStart) && !TextUtils.isEmpty(dateStop)) {
            try {
                d1 = format.parse(timeStampStart);
                d2 = format.parse(dateStop);

                try {
                    // The millisecond difference is made a double before dividing by 1000, so
                    // fractions of a second survive.
                    double diffMilliseconds = d2.getTime() - d1.getTime();
                    diffSeconds = diffMilliseconds / 1000;
                    diffSeconds = roundToTwoDecimals(diffSeconds);
                } catch (Exception wq) {
                    _isCalculationError = true;
                }

            } catch (Exception wd) {
            }
        }

        // A parse failure leaves diffSeconds at 0. So a calculation error, a parse error and a
        // true zero gap all return the same 0.
        if (_isCalculationError || diffSeconds == 0)
            return 0;
        return diffSeconds;
    }


    /**
     * Returns the platform ANDROID_ID through the context's content resolver.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Unlike getStringPref, a missing key or any exception gives null. The TextUtils.isEmpty
     * checks in submitPurchase and refreshUserProfile treat that null the same as an empty string.
     */
    public static String getStringPrefOrNull(Context context, String key) {
        try {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
            return pref.getString(key, null);
        } catch (Exception wr) {
        }
        return null;
    }

    /**
     * Uses the application context, so no Activity is needed.
     */
    public static boolean isNetworkAvailable() {
        Context context = AppController.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true whenever getActiveNetworkInfo gives any object; its connected state
            // isn't inspected.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads back what toJson2 writes. submitPurchase uses it on decrypted payloads, and a Gson
     * exception on malformed JSON lands in that method's outer catch.
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    /**
     * True when the VPN manager reports CONNECTED or CONNECTING, ignoring case, or when the static
     * ConnectionStatus flags say a connect is in progress. Those flags only count when the
     * manager's status isn't null. The status is fetched up to three times, so a change between
     * those calls can affect the answer.
     */
    public static boolean isVpnConnectedOrConnecting(Context context) {
        if (AppController.getInstance().getVpnManager().getCurrentVpnStatus(context) != null)
            return (AppController.getInstance().getVpnManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED") || AppController.getInstance().getVpnManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING") || ConnectionStatus.buttonState == QuickConnectFragment.ConnectionButtonState.CONNECTING || ConnectionStatus.isConnecting);
        return false;
    }

    /**
     * Produces the MM/dd/yyyy HH:mm:ss.SSS stamp, in the device time zone, that
     * secondsBetweenDates parses back. Both use Locale.US, so the digits stay ASCII.
     */
    public static String getCurrentTimestamp() {

        Calendar mCurrentTime = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS", Locale.US);
        return date.format(mCurrentTime.getTime());
    }

    /**
     * API level N and above use FROM_HTML_MODE_LEGACY; older levels use the one-argument form.
     * Both give the legacy block spacing.
     */
    public static Spanned fromHtml(String htmlTxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlTxt, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlTxt);
        }
    }

    /**
     * Exceptions while writing are swallowed. apply() saves in the background, but a read straight
     * after this already sees the new value in memory.
     */
    public static void putStringPref(Context context, String key, String value) {
        try {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
            pref.edit().putString(key, value).apply();
        } catch (Exception ww) {
        }
    }

    /**
     * Unlike putStringPref, any exception here reaches the caller.
     */
    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss stamps and returns stop minus start in whole seconds. Same-day
     * 10:00:00 and 10:01:30 give 90000 ms, so the result is 90. A parse failure returns 0.
     */
    public static long diffSecondsIso(String date1, String date2) {

        long seconds = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);

            long diff = d2.getTime() - d1.getTime();

            seconds = diff / 1000;

            // The day, hour and minute breakdown is only printed to standard output and doesn't
            // change the result. For 90000 ms it prints 0 days, 0 hours, 1 minutes and 90 seconds.
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(seconds + " seconds.");
        } catch (Exception e) {
        }

        return seconds;
    }

    /**
     * Returns "" when the package lookup fails. submitPurchase sends this value with each payment.
     */
    public static String getAppVersionName(Context mContext) {

        PackageManager manager = mContext.getPackageManager();
        String appVersionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionName;
    }

    /**
     * Replaces the whole stored set under the key in one write.
     */
    public static void putStringSetPref(Context context, String key, Set<String> value) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        pref.edit().putStringSet(key, value).apply();
    }

    /**
     * A missing key gives a new empty HashSet. A set that is present is the instance
     * SharedPreferences holds, and by that library's contract it must not be modified, so copy it
     * before changing it and putting it back.
     */
    public static Set<String> getStringSetPref(Context context, String key) {
        Set<String> value;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        value = pref.getStringSet(key, new HashSet<String>());
        return value;
    }

    /**
     * Looks up the advertising id off the main thread, because the Play services call blocks. The
     * result is stored under "ivcaid" in onPostExecute on the main thread.
     */
    public static void fetchAdvertisingId(final Context context) {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                String adId;
                AdvertisingIdClient.Info adInfo = null;

                try {
                    // Any failure, including Play services being unavailable, leaves adInfo null,
                    // and "" is then stored in place of any earlier value.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (Exception e) {
                }
                if (adInfo != null) {
                    try {
                        adId = adInfo.getId();
                    } catch (Exception e) {
                        adId = "";
                    }
                } else {
                    adId = "";
                }

                return adId;

            }

            protected void onPostExecute(String adId) {
                putStringPref(context, "ivcaid", adId);
            }
        }.execute();
    }

    /**
     * Stricter than isVpnConnectedOrConnecting: only the manager's CONNECTED status counts, and
     * the static connecting flags are ignored.
     */
    public static boolean isVpnConnected(Context context) {
        if (AppController.getInstance().getVpnManager().getCurrentVpnStatus(context) != null)
            return (AppController.getInstance().getVpnManager().getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED"));
        return false;
    }

    /**
     * Like putBooleanPref, any exception reaches the caller.
     */
    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        pref.edit().putInt(key, value).apply();
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Starts every data refresh in turn: the three list loaders, then per-purpose loads taken from
     * the local purpose table, then the route request and ConfigSync. Each block catches its own
     * exceptions. Each load is skipped when its request or its static loader is null, so a loader
     * that isn't registered yet is simply not refreshed.
     */
    public static void refreshAppData() {
        try {
            PrimaryDataRequest hdManager = new PrimaryDataRequest(AppController.getInstance().getApplicationContext());
            if (hdManager.getRequest() != null && RequestLoaders.primaryLoader != null) {
                RequestLoaders.primaryLoader.load(hdManager.getRequest(), hdManager.getParams());
            }
        } catch (Exception wr) {
        }

        try {
            SecondaryDataRequest hdManager = new SecondaryDataRequest(AppController.getInstance().getApplicationContext());
            if (hdManager.getRequest() != null && RequestLoaders.secondaryLoader != null) {
                RequestLoaders.secondaryLoader.load(hdManager.getRequest(), hdManager.getParams());
            }
        } catch (Exception wr) {
        }

        try {
            ProxyDataRequest hdManager = new ProxyDataRequest(AppController.getInstance().getApplicationContext());
            if (hdManager.getRequest() != null && ProxyDataRequest.loader != null) {
                ProxyDataRequest.loader.load(hdManager.getRequest(), hdManager.getParams());
            }
        } catch (Exception wr) {
        }

        try {
            PurposeRepository purposeRepository = new PurposeRepository();
            // Each stored purpose with a non-empty id and template picks its loaders by the
            // screen_template value.
            purposeRepository.getAllPurposes(new RealmResultCallback<PurposeTable>() {
                @Override
                public void onSuccess(rx1<PurposeTable> result) {

                    try {
                        if (result != null && result.size() > 0) {
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i) != null) {

                                    String _purposeId = result.get(i).getId();
                                    // Concatenating with "" turns a null template into the text
                                    // "null". That passes the empty check but matches no case, so
                                    // the purpose is skipped.
                                    String _screen_template = "" + result.get(i).getScreen_template();
                                    if (!TextUtils.isEmpty(_purposeId) && !TextUtils.isEmpty(_screen_template)) {
                                        PurposeDataRequest hdManager = new PurposeDataRequest(AppController.getInstance().getApplicationContext(), _purposeId, _screen_template);
                                        switch (_screen_template) {
                                            case "0":
                                                // The loads pass the static
                                                // PurposeDataRequest.params, not a per-instance
                                                // value, so they use whatever that field holds when
                                                // the load runs.
                                                if (hdManager.getRequest() != null && PurposeDataRequest.templateZeroLoader != null) {
                                                    PurposeDataRequest.templateZeroLoader.load(hdManager.getRequest(), PurposeDataRequest.params);
                                                }
                                                break;
                                            case "1":
                                                if (hdManager.getRequest() != null && PurposeDataRequest.templateOneLoader != null) {
                                                    PurposeDataRequest.templateOneLoader.load(hdManager.getRequest(), PurposeDataRequest.params);
                                                }

                                                // Template 1 also starts the extra loader with the
                                                // static extraRequest and extraParams, behind the
                                                // same request check.
                                                if (hdManager.getRequest() != null && PurposeDataRequest.templateOneExtraLoader != null) {
                                                    PurposeDataRequest.templateOneExtraLoader.load(PurposeDataRequest.extraRequest, PurposeDataRequest.extraParams);
                                                }
                                                break;
                                            case "2":
                                                if (hdManager.getRequest() != null && PurposeDataRequest.templateTwoLoader != null) {
                                                    PurposeDataRequest.templateTwoLoader.load(hdManager.getRequest(), PurposeDataRequest.params);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ww) {
                    }
                }

                // An error reading purposes is ignored; the route and config steps below still
                // run.
                @Override
                public void onError(String message) {

                }
            });
        } catch (Exception wr) {
        }
        try {
            // RouteMode.useAlternate picks exactly one of the two route requests.
            if (RouteMode.useAlternate) {
                RouteRequests.requestAlternate();
            } else {
                RouteRequests.requestDefault();
            }
        } catch (Exception wr) {
        }

        try {
            ConfigSync.refresh();
        } catch (Exception wr) {
        }

    }

    public static boolean isRunningUnitTest() {
        // Returns true when any frame on the calling thread's stack belongs to a class under
        // org.junit. A call from a background thread that a test started has no such frame, so it
        // returns false.
        List<StackTraceElement> list = Arrays.asList(Thread.currentThread().getStackTrace());
        for (StackTraceElement element : list) {
            if (element.getClassName().startsWith("org.junit."))
                return true;
        }
        return false;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dismisses, with animation, whatever snackbar SnackbarManager is showing, including an
     * indefinite one from showActionSnackbar.
     */
    public static void dismissSnackbar(Context context) {
        if (SnackbarManager.getCurrentSnackbar() != null) {
            SnackbarManager.getCurrentSnackbar().dismissAnimation(true);
        }
    }

    /**
     * The caller supplies the view whose window token is used, so this works even when nothing in
     * the window has focus.
     */
    public static void hideKeyboardForView(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String encrypt(String value) throws Exception {
        Key key = buildAesKey();
        // encrypt and decrypt both use the plain "AES" transformation, so the provider picks the
        // same mode and padding for each. The transformation, the UTF-8 charset and the Base64
        // DEFAULT flags must change together, or stored values stop decrypting.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return android.util.Base64.encodeToString(cipher.doFinal(value.getBytes("utf-8")), android.util.Base64.DEFAULT);
    }

    /**
     * Parses MM/dd/yyyy HH:mm:ss stamps and returns whole seconds. SimpleDateFormat.parse(String)
     * ignores trailing text, so a getCurrentTimestamp stamp also parses here, with its
     * milliseconds dropped.
     */
    public static long diffSecondsUs(String date1, String date2) {

        long seconds = 0;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);

            long diff = d2.getTime() - d1.getTime();

            // Integer division truncates toward zero: 1999 ms gives 1 and -1999 ms gives -1.
            seconds = diff / 1000;

            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(seconds + " seconds.");
        } catch (Exception e) {
        }

        return seconds;
    }

    /**
     * Builds a new FeatureFlag on every call and returns what its isEnabled reports for this
     * context.
     */
    public static boolean isFeatureEnabled(Context context) {
        FeatureFlag helper = new FeatureFlag(context);
        return helper.isEnabled();
    }

    /**
     * Serializes with Gson, encrypts the JSON and stores it under the key. If encryption throws,
     * nothing is put but apply() still runs, so any earlier value for the key stays as it was.
     */
    public static void putEncryptedJsonPref(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0).edit();
        Gson gson = new Gson();
        String jsonEncoded = gson.toJson(object);
        try {
            editor.putString(key, encrypt(jsonEncoded));
        } catch (Exception we) {
        }

        editor.apply();
    }

    /**
     * getBytes() uses the platform default charset, and the DEFAULT flag may add line breaks to
     * the output.
     */
    public static String base64Encode(String data) {
        String encoded = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        return encoded;
    }

    /**
     * Sends a stored pending purchase to the server. It needs a client_id and both encrypted
     * payloads; if either is missing or fails to decrypt or parse, nothing is sent or cleared, so
     * a later call can retry. Only a success that returns VPN credentials updates the profile,
     * logs two Firebase events and clears the cache. The failure paths log a failure event, and
     * all of them except codes 221 and 227 set the dialed-with-default-account flag.
     */
    public static void submitPurchase(final Context context, final ApiManager api) {
        try {
            final String userId = getStringPrefOrNull(context, "client_id");
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            String _proeData = getStringPrefOrNull(context, "pomivc");
            String _aProeData = getStringPrefOrNull(context, "apomivc");
            if (!TextUtils.isEmpty(_proeData) && !TextUtils.isEmpty(_aProeData)) {
                // Decrypting and parsing both run inside the outer try, so a wrong key or corrupt
                // data ends the method here without a message.
                final fm purchaseModel = fromJson2(decrypt(_proeData), fm.class);
                final APackage packageModel = fromJson2(decrypt(_aProeData), APackage.class);
                if (purchaseModel != null && packageModel != null) {

                    // The argument order must match ApiManager.addPayment exactly. Price and
                    // currency are sent in two positions each. Trial availability is read from the
                    // current ConnectionProfile, so it reflects the profile before this response
                    // arrives.
                    api.addPayment(getStringPrefOrNull(context, "client_id"),
                            packageModel.getIPackagePeriod(), packageModel.getSPackageBilledPrice(),
                            getIntPref(context, "pidivc"), packageModel.getSPackageCurrency(),
                            purchaseModel.a(), packageModel.getSPackageBilledPrice(),
                            packageModel.getSPackageCurrency(), purchaseModel.f(), "",
                            purchaseModel.b(), getAppVersionName(context), packageModel.getSSKU(),
                            packageModel.getIIsSubscription(), ConnectionProfile.getConnectingProfile().getIsTrialAvailable(),
                            packageModel.isbShowTrialProduct(), null, new ApiCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse response) {
                                    try {
                                        // A response counts only when it carries both a VPN
                                        // username and password; otherwise the profile and cache
                                        // stay unchanged. A null user model throws into the catch
                                        // below, with the same outcome.
                                        if (!TextUtils.isEmpty(response.getUserModel().getsVPNUserName()) && !TextUtils.isEmpty(response.getUserModel().getsVPNPassword())) {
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

                                            // False on this path; every failure path except codes
                                            // 221 and 227 sets it true.
                                            putBooleanPref(context, "dialed_with_default_account_chk", false);
                                            try {
                                                // report transaction
                                                PaymentReporter.report(purchaseModel, packageModel.getIPackagePeriod(), packageModel.getSPackageBilledPrice(),
                                                        packageModel.getSPackageCurrency(), packageModel.isbShowTrialProduct(), "Success",
                                                        0, 200, "OK", "Add Payment Successful", true);
                                            } catch (Exception wx) {
                                            }

                                            try {
                                                // The currency is upper-cased for both events. A
                                                // null currency throws and skips only that event,
                                                // because each event has its own catch.
                                                String _currency = packageModel.getSPackageCurrency().toUpperCase();
                                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppController.getInstance());
                                                Bundle bundle = new Bundle();
                                                PurchaseAnalytics.fillBundle(response.getUserModel().getPlan(), purchaseModel.g(), _currency,
                                                        packageModel,bundle, true);
                                                mFirebaseAnalytics.logEvent("app_inapp_purchase", bundle);
                                            } catch (Exception wl) {
                                            }

                                            try {
                                                String _currency = packageModel.getSPackageCurrency().toUpperCase();
                                                Bundle eCommBundle = new Bundle();
                                                eCommBundle.putDouble(FirebaseAnalytics.Param.VALUE, packageModel.getSPackageBilledPrice());
                                                eCommBundle.putString(FirebaseAnalytics.Param.CURRENCY, _currency);
                                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppController.getInstance());
                                                PurchaseAnalytics.fillBundle(response.getUserModel().getPlan(), response.getUserModel().getsSKU(),
                                                        _currency, packageModel,eCommBundle, false);
                                                mFirebaseAnalytics.logEvent("ecommerce_purchase", eCommBundle);
                                            } catch (Exception wm) {
                                            }

                                            // Runs last, so an exception anywhere above in this
                                            // block leaves the pending purchase stored for another
                                            // attempt.
                                            clearPendingPurchase(context);
                                        }

                                    } catch (Exception wn) {
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                    // This path reports status "Failure" with -2 for both codes,
                                    // while the Firebase event carries the error code "-1".
                                    putBooleanPref(context, "dialed_with_default_account_chk", true);

                                    try {
                                        // report transaction
                                        PaymentReporter.report(purchaseModel, packageModel.getIPackagePeriod(), packageModel.getSPackageBilledPrice(),
                                                packageModel.getSPackageCurrency(), packageModel.isbShowTrialProduct(), "Failure",
                                                -2, -2, error, error, true);
                                    } catch (Exception wx) {
                                    }

                                    try {
                                        String _currency = packageModel.getSPackageCurrency().toUpperCase();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(PurchaseAnalytics.KEY_ERROR_CODE, "-1");
                                        bundle.putString(PurchaseAnalytics.KEY_ERROR_MESSAGE, error);
                                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppController.getInstance());
                                        // The same purchaseModel value is passed in both of the
                                        // first two positions here, unlike the success event,
                                        // which passes the user's plan first.
                                        PurchaseAnalytics.fillBundle(purchaseModel.g(), purchaseModel.g(), _currency,
                                                packageModel,bundle, true);
                                        mFirebaseAnalytics.logEvent("app_inapp_purchase_failure", bundle);
                                    } catch (Exception wl) {
                                    }

                                }

                                @Override
                                public void onErrorCode(int errorCode, String error) {
                                    try {
                                        // Codes 221 and 227 leave the flag alone; every other code
                                        // sets it to true.
                                        if (errorCode != 221 && errorCode != 227) {
                                            putBooleanPref(context, "dialed_with_default_account_chk", true);
                                        }

                                        // the error text holds "status|message"
                                        String[] errMessages = error.split("\\|");
                                        // "OK|Already applied" gives resp "OK" and detail "Already
                                        // applied", and the reported code becomes 200 instead of
                                        // errorCode. "Timeout" with no bar gives "Timeout" for
                                        // both parts.
                                        String resp = errMessages[0];
                                        String detail = errMessages.length > 1 ? errMessages[1] : errMessages[0];
                                        int _errorCode = resp.equals("OK") ? 200 : errorCode;

                                        try {
                                            // report transaction
                                            PaymentReporter.report(purchaseModel, packageModel.getIPackagePeriod(), packageModel.getSPackageBilledPrice(),
                                                    packageModel.getSPackageCurrency(), packageModel.isbShowTrialProduct(), "Failure",
                                                    errorCode, _errorCode, errMessages[0], detail, true);
                                        } catch (Exception wx) {
                                        }

                                        String _currency = packageModel.getSPackageCurrency().toUpperCase();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(PurchaseAnalytics.KEY_ERROR_CODE, "" + errorCode);
                                        bundle.putString(PurchaseAnalytics.KEY_ERROR_MESSAGE, detail);
                                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppController.getInstance());
                                        PurchaseAnalytics.fillBundle(purchaseModel.g(), purchaseModel.g(), _currency,
                                                packageModel,bundle, true);
                                        mFirebaseAnalytics.logEvent("app_inapp_purchase_failure", bundle);
                                    } catch (Exception wz) {
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    try {
                                        // This path reports -1 for both codes, with the part
                                        // before the first bar as status and the part after it, if
                                        // there is one, as detail.
                                        putBooleanPref(context, "dialed_with_default_account_chk", true);

                                        String[] errMessages = error.split("\\|");
                                        String detail = errMessages.length > 1 ? errMessages[1] : errMessages[0];
                                        try {
                                            // report transaction
                                            PaymentReporter.report(purchaseModel, packageModel.getIPackagePeriod(), packageModel.getSPackageBilledPrice(),
                                                    packageModel.getSPackageCurrency(), packageModel.isbShowTrialProduct(), "Failure",
                                                    -1, -1, errMessages[0], detail, true);
                                        } catch (Exception wx) {
                                        }

                                        // Unlike onError, the Firebase step shares the outer try
                                        // here, so a null currency skips only the analytics event;
                                        // the flag and the report are already done.
                                        String _currency = packageModel.getSPackageCurrency().toUpperCase();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(PurchaseAnalytics.KEY_ERROR_CODE, "-1");
                                        bundle.putString(PurchaseAnalytics.KEY_ERROR_MESSAGE, detail);
                                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppController.getInstance());
                                        PurchaseAnalytics.fillBundle(purchaseModel.g(), purchaseModel.g(), _currency,
                                                packageModel,bundle, true);
                                        mFirebaseAnalytics.logEvent("app_inapp_purchase_failure", bundle);
                                    } catch (Exception wz) {
                                    }
                                }
                            });
                }
            }
        } catch (Exception we) {
        }
    }

    /**
     * new BigDecimal(double) uses the exact binary value, so 1.005, stored just below that,
     * becomes 1.0 here while roundTo(1.005, 2) gives 1.01. NaN or infinity throws
     * NumberFormatException, and this method returns 0.
     */
    public static double roundToTwoDecimals(double d) {
        try {
            return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Unlike the other snackbars, the text isn't filtered. The duration is indefinite, so it stays
     * up until it is dismissed, for example by dismissSnackbar.
     */
    public static void showActionSnackbar(final Context context, String message, String actionString, ActionClickListener actionClickListener) {
        SnackbarManager.show(Snackbar.with(context).type(SnackbarType.MULTI_LINE).text(message)
                .actionLabel(actionString).actionListener(actionClickListener)
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE));
    }

    /**
     * Stores Gson JSON as plain text; read it back with getStringPref and fromJson2.
     */
    public static void putJsonPref(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0).edit();
        Gson gson = new Gson();
        String jsonEncoded = gson.toJson(object);
        editor.putString(key, jsonEncoded);
        editor.apply();
    }

    /**
     * A missing key gives "" rather than null, unlike getStringPrefOrNull.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0);
        return pref.getString(key, "");
    }

    /**
     * Reverses encrypt: Base64-decodes the text, then decrypts it with the same derived key. Text
     * made under another salt, or not made by encrypt at all, throws or yields wrong text, and
     * callers must handle the checked Exception.
     */
    public static String decrypt(String encryptedString) throws Exception {
        Key key = buildAesKey();
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] message = Base64.decode(encryptedString, Base64.DEFAULT);
        byte[] decodedValue = c.doFinal(message);
        return new String(decodedValue, "utf-8");
    }

    // AES key: first 16 bytes of the SHA-1 digest of the token salt
    public static Key buildAesKey() throws Exception {
        // The salt comes from StringsValues.getTokenSalt, so the key stays the same for as long as
        // that value does. If the salt changes, everything stored through encrypt becomes
        // unreadable, and submitPurchase then skips the pending purchase without a message.
        byte[] salt = StringsValues.getTokenSalt().getBytes("UTF-8");
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(salt), 16);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Negative places throws IllegalArgumentException. BigDecimal.valueOf uses the double's
     * shortest decimal text, so 2.345 at 2 places rounds half-up to 2.35.
     */
    public static double roundTo(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Fetches the user by client_id. When the server returns VPN credentials, they are copied into
     * ConnectionProfile and the dialed-with-default-account flag is cleared. With no credentials
     * and isActivate true, the pending purchase is submitted again. The error callbacks do
     * nothing, so a failed fetch leaves the profile and flags unchanged.
     */
    public static void refreshUserProfile(final Context context, final ApiManager api, final boolean isActivate) {
        final String userId = getStringPrefOrNull(context, "client_id");
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // A null dialog is handed to fetchUserProfile.
        ProgressDialog pDialog = null;
        api.fetchUserProfile(getStringPrefOrNull(context, "client_id"), pDialog, new ApiCallback<UserModel>() {
            @Override
            public void onSuccess(final UserModel userModel) {
                // A null user model, or an exception while copying, leaves the profile partly or
                // wholly unchanged, with no retry.
                if (userModel != null) {
                    try {
                        if (!TextUtils.isEmpty(userModel.getsVPNUserName()) && !TextUtils.isEmpty(userModel.getsVPNPassword())) {

                            ConnectionProfile.getConnectingProfile().setEmail(userModel.getEmail());
                            ConnectionProfile.getConnectingProfile().setClientId(userModel.getClientId());
                            ConnectionProfile.getConnectingProfile().setUuid(userModel.getUuid());
                            ConnectionProfile.getConnectingProfile().setUsername(userModel.getUsername());
                            ConnectionProfile.getConnectingProfile().setFirstname(userModel.getFirstname());
                            ConnectionProfile.getConnectingProfile().setLastname(userModel.getLastname());
                            ConnectionProfile.getConnectingProfile().setPlan(userModel.getPlan());
                            ConnectionProfile.getConnectingProfile().setExpiry(userModel.getExpiry());
                            ConnectionProfile.getConnectingProfile().setiIsPremium(userModel.getiIsPremium());
                            ConnectionProfile.getConnectingProfile().setsVPNUserName(userModel.getsVPNUserName());
                            ConnectionProfile.getConnectingProfile().setsVPNPassword(userModel.getsVPNPassword());
                            ConnectionProfile.getConnectingProfile().setsSKU(userModel.getsSKU());
                            ConnectionProfile.getConnectingProfile().setsGUID(userModel.getsGUID());
                            ConnectionProfile.getConnectingProfile().setIsTrialAvailable(userModel.getiIsTrialAvailable());
                            ConnectionProfile.getConnectingProfile().setiIsUserMapped(userModel.getiIsUserMapped());

                            putBooleanPref(context, "dialed_with_default_account_chk", false);

                        } else if (isActivate) {
                            // Goes through submitPendingPurchase, which returns at once when no
                            // encrypted payloads are stored.
                            Utilities.submitPendingPurchase(context, api);
                        }
                    } catch (Exception wn) {
                    }
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onErrorCode(int errorCode, String error) {
            }

            @Override
            public void onFailure(String data) {

            }
        });
    }

    /**
     * None of these enums is read by the methods in this class.
     */
    public static enum Languages {
        EN, DE, NL, FR
    }

    public static enum LocalItem {
        MODES, ALL_JSON, FEEDBACK, SPLASH_TAGS
    }

    public static enum VersionAction {
        GET, SET
    }

    public static enum PolicyEvent {
        NOT_CONNECTED_TO_VPN, CONNECTED_TO_VPN, USER_INACTIVE
    }
}
