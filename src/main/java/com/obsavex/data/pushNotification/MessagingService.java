/*
 * Turns Firebase Cloud Messaging pushes and token refreshes into local actions. onMessageReceived
 * dispatches on the data keys "mp_message" and "action". Depending on the key, it posts a
 * notification through showNotification and buildPendingIntent, records force-update state,
 * refreshes the profile, logs out, or reloads remote config through fetchAppConfig. Profile,
 * password and logout actions act only when the user is logged in and the push's iClientId equals
 * the stored client_id. State is shared through Utilities preferences and the profile from
 * ConnectionProfile.getConnectingProfile(), and userService must be injected before any network
 * call.
 */
package com.obsavex.data.pushNotification;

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
import com.obsavex.common.Utilities;
import com.obsavex.data.models.Header;
import com.obsavex.data.models.UserModel;
import com.obsavex.ui.ConnectionProfile;
import com.obsavex.ui.splash.SplashActivity;

import javax.inject.Inject;

import unnamed.ApiCallback;
import unnamed.AppVersion;
import unnamed.LinkKeys;
import unnamed.Notifications;
import unnamed.ProfileStore;
import unnamed.UserService;

public class MessagingService extends FirebaseMessagingService
{

	/**
	 * Filled by the app component's inject call in onCreate or onNewToken; every method that uses
	 * it relies on one of those having run first.
	 */
	@Inject
	public UserService userService;

	@Override
	public void onCreate()
	{
		super.onCreate();
		//Inject dependencies
		AppController.get(this).getAppComponent().inject(this);
	}

