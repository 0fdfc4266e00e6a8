/*
 * Receives Firebase Cloud Messaging pushes and turns each data payload into one of several
 * effects: a local notification, a hand-off to the MoEngage SDK, a settings refetch, a stored
 * update flag, a profile refresh or a logout. onMessageReceived is the single entry point and
 * dispatches on payload keys. The helpers it calls write shared preferences and the
 * ConnectionProfile singleton. apiService is injected in onCreate and again in onNewToken, and the
 * network helpers dereference it. Token changes go to analytics and attribution SDKs and, for
 * logged-in users, to the backend.
 */
package com.obsavex.data.push_notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.valvanex.models.AllJsonModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obsavex.AppController;
import com.obsavex.R;
import com.obsavex.core.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.UserModel;
import com.obsavex.domain.Constants;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.splash.SplashActivity;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.pushbase.MoEPushHelper;

import javax.inject.Inject;

import unnamed.ApiRequestManager;
import unnamed.AnalyticsEvents;
import androidx.core.app.NotificationCompat;
import unnamed.ResponseCallback;
import com.lorrovia.netguard.Version;

/**
 * Runs as a Firebase messaging service, so the system calls onCreate before delivering messages or
 * tokens to it.
 */
public class MessagingService extends FirebaseMessagingService {

    /**
     * Filled by the app's dependency graph in onCreate and onNewToken; fetchAppSettings,
     * sendTokenToServer and refreshUserProfile all call through it.
     */
    @Inject
    public ApiRequestManager apiService;
    /**
     * Holds the latest registration token and is only assigned in onNewToken.
     */
    public String token;
    /**
     * Limits profile refresh to one retry per updateProfile push. The dispatcher clears it before
     * calling refreshUserProfile, and retryUserUpdate sets it before the second attempt, so a
     * second error stops there.
     */
    private boolean userUpdateRetried;

    /**
     * One channel id per notification category; on Android O and later showNotification creates
     * the channel under this id before posting to it.
     */
    public final String mixpanelChannelId = "mixpanel_notify_10001";
    public final String onholdChannelId = "onhold_notify_10002";
    public final String recoveredChannelId = "recovered_notify_10003";

    /**
     * Fixed notification ids, one per category, so a second push of the same kind replaces the
     * visible notification rather than adding another.
     */
    public final int mixpanelNotifyId = 10001;
    public final int onholdNotifyId = 10002;
    public final int recoveredNotifyId = 10003;