	/**
	 * A payload with mp_message wins over action. A payload with neither key, or with an action
	 * not listed below, shows nothing and changes nothing.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		// Check if message contains a data payload.
		if(remoteMessage.getData() != null)
		{
			// For Mixpanel remote push notification
			if(remoteMessage.getData().containsKey("mp_message"))
			{
				// The fixed id 10001 makes a newer message of this kind replace the earlier one.
				// With an empty URL and no browser redirect, a tap opens SplashActivity.
				String message = remoteMessage.getData().get("mp_message");

				// creating Custom Notification
				showNotification(this, getString(R.string.obsavex), message, "", 10001, "mixpanel_notify_10001", SplashActivity.class, false);
			}
			else if(remoteMessage.getData().containsKey("action"))
			{
				String actionKey = remoteMessage.getData().get("action");
				switch(actionKey)
				{
					case "updateDB":
					//For now no implementation
					break;

					case "forceUpdate":
					handleForceUpdate(remoteMessage);
					break;

					case "updateAssets":
					//For now no implementation
					break;

					case "updateProfile":
					// The push needs a logged-in user and a stored client_id equal to the push's
					// iClientId; a missing id or a mismatch drops the push silently.
					if(Utilities.getBooleanPref(getApplicationContext(), "login_chk"))
					{
						String strClientId = Utilities.getStringPrefOrNull(getApplicationContext(), "client_id");
						if(strClientId != null && strClientId.equals(remoteMessage.getData().get("iClientId")))
						{
							// Resetting the guard lets this push retry once, even if an earlier
							// push already used its retry.
							profileRetried = false;
							updateUserProfile(strClientId);
						}
					}
					break;

					case "changePassword":
					if(Utilities.getBooleanPref(getApplicationContext(), "login_chk"))
					{
						String strClientId = Utilities.getStringPrefOrNull(getApplicationContext(), "client_id");
						if(strClientId != null && strClientId.equals(remoteMessage.getData().get("iClientId")))
						{
							// Password changed: log the user out
							logoutUser();
						}
					}
					break;

					case "logout":
					// Handle user logout here
					if(Utilities.getBooleanPref(getApplicationContext(), "login_chk"))
					{
						String strClientId = Utilities.getStringPrefOrNull(getApplicationContext(), "client_id");
						if(strClientId != null && strClientId.equals(remoteMessage.getData().get("iClientId")))
						{
							// Logout from application
							logoutUser();
						}
					}
					break;

					case "SubsOnHold":
					String message = remoteMessage.getData().get("body");
					// Only this case can open the browser. A non-empty openURL becomes an
					// ACTION_VIEW intent; an empty or missing one falls back to SplashActivity.
					showNotification(this, remoteMessage.getData().get("title"), message, remoteMessage.getData().get("openURL"), 10002, "onhold_notify_10002", SplashActivity.class, true);
					break;

					case "SubsRecovered":
					String recoverMessage = remoteMessage.getData().get("body");
					showNotification(this, remoteMessage.getData().get("title"), recoverMessage, "", 10003, "recovered_notify_10003", SplashActivity.class, false);
					break;

					case "inventory_update":
					// The version field holds a comma-separated list and version_compare picks the
					// mode. With "1", config is fetched only if a listed version equals the
					// installed one; with "0", it is fetched unconditionally; any other value does
					// nothing. Any exception while parsing or comparing ends the case silently.
					try
					{
						String forceInventory = remoteMessage.getData().get("version");
						String versionString = remoteMessage.getData().get("version_compare");
						if(versionString != null && versionString.equals("1"))
						{
							if(forceInventory != null)
							{
								// Example: "2.1.0, 2.2.0" becomes "2.1.0,2.2.0" and splits into
								// two entries. On a device at 2.2.0 the second entry matches,
								// config is fetched once, and the break ends the loop.
								forceInventory = forceInventory.replace(" ", "");
								String[] listOfVersions = forceInventory.split(",");
								if(listOfVersions != null)
								{
									if(listOfVersions.length > 0)
									{
										for(String s : listOfVersions)
										{
											AppVersion deviceVersion = new AppVersion(Utilities.getAppVersionName(getApplicationContext()));
											AppVersion configVersion = new AppVersion(s);
											if(configVersion.equals(deviceVersion))
											{
												fetchAppConfig(getApplicationContext());
												break;
											}
										}
									}
								}
							}
						}
						else if(versionString != null && versionString.equals("0"))
						{
							fetchAppConfig(getApplicationContext());
						}
					}
					catch(Exception ignored) { }
					break;

					default:
					break;
				}
			}
		}

		remoteMessage.J();
	}

	@Override
	public void onNewToken(String s)
	{
		super.onNewToken(s);
		//Inject dependencies
		AppController.get(this).getAppComponent().inject(this);
		// Injection is repeated here so userService is set before registerDeviceToken may use it.
		deviceToken = s;
		//Save to prefs for future use
		Utilities.putStringPref(this, "device_token", deviceToken);

		ProfileStore.save(ConnectionProfile.getConnectingProfile());
		// AppsFlyer errors are swallowed so they cannot stop token storage or registration.
		try { AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), deviceToken); }
		catch(Exception ignored) { }

		// If user is logged in then register device token
		if(Utilities.getBooleanPref(this, "login_chk") && Utilities.isFeatureEnabled(this) && Utilities.isNetworkAvailable())
		{
			registerDeviceToken(deviceToken);
		}
	}

	/**
	 * The pushed version is always stored under updated_version. force_update becomes true only
	 * when AppVersion.compareTo returns 1 against the installed version, and false otherwise. Both
	 * outcomes of the VPN status check write the same values.
	 */
	public final void handleForceUpdate(RemoteMessage remoteMessage)
	{
		String newVersion = remoteMessage.getData().get("version");
		AppVersion deviceVersion = new AppVersion(Utilities.getAppVersionName(getApplicationContext()));
		AppVersion configVersion = new AppVersion(newVersion);
		if(configVersion.compareTo(deviceVersion) == 1)
		{
			if(AppController.get(this).getVpnManager().getCurrentVpnStatus(getApplicationContext()) != null && AppController.get(this).getVpnManager().getCurrentVpnStatus(getApplicationContext()).equalsIgnoreCase("CONNECTED"))
			{
				Utilities.putStringPref(getApplicationContext(), "updated_version", remoteMessage.getData().get("version"));
				Utilities.putBooleanPref(getApplicationContext(), "force_update", true);
			}
			else
			{
				Utilities.putStringPref(getApplicationContext(), "updated_version", remoteMessage.getData().get("version"));
				Utilities.putBooleanPref(getApplicationContext(), "force_update", true);
			}
		}
		else
		{
			Utilities.putStringPref(getApplicationContext(), "updated_version", remoteMessage.getData().get("version"));
			Utilities.putBooleanPref(getApplicationContext(), "force_update", false);
		}
	}

	/**
	 * The token is sent only when a non-empty client_id is stored. Every callback outcome is
	 * ignored and any exception is swallowed, so a failed registration is not retried from here.
	 */
	public final void registerDeviceToken(String deviceToken)
	{
		try
		{
			if(!TextUtils.isEmpty(Utilities.getStringPrefOrNull(this, "client_id")))
			{
				userService.registerDeviceToken(deviceToken, Utilities.getStringPrefOrNull(this, "client_id"), null, new ApiCallback<Header>()
				{
					@Override
					public void onSuccess(Header response) { }

					@Override
					public void onFailure(String messages) { }

					@Override
					public void onError(String messages) { }

					@Override
					public void onStatusFailure(int statusCode, String messages) { }
				});
			}
		}
		catch(Exception ignored) { }
	}

	/**
	 * Holds the most recent token passed to onNewToken; the same value is also stored in the
	 * device_token preference.
	 */
	public String deviceToken;

	/**
	 * On success, clears cached timestamps, stores the config, copies links, sTimeStamp and
	 * default VPN credentials into prefs and the connecting profile, then refreshes app data after
	 * a delay. Failure, error and status failure are all ignored, leaving the previous config in
	 * place.
	 */
	public void fetchAppConfig(Context context)
	{
		userService.loadAppConfig(false, new ApiCallback<AllJsonModel>()
		{
			@Override
			public void onSuccess(AllJsonModel response)
			{
				Utilities.clearCachedTimestamps();
				// Store Configuration in local db
				new Handler().post(new Runnable()
				{
					@Override
					public void run() { userService.storeAppConfig(response); }
				});

				// Set external links if exist
				if(response.getBody().getExternal_link() != null)
				{
					Utilities.putStringPref(context, LinkKeys.SHARE_LINK, response.getBody().getExternal_link().getShare_link());
					Utilities.putStringPref(context, LinkKeys.TERMS_CONDITIONS, response.getBody().getExternal_link().getTerms_conditions());
					Utilities.putStringPref(context, LinkKeys.PRIVACY_POLICY, response.getBody().getExternal_link().getPrivacy_policy());
					Utilities.putStringPref(context, LinkKeys.SUPPORT, response.getBody().getExternal_link().getSupport());
					Utilities.putStringPref(context, LinkKeys.DOWNLOAD_LINK, response.getBody().getExternal_link().getDownload_link());
					Utilities.putStringPref(context, LinkKeys.IOS_DOWNLOAD_LINK, response.getBody().getExternal_link().getIos_download_link());
					Utilities.putStringPref(context, LinkKeys.ANDROID_DOWNLOAD_LINK, response.getBody().getExternal_link().getAndroid_download_link());
					Utilities.putStringPref(context, LinkKeys.WINDOWS_DOWNLOAD_LINK, response.getBody().getExternal_link().getWindows_download_link());
					Utilities.putStringPref(context, LinkKeys.MAC_DOWNLOAD_LINK, response.getBody().getExternal_link().getMac_download_link());
					Utilities.putStringPref(context, LinkKeys.IP_TO_LOCATION_URL, response.getBody().getExternal_link().getIp_to_location_url());
					Utilities.putStringPref(context, LinkKeys.SECURITY_LOOKOUT, response.getBody().getExternal_link().getSecurity_lookout());
					Utilities.putStringPref(context, LinkKeys.SECURITY_TOOLS_APP, response.getBody().getExternal_link().getSecurity_tools_app());
				}

				if(response.getBody().getProperty() != null) { Utilities.putStringPref(context, "sTimeStamp", response.getBody().getProperty().getSTimeStamp()); }

				try
				{
					if(response.getBody().getDefault_user() != null)
					{
						// default user credentials
						ConnectionProfile.getConnectingProfile().setDefaultVPNUserName(response.getBody().getDefault_user().getSVPNUserName());
						ConnectionProfile.getConnectingProfile().setDefaultVPNPassword(response.getBody().getDefault_user().getSVPNPassword());
						// Appending "" turns the id into a String whatever its type. An exception
						// anywhere in this block skips the remaining default fields.
						ConnectionProfile.getConnectingProfile().setDefaultClientId(response.getBody().getDefault_user().getIClientId() + "");
						ConnectionProfile.getConnectingProfile().setDefaultEmail(response.getBody().getDefault_user().getSEmail());
						ConnectionProfile.getConnectingProfile().setDefaultGUID(response.getBody().getDefault_user().getSGUID());
					}
				}
				catch(Exception ignored) { }

				try
				{
					// This is posted after the storage runnable on the same looper and delayed
					// 3000 ms, so refreshAppData runs after storeAppConfig has been called.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							try { Utilities.refreshAppData(); }
							catch(Exception ignored) { }
						}
					}, 3000L);
				}
				catch(Exception ignored) { }
			}

			@Override
			public void onFailure(String messages) { }

			@Override
			public void onError(String messages) { }