    /**
     * Dispatch order matters. An mp_message key wins over everything, a MoEngage payload is
     * checked next, and only then is the action key read, so a payload carrying both mp_message
     * and action only produces the plain notification. A payload matching none of these, or an
     * action with no case below, does nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        if (remoteMessage.getData() != null) {


            if (remoteMessage.getData().containsKey("mp_message")) {


                // The message becomes the notification body and the title is the app name
                // resource; no URL is passed, so a tap opens SplashActivity.
                String message = remoteMessage.getData().get("mp_message");
                showNotification(this, getString(R.string.obsavex), message, "", mixpanelNotifyId, mixpanelChannelId, SplashActivity.class, false);


            } else if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.getData())) {


                // MoEngage payloads are handed over whole with the application instance; this
                // service builds no notification for them itself.
                MoEFireBaseHelper.getInstance().passPushPayload(AppController.Companion.getInstance(), remoteMessage.getData());


            } else if (remoteMessage.getData().containsKey("action")) {


                switch ((String) remoteMessage.getData().get("action")) {


                    // Accepted without any effect.
                    case "updateAssets":

                        break;


                    // Refetches app settings, either for every install or only for installs whose
                    // version appears in the pushed list. Any exception while parsing or comparing
                    // is swallowed, and the settings stay unchanged.
                    case "inventory_update":


                        try {

                            final String version = (String) remoteMessage.getData().get("version");

                            String versionCompare = (String) remoteMessage.getData().get("version_compare");

                            // version_compare "1" limits the refetch to the listed versions, "0"
                            // refetches unconditionally, and any other value or a missing key does
                            // nothing.
                            if (versionCompare != null && versionCompare.equals("1")) {

                                if (version != null) {

                                    // Spaces are stripped before splitting, so "2.1, 2.3" yields
                                    // ["2.1", "2.3"].
                                    String[] versionArr = version.replace(" ", "").split(",");

                                    if (versionArr != null && versionArr.length > 0) {

                                        for (String strVersion : versionArr) {

                                            // Compared against the value returned by
                                            // Utilities.getVersionMajorMinor, so pushed entries
                                            // must use that same form to ever match.
                                            Version appVersion = new Version(Utilities.getVersionMajorMinor(getApplicationContext()));
                                            Version versionNumber = new Version(strVersion);

                                            // Only exact equality triggers. With pushed "2.1, 2.3"
                                            // and an installed value of "2.3", the first entry is
                                            // unequal and the second equal, so settings are
                                            // fetched once and the loop stops; a duplicate list
                                            // "2.3, 2.3" also fetches only once.
                                            if (versionNumber.compareTo(appVersion) == 0) {
                                                fetchAppSettings(getApplicationContext());
                                                break;
                                            }

                                        }

                                    }


                                }


                            } else if (versionCompare != null && versionCompare.equals("0")) {

                                fetchAppSettings(getApplicationContext());

                            }


                        } catch (Exception ignored) {
                        }


                        break;

                    // Stores the pushed version and whether the update is mandatory; nothing is
                    // shown to the user here.
                    case "forceUpdate":

                        handleForceUpdate(remoteMessage);


                        break;

                    // The profile is refreshed only when a user is logged in and the stored
                    // client_id matches the push's iClientId; a push naming another client id, or
                    // none, is ignored.
                    case "updateProfile":


                        // Refresh the user profile on update notification.
                        if (Utilities.getBooleanPref(getApplicationContext(), "login_chk")) {

                            final String clientId = Utilities.getStringOrNull(getApplicationContext(), "client_id");

                            if (clientId != null && clientId.equals(remoteMessage.getData().get("iClientId"))) {

                                // Reset before each new refresh, so this push gets its own single
                                // retry even if an earlier push used one up.
                                userUpdateRetried = false;
                                refreshUserProfile(clientId);

                            }

                        }


                        break;

                    // Same login and client-id check as updateProfile, then the session is ended
                    // through logoutUser, which defers the logout while the VPN is busy.
                    case "changePassword":

                        // Log out user if password change.

                        if (Utilities.getBooleanPref(getApplicationContext(), "login_chk")) {

                            final String clientId = Utilities.getStringOrNull(getApplicationContext(), "client_id");

                            if (clientId != null && clientId.equals(remoteMessage.getData().get("iClientId"))) {
                                logoutUser("Notification: Change Password, Line 120 " + MessagingService.class.getSimpleName());
                            }

                        }
                        break;

                    // Behaves like changePassword; only the log text passed along differs.
                    case "logout":
                        // Log out user on logout notification.

                        if (Utilities.getBooleanPref(getApplicationContext(), "login_chk")) {

                            final String clientId = Utilities.getStringOrNull(getApplicationContext(), "client_id");

                            if (clientId != null && clientId.equals(remoteMessage.getData().get("iClientId"))) {
                                logoutUser("Notification: logout, Line 130 " + MessagingService.class.getSimpleName());
                            }

                        }
                        break;

                    // On-hold notices carry their own title, body and openURL and pass openBrowser
                    // true, so a tap opens the URL. When openURL is missing or empty,
                    // createPendingIntent falls back to SplashActivity.
                    case "SubsOnHold":

                        final String onholdContent = (String) remoteMessage.getData().get("body");
                        showNotification(this, (String) remoteMessage.getData().get("title"),
                                onholdContent, (String) remoteMessage.getData().get("openURL"), onholdNotifyId,
                                onholdChannelId, SplashActivity.class, true);
                        break;

                    // Recovery notices use the payload title and body but pass no URL, so a tap
                    // opens SplashActivity.
                    case "SubsRecovered":
                        final String recoveryContent = (String) remoteMessage.getData().get("body");
                        showNotification(this, (String) remoteMessage.getData().get("title"),
                                recoveryContent, "", recoveredNotifyId,
                                recoveredChannelId, SplashActivity.class, false);
                        break;
                }
            }
        }
        remoteMessage.getNotification();
    }

    /**
     * Compares the pushed version with the installed one and records the outcome in preferences;
     * nothing is shown to the user here. Only a compareTo result of exactly 1 sets force_update to
     * true, and any other result, including 0 for an equal version, stores false. updated_version
     * receives the pushed string in every branch.
     */
    public final void handleForceUpdate(RemoteMessage remoteMessage) {
        //Force Update
        String remoteMessageVersion = remoteMessage.getData().get("version");

        Version appVersion = new Version(Utilities.getVersionMajorMinor(getApplicationContext()));
        Version versionNumber = new Version(remoteMessageVersion);

        if (versionNumber.compareTo(appVersion) == 1) {

            //ForceUpdate
            if (AppController.Companion.getAppControllerFromService(this).getAtomManager().getCurrentVpnStatus(getApplicationContext()) != null
                    && AppController.Companion.getAppControllerFromService(this).getAtomManager().getCurrentVpnStatus(getApplicationContext()).equalsIgnoreCase("CONNECTED")) {

                // Whether or not the VPN reports CONNECTED, the same pushed version and
                // force_update true are stored.
                Utilities.putStringPref(getApplicationContext(), "updated_version", (String) remoteMessage.getData().get("version"));
                Utilities.putBooleanPref(getApplicationContext(), "force_update", true);


            } else {

                Utilities.putStringPref(getApplicationContext(), "updated_version", (String) remoteMessage.getData().get("version"));
                Utilities.putBooleanPref(getApplicationContext(), "force_update", true);

            }

        } else {
            //Regular Update
            Utilities.putStringPref(getApplicationContext(), "updated_version", (String) remoteMessage.getData().get("version"));
            Utilities.putBooleanPref(getApplicationContext(), "force_update", false);

        }
    }