			@Override
			public void onStatusFailure(int statusCode, String messages) { }
		});
	}

	/**
	 * A full logout happens only with the VPN fully down: the deferred flag is cleared, user data
	 * is wiped, and SplashActivity is relaunched if app_open is set. While the VPN is connected or
	 * connecting, only log_out_user_from_app is set to true and no data is cleared.
	 */
	public final void logoutUser()
	{
		if(!Utilities.isVpnConnectedOrConnecting(this))
		{
			// VPN is disconnected now perform complete logout here everything
			Utilities.putBooleanPref(getApplicationContext(), "log_out_user_from_app", false);

			Utilities.clearUserData(this);

			// After logout launch the next page to user
			if(Utilities.getBooleanPref(getApplicationContext(), "app_open"))
			{
				Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
				// NEW_TASK is required to start an activity from a service context. CLEAR_TASK
				// drops the existing back stack so no earlier screen remains under the splash.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}
		else
		{
			// VPN is connected or connecting; mark the user to be logged out later
			Utilities.putBooleanPref(getApplicationContext(), "log_out_user_from_app", true);
		}
	}

	/**
	 * Disconnects the VPN before the fetch and again on success, then copies every fetched user
	 * field into the connecting profile.
	 */
	public final void updateUserProfile(final String strClientId)
	{
		AppController.getInstance().getVpnManager().disconnect(getApplicationContext());
		userService.fetchUserProfile(strClientId, null, new ApiCallback<UserModel>()
		{
			@Override
			public void onSuccess(final UserModel user)
			{
				AppController.getInstance().getVpnManager().disconnect(getApplicationContext());
				ConnectionProfile.getConnectingProfile().setEmail(user.getEmail());
				ConnectionProfile.getConnectingProfile().setClientId(user.getClientId());
				ConnectionProfile.getConnectingProfile().setUuid(user.getUuid());

				ConnectionProfile.getConnectingProfile().setUsername(user.getUsername());
				ConnectionProfile.getConnectingProfile().setFirstname(user.getFirstname());
				ConnectionProfile.getConnectingProfile().setLastname(user.getLastname());

				ConnectionProfile.getConnectingProfile().setPlan(user.getPlan());
				ConnectionProfile.getConnectingProfile().setExpiry(user.getExpiry());
				ConnectionProfile.getConnectingProfile().setiIsPremium(user.getiIsPremium());

				ConnectionProfile.getConnectingProfile().setsVPNUserName(user.getsVPNUserName());
				ConnectionProfile.getConnectingProfile().setsVPNPassword(user.getsVPNPassword());

				ConnectionProfile.getConnectingProfile().setsSKU(user.getsSKU());
				ConnectionProfile.getConnectingProfile().setsGUID(user.getsGUID());
				ConnectionProfile.getConnectingProfile().setIsTrialAvailable(user.getiIsTrialAvailable());
				ConnectionProfile.getConnectingProfile().setiIsUserMapped(user.getiIsUserMapped());
			}

			// Failure and error call updateUserProfile again at most once per push, which
			// disconnects the VPN again. A status failure ends without a retry.
			@Override
			public void onFailure(String msg) { retryUpdateUserProfile(MessagingService.this, strClientId); }

			@Override
			public void onError(String msg) { retryUpdateUserProfile(MessagingService.this, strClientId); }

			@Override
			public void onStatusFailure(int code, String msg) { }
		});
	}

	/**
	 * The flag is checked and set before the call, so a failure inside the retry finds it already
	 * true and the chain ends after one extra attempt.
	 */
	public static void retryUpdateUserProfile(MessagingService service, String strClientId)
	{
		if(!service.profileRetried)
		{
			service.profileRetried = true;
			service.updateUserProfile(strClientId);
		}
	}

	/**
	 * Set once the profile update of the current push has been retried.
	 */
	private boolean profileRetried;

	/**
	 * Builds and posts a notification that cancels itself when tapped. Reusing the same
	 * notificationId replaces an earlier notification of that type instead of stacking.
	 */
	public final void showNotification(Context context, String title, String content, String strUrl, int notificationId, String strChannelId, Class name, boolean redirectToBrowser)
	{
		Notifications.Builder builder = new Notifications.Builder(context.getApplicationContext(), strChannelId);
		String text = content;

		PendingIntent pendingIntent = buildPendingIntent(name, strUrl, redirectToBrowser);

		builder.setSmallIcon(R.mipmap.obsavex_launcher);
		// make the notification auto cancel
		builder.setAutoCancel(true);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setPriority(2);

		builder.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels are required from Android O
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// The channel's user-visible name is the message text itself, not a fixed label.
			NotificationChannel notificationChannel = new NotificationChannel(strChannelId, text, NotificationManager.IMPORTANCE_DEFAULT);
			// A null NotificationManager skips both channel creation and posting without raising
			// an error.
			if(notificationManager != null)
			{
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}

		// finally, notify the user!
		if(notificationManager != null)
		{
			notificationManager.notify(notificationId, builder.build());
		}
	}

	/**
	 * The browser intent is used only when redirectToBrowser is true and strUrl is non-empty,
	 * where TextUtils.isEmpty treats null as empty. Otherwise the given activity class opens. Both
	 * branches use request code 0, and the activity intent is FLAG_ONE_SHOT, so it can be sent
	 * only once.
	 */
	public final PendingIntent buildPendingIntent(Class name, String strUrl, boolean redirectToBrowser)
	{
		PendingIntent pendingIntent;
		if(redirectToBrowser && !TextUtils.isEmpty(strUrl))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		}
		else
		{
			Intent intent = new Intent(MessagingService.this, name);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		}
		return pendingIntent;
	}
}