    /**
     * Downloads the full app configuration and, on success, persists it and copies parts of it
     * into preferences and the ConnectionProfile singleton. Results arrive through the callback,
     * so nothing is updated when this method returns. The con argument is used for every
     * preference write.
     */
    public void fetchAppSettings(Context con) {

        apiService.getAllData(false, new ResponseCallback<AllJsonModel>() {
            @Override
            public void onSuccess(AllJsonModel allJsonModel) {

                // Cached timestamps are cleared as soon as a response arrives, before the save and
                // the preference writes below.
                Utilities.clearCachedTimestamps();

                // A no-argument Handler posts to the Looper of the thread running this callback,
                // so saveAllData runs after onSuccess returns and after the preference writes
                // below.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        apiService.saveAllData(allJsonModel);
                    }
                });


                // Link preferences are only overwritten when the response carries an external_link
                // block; without it the earlier values stay.
                if (allJsonModel.getBody().getExternal_link() != null) {


                    Utilities.putStringPref(con, Constants.shareLink, allJsonModel.getBody().getExternal_link().getShare_link());
                    Utilities.putStringPref(con, Constants.termsCondition, allJsonModel.getBody().getExternal_link().getTerms_conditions());
                    Utilities.putStringPref(con, Constants.privacyPolicy, allJsonModel.getBody().getExternal_link().getPrivacy_policy());
                    Utilities.putStringPref(con, Constants.support, allJsonModel.getBody().getExternal_link().getSupport());
                    Utilities.putStringPref(con, Constants.downloadLink, allJsonModel.getBody().getExternal_link().getDownload_link());

                    Utilities.putStringPref(con, Constants.downloadIosLink, allJsonModel.getBody().getExternal_link().getIos_download_link());
                    Utilities.putStringPref(con, Constants.downloadAndroidLink, allJsonModel.getBody().getExternal_link().getAndroid_download_link());
                    Utilities.putStringPref(con, Constants.downloadWindowsLink, allJsonModel.getBody().getExternal_link().getWindows_download_link());
                    Utilities.putStringPref(con, Constants.downloadMacLink, allJsonModel.getBody().getExternal_link().getMac_download_link());


                    // Tools
                    Utilities.putStringPref(con, Constants.ipToLocationUrl, allJsonModel.getBody().getExternal_link().getIp_to_location_url());

                    Utilities.putStringPref(con, Constants.ivcLookoutUrl, allJsonModel.getBody().getExternal_link().getSecurity_lookout());
                    Utilities.putStringPref(con, Constants.ivcSecurityToolsApp, allJsonModel.getBody().getExternal_link().getSecurity_tools_app());


                }
                // Set up the default protocol.

                if (!Utilities.getBooleanPref(con, "first_protocol_change_chk")) {
                    // Skipped entirely once first_protocol_change_chk is true, and this class only
                    // reads that flag. Each protocol with is_default 1 overwrites the profile, so
                    // if several are marked default the last one wins.
                    if (allJsonModel.getBody().getProtocol() != null) {

                        for (int i = 0; i < allJsonModel.getBody().getProtocol().size(); i++) {

                            // Find the default protocol and set the details.

                            if (allJsonModel.getBody().getProtocol().get(i).getIs_default() == 1) {

                                // From API 28 any default is taken; below it, a default whose
                                // number is 14 is passed over and leaves the profile as it was.
                                if (Build.VERSION.SDK_INT >= 28) {

                                    ConnectionProfile.getConnectingProfile().setDefaultProtocolId(allJsonModel.getBody().getProtocol().get(i).getId());
                                    ConnectionProfile.getConnectingProfile().setProtocolId(allJsonModel.getBody().getProtocol().get(i).getId());
                                    ConnectionProfile.getConnectingProfile().setProtocolName(allJsonModel.getBody().getProtocol().get(i).getName());
                                    ConnectionProfile.getConnectingProfile().setProtocolNumber1(allJsonModel.getBody().getProtocol().get(i).getNumber());
                                    ConnectionProfile.getConnectingProfile().setProtocolSlug1(allJsonModel.getBody().getProtocol().get(i).getSlug());

                                } else {

                                    // Skip protocol number 14 below API 28.

                                    if (!(allJsonModel.getBody().getProtocol().get(i).getNumber() == 14)) {

                                        ConnectionProfile.getConnectingProfile().setDefaultProtocolId(allJsonModel.getBody().getProtocol().get(i).getId());
                                        ConnectionProfile.getConnectingProfile().setProtocolId(allJsonModel.getBody().getProtocol().get(i).getId());
                                        ConnectionProfile.getConnectingProfile().setProtocolName(allJsonModel.getBody().getProtocol().get(i).getName());
                                        ConnectionProfile.getConnectingProfile().setProtocolNumber1(allJsonModel.getBody().getProtocol().get(i).getNumber());
                                        ConnectionProfile.getConnectingProfile().setProtocolSlug1(allJsonModel.getBody().getProtocol().get(i).getSlug());

                                    }


                                }


                            }

                        }

                        // Fallback for when the profile's protocol number is still 0: the last
                        // entry numbered 3 is applied. For example, on API 26 with [default
                        // numbered 14, entry numbered 3] and a profile at 0, the first loop sets
                        // nothing and this loop picks number 3. If no entry is numbered 3, the
                        // profile keeps 0.
                        if (ConnectionProfile.getConnectingProfile().getProtocolNumber1() == 0) {


                            for (int i = 0; i < allJsonModel.getBody().getProtocol().size(); i++) {

                                if (allJsonModel.getBody().getProtocol().get(i).getNumber() == 3) {
                                    ConnectionProfile.getConnectingProfile().setDefaultProtocolId(allJsonModel.getBody().getProtocol().get(i).getId());
                                    ConnectionProfile.getConnectingProfile().setProtocolId(allJsonModel.getBody().getProtocol().get(i).getId());
                                    ConnectionProfile.getConnectingProfile().setProtocolName(allJsonModel.getBody().getProtocol().get(i).getName());
                                    ConnectionProfile.getConnectingProfile().setProtocolNumber1(allJsonModel.getBody().getProtocol().get(i).getNumber());
                                    ConnectionProfile.getConnectingProfile().setProtocolSlug1(allJsonModel.getBody().getProtocol().get(i).getSlug());
                                }


                            }

                        }


                    }
                }

                // The server timestamp is stored only when a property block is present.
                if (allJsonModel.getBody().getProperty() != null) {
                    Utilities.putStringPref(con, "sTimeStamp", allJsonModel.getBody().getProperty().getSTimeStamp());
                }


                // Store the default user credentials.
                try {
                    // Default credentials fill the profile's default fields, and the client id is
                    // turned into a string by concatenation, so 42 becomes "42". Any exception
                    // here is swallowed, possibly after some fields were already set.
                    if (allJsonModel.getBody().getDefault_user() != null) {


                        ConnectionProfile.getConnectingProfile().setDefaultVPNUserName(allJsonModel.getBody().getDefault_user().getSVPNUserName());
                        ConnectionProfile.getConnectingProfile().setDefaultVPNPassword(allJsonModel.getBody().getDefault_user().getSVPNPassword());
                        ConnectionProfile.getConnectingProfile().setDefaultClientId(allJsonModel.getBody().getDefault_user().getIClientId() + "");
                        ConnectionProfile.getConnectingProfile().setDefaultEmail(allJsonModel.getBody().getDefault_user().getSEmail());
                        ConnectionProfile.getConnectingProfile().setDefaultGUID(allJsonModel.getBody().getDefault_user().getSGUID());


                    }

                } catch (Exception ignored) {
                }


                try {

                    Handler handler = new Handler();

                    Runnable r = new Runnable() {
                        public void run() {

                            try {
                                Utilities.refreshCachedLists();
                            } catch (Exception e) {
                            }

                        }
                    };

                    // The cached lists refresh 3000 ms later on the same Looper, so the
                    // saveAllData post, queued earlier with no delay, runs first. Errors inside
                    // the refresh are dropped.
                    handler.postDelayed(r, 3000);


                } catch (Exception ignored) {
                }


            }

            // These three callbacks are empty, so any failed fetch leaves the previous settings in
            // place and isn't retried.
            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onNetworkError(String errorMessage) {

            }

            @Override
            public void onFailure(int responseCode, String s) {

            }
        });
    }

    /**
     * Builds the tap action for a notification. With openBrowser true and a non-empty url, it
     * wraps an ACTION_VIEW intent for the parsed url; otherwise it starts the given activity
     * class. Both use request code 0 and FLAG_IMMUTABLE, since Android 12 and later require a
     * mutability flag. The activity variant is also FLAG_ONE_SHOT, so it can be sent only once.
     */
    public final PendingIntent createPendingIntent(Class activity, String url, boolean openBrowser) {

        Intent intent = null;
        PendingIntent pendingIntent = null;

        if (openBrowser && !TextUtils.isEmpty(url)) {

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);

        } else {

            intent = new Intent(this, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        }

        return pendingIntent;

    }

    /**
     * Logs the user out at once when no VPN work is in progress; otherwise it only records
     * log_out_user_from_app as true. The immediate path clears that flag, resets the stored
     * profile and, if app_open is set, restarts the UI at SplashActivity.
     */
    public final void logoutUser(String logMessage) {

        if (!Utilities.isVpnBusy(this)) {

            Utilities.putBooleanPref(getApplicationContext(), "log_out_user_from_app", false);

            Utilities.resetUserProfile(this);

            if (Utilities.getBooleanPref(getApplicationContext(), "app_open")) {
                Intent intent2 = new Intent(getApplicationContext(), SplashActivity.class);
                // NEW_TASK is required to start an activity from a service, and CLEAR_TASK drops
                // every screen of the old session from the back stack.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
            }

        } else {


            Utilities.putBooleanPref(getApplicationContext(), "log_out_user_from_app", true);


        }

    }

    /**
     * Posts one notification under the given fixed id and channel, with the tap action from
     * createPendingIntent. Auto-cancel removes it once tapped. PRIORITY_MAX only governs display
     * before Android O; from O onward, the channel's IMPORTANCE_DEFAULT applies.
     */
    public final void showNotification(Context context, String title, String message, String url, final int notificationId, String channelName, Class activity, boolean openBrowser) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context.getApplicationContext(), channelName);


        PendingIntent pendingIntent = createPendingIntent(activity, url, openBrowser);


        builder.setSmallIcon(R.mipmap.obsavex_launcher);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The message text doubles as the channel's user-visible name, and re-creating an
            // existing channel id doesn't add a second channel.
            NotificationChannel channel = new NotificationChannel(channelName, message, NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

        }

        if (notificationManager != null) {

            notificationManager.notify(notificationId, builder.build());

        }


    }

    /**
     * Injection here fills apiService before any message or token callback uses it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppController.Companion.getAppControllerFromService(this).getAppComponent().injectMessagingService(this);
    }

    /**
     * Stores the new token in the field and in the device_token preference, then passes it to
     * analytics identity, MoEngage and AppsFlyer, with AppsFlyer failures swallowed. The backend
     * is told only when the user is logged in, the security check passes and a network is
     * available; otherwise the token isn't sent from here.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Injection is repeated before the token is handled, so sendTokenToServer below finds
        // apiService set.
        AppController.Companion.getAppControllerFromService(this).getAppComponent().injectMessagingService(this);
        this.token = s;
        Utilities.putStringPref(this, "device_token", s);
        AnalyticsEvents.identifyUser(ConnectionProfile.getConnectingProfile());
        MoEFireBaseHelper.getInstance().passPushToken(AppController.Companion.getInstance(), token);

        try {
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);

        } catch (Exception ignore) {
        }
        if (Utilities.getBooleanPref(this, "login_chk") && Utilities.passesSecurityCheck(this) && Utilities.isNetworkAvailable())
            sendTokenToServer(token);
    }

    /**
     * Registers the token with the backend under the stored client_id, and sends nothing when that
     * id is null or empty. The callbacks are empty, so the outcome is not acted on and a failed
     * registration isn't retried; any exception thrown while sending is swallowed.
     */
    public final void sendTokenToServer(String token) {

        try {

            if (!TextUtils.isEmpty(Utilities.getStringOrNull(this, "client_id"))) {
                apiService.registerDevice(token, Utilities.getStringOrNull(this, "client_id"), null, new ResponseCallback<Header>() {
                    @Override
                    public void onSuccess(Header header) {
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                    }

                    @Override
                    public void onFailure(int responseCode, String s) {
                    }
                });
            }

        } catch (Exception ignored) {
        }

    }


    /**
     * Drops the VPN connection, requests the latest profile for clientId and copies it field by
     * field into ConnectionProfile. The second disconnect on success also drops any connection
     * made while the request was pending, before the profile fields change. Errors and network
     * errors go to retryUserUpdate, while onFailure does nothing, so that path gets no retry.
     */
    public final void refreshUserProfile(String clientId) {

        AppController.Companion.getInstance().getAtomManager().disconnect(getApplicationContext());

        apiService.getUserProfile(clientId, null, new ResponseCallback<UserModel>() {


            @Override
            public void onSuccess(UserModel userModel) {

                AppController.Companion.getInstance().getAtomManager().disconnect(getApplicationContext());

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


            }

            @Override
            public void onError(String errorMessage) {

                // Retry in case of error.
                retryUserUpdate(MessagingService.this, clientId);
            }

            @Override
            public void onNetworkError(String errorMessage) {

                // Retry in case of error.
                retryUserUpdate(MessagingService.this, clientId);

            }

            @Override
            public void onFailure(int responseCode, String s) {


            }
        });
    }

    /**
     * Allows one extra refresh per updateProfile push. If the first request errors with the flag
     * false, the flag is set and a second request is sent; if that errors too, the flag is already
     * true and this returns at once.
     */
    public static void retryUserUpdate(MessagingService service, String clientId) {
        if (service.userUpdateRetried) return;
        service.userUpdateRetried = true;
        service.refreshUserProfile(clientId);

    }


}
