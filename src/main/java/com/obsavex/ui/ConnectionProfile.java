/*
 * Holds one process-wide connection profile, loaded lazily from shared preferences and written
 * back encrypted after changes. getConnectingProfile creates the singleton on first use and reads
 * the stored value. When the encryption_done flag is set, it decrypts that value before parsing
 * it. Otherwise it parses plain JSON and forces one encrypted save. Every setter except
 * setIKSEnabled assigns its field and then calls saveConnectionProfile. That method serializes
 * whatever getConnectingProfile returns with Gson, not necessarily the instance the setter was
 * called on, and encrypts the result through CryptoHelper.codec.
 */
package com.obsavex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obsavex.AppController;
import com.obsavex.core.common.Utilities;

import java.io.Serializable;

import unnamed.CryptoHelper;

/**
 * Gson serializes every instance field, including passwords, GUIDs and the PSK, so all of them end
 * up in the stored JSON. The static currentProfile is not an instance field and is never part of
 * it.
 */
public class ConnectionProfile implements Serializable {
  /**
   * Null until the first getConnectingProfile call; after that it is the profile that
   * saveConnectionProfile serializes on every save.
   */
  public static ConnectionProfile currentProfile;
  /**
   * These credential fields have no initializer, so a fresh profile reads them as null until a
   * setter or the stored JSON fills them. getConnectingProfile checks sVPNPassword for null before
   * the plaintext-to-encrypted migration.
   */
  private String sGUID;
  private String sVPNUserName;
  private String sVPNPassword;
  private String sSKU;
  private String PSK;
  /**
   * The fields from here to proxyChannelIconUrl start as empty strings rather than null. A new
   * profile, or the empty one kept when stored data fails to decrypt, therefore returns "" from
   * these getters.
   */
  private String OVPNConfigVersion = "";
  private String proxyChannelName = "";
  private String purposeName = "";
  private String moodNameDashboard = "";
  private String purposeIcon = "";
  private String serverIp = "";
  private String countryName = "";
  private String countrySlug = "";
  private String cityName = "";
  private String iso2 = "";
  private String protocolName = "";
  private String protocolSlug1 = "";
  private String protocolSlug2 = "";
  private String protocolSlug3 = "";
  private int actionType = 0;
  private String launchUrl = "";
  private String launchPackageName = "";
  private String mood_dashboard_dialogtitle = "";
  private String mood_dashboard_dialogaction = "";
  private String proxyChannelIconUrl = "";
  private String uuid;
  private String expiry;
  private String plan;
  private int itemId;
  private int isFree;
  private String itemName;
  private int countryId;
  private int cityId;
  private int protocolId;
  private int defaultProtocolId;
  private String username;
  private String firstname;
  private String lastname;
  private int channelId;
  private int proxyChannelId;
  private int purposeId;
  private int countryIcon;
  private String countryBackgroundUrl;
  private String countryBackgroundBitmap;
  private int customPort;
  private String selectedServerType;
  private String recommendedProtocolId;
  private String recommendedProtocolSlug;
  private int recommendedProtocolNumber;
  private int protocolNumber1;
  private int protocolNumber2;
  private int protocolNumber3;
  private int protocolSwitchNumber;
  private int categoryId;
  private String advanceFeatureId;
  private String advanceFeatureJSON;
  /**
   * These booleans default to false, so a fresh profile has multi-port, automatic port, failover,
   * smart and split-tunnelling flags all off until a setter turns them on.
   */
  private boolean isMultiPortEnabled;
  private boolean isAutomaticPortEnabled;
  private boolean isDialedWithFailover;
  private String email = "";
  private String clientId = "";
  private String serverAddress = "";
  private boolean isSmartTorrentingEnabled;
  private boolean isSmartConnectEnabled;
  private boolean isOptimizationEnabled;
  private boolean isIKSEnabled;
  private boolean isSplitTunnelingEnabled;
  /**
   * The default* fields are stored separately from email, clientId, sVPNUserName, sVPNPassword and
   * sGUID; this class never copies one set into the other.
   */
  private String defaultEmail = "";
  private String defaultClientId = "";
  private String defaultVPNUserName = "";
  private String defaultVPNPassword = "";
  private String defaultGUID = "";
  private boolean isConnectTroughDeepClick;
  private int connectionAttempt;
  private int iGDPRDeviceSupportId;
  private int iGDPRStatus;
  private int iIsPremium;
  private int isTrialAvailable;
  private int iIsUserMapped;
  private String connectionMethod = "";
  private String sessionId = "";
  /**
   * Neither timing field is converted here; each holds whatever its setter last received, and a
   * fresh profile reads 0.
   */
  private double totalTimeTakenToConnect;
  private long totalTimeTakenToGeneratePSK;

  /**
   * Loads from storage at most once while currentProfile stays non-null; later calls return the
   * cached instance without rereading preferences.
   */
  public static ConnectionProfile getConnectingProfile() {
    if (currentProfile == null) {
      // Assigning before reading storage matters: the migration below calls setsVPNPassword, whose
      // save calls getConnectingProfile again. That inner call finds a non-null field and returns
      // it instead of starting a second load.
      currentProfile = new ConnectionProfile();
      String json = Utilities.getStringOrNull(AppController.Companion.getInstance().getApplicationContext(), "CONNECTED_PROFILE");
      // A null or empty stored value leaves the fresh profile in place, so the first launch yields
      // all-default fields and writes nothing.
      if (json != null && !json.equals("")) {
        // saveConnectionProfile sets encryption_done, so true means an encrypted save has happened
        // and the value is treated as ciphertext. False means it is read as plain JSON.
        if (Utilities.getBooleanPref(
                AppController.Companion.getInstance().getApplicationContext(), "encryption_done")) {
          try {
            // Decrypts first, then parses. If either step throws, the exception is dropped and
            // currentProfile stays the empty profile created above, so the next setter call writes
            // that mostly empty profile over the stored copy.
            ConnectionProfile tmp = Utilities.fromJsonString(CryptoHelper.codec.decrypt(json), ConnectionProfile.class);
            setConnectionProfile(tmp);
          } catch (Exception e) {

          }
        } else {

          // Parsed straight into the shared field, so the getConnectingProfile calls below return
          // this instance.
          setConnectionProfile(Utilities.fromJsonString(json, ConnectionProfile.class));

          // Re-setting the password stores the profile again, now encrypted
          if (getConnectingProfile().getsVPNPassword() != null) {
            // When the password is null, this save is skipped: the stored value stays plaintext
            // and encryption_done stays false until some other setter saves.
            getConnectingProfile().setsVPNPassword(getConnectingProfile().getsVPNPassword());
          }
        }
      }
    }

    return currentProfile;
  }

  /**
   * Rebuilds the whole stored value on every call. Each setter call therefore costs a full Gson
   * serialization, an encryption and a preference write, so setting several fields in a row writes
   * several times.
   */
  public static void saveConnectionProfile() {
    Context context = AppController.Companion.getInstance().getApplicationContext();
    // Opens the preference file named after the package in mode 0, which is Context.MODE_PRIVATE.
    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(context.getPackageName(), 0).edit();
    Gson gson = new Gson();

    // Serializes the shared profile, not a caller's instance; if currentProfile is still null,
    // this call loads it first.
    String json = gson.toJson(getConnectingProfile());

    try {
      // If encryption throws, nothing is put for the key, and the previously stored value is left
      // as it was.
      editor.putString("CONNECTED_PROFILE", CryptoHelper.codec.encrypt(json));
    } catch (Exception e) {

    }

    // apply queues the write asynchronously. The in-memory profile already holds the new value, so
    // reads through getConnectingProfile see it at once.
    editor.apply();
    // Set after the profile write, so the next cold load in getConnectingProfile takes the decrypt
    // path; this happens even when the encrypt call above threw.
    Utilities.putBooleanPref(context, "encryption_done", true);
  }

  /**
   * Only swaps the in-memory reference and does not save. Passing null makes the next
   * getConnectingProfile reload from storage.
   */
  public static void setConnectionProfile(ConnectionProfile connectionProfile) {
    currentProfile = connectionProfile;
  }

  public String getsGUID() {
    return sGUID;
  }

  /**
   * Follows the pattern of the persisting setters: assign, then save the shared profile. Called on
   * an instance other than currentProfile, it changes that instance but saves currentProfile
   * instead.
   */
  public void setsGUID(String sGUID) {
    this.sGUID = sGUID;

    saveConnectionProfile();
  }

  public String getsVPNUserName() {
    return sVPNUserName;
  }

  public void setsVPNUserName(String sVPNUserName) {
    this.sVPNUserName = sVPNUserName;

    saveConnectionProfile();
  }

  public String getsVPNPassword() {
    return sVPNPassword;
  }

  /**
   * Besides normal use, getConnectingProfile calls this with the existing value purely to trigger
   * an encrypted save.
   */
  public void setsVPNPassword(String sVPNPassword) {
    this.sVPNPassword = sVPNPassword;

    saveConnectionProfile();
  }

  public String getsSKU() {
    return sSKU;
  }

  public void setsSKU(String sSKU) {
    this.sSKU = sSKU;

    saveConnectionProfile();
  }

  public String getPSK() {
    return PSK;
  }

  public void setPSK(String PSK) {
    this.PSK = PSK;

    saveConnectionProfile();
  }

  public String getOVPNConfigVersion() {
    return OVPNConfigVersion;
  }

  public void setOVPNConfigVersion(String OVPNConfigVersion) {
    this.OVPNConfigVersion = OVPNConfigVersion;

    saveConnectionProfile();
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;

    saveConnectionProfile();
  }

  public String getExpiry() {
    return expiry;
  }

  public void setExpiry(String expiry) {
    this.expiry = expiry;

    saveConnectionProfile();
  }

  public String getPlan() {
    return plan;
  }

  public void setPlan(String plan) {
    this.plan = plan;

    saveConnectionProfile();
  }

  public int getItemId() {
    return itemId;
  }

  public void setItemId(int itemId) {
    this.itemId = itemId;

    saveConnectionProfile();
  }

  public int getIsFree() {
    return isFree;
  }

  public void setIsFree(int isFree) {
    this.isFree = isFree;

    saveConnectionProfile();
  }

  public String getItemName() {
    return itemName;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;

    saveConnectionProfile();
  }

  public int getCountryId() {
    return countryId;
  }

  public void setCountryId(int countryId) {
    this.countryId = countryId;

    saveConnectionProfile();
  }

  public int getCityId() {
    return cityId;
  }

  public void setCityId(int cityId) {
    this.cityId = cityId;

    saveConnectionProfile();
  }

  public int getProtocolId() {
    return protocolId;
  }

  public void setProtocolId(int protocolId) {
    this.protocolId = protocolId;

    saveConnectionProfile();
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;

    saveConnectionProfile();
  }

  public String getFirstname() {
    return firstname;
  }

  public void setFirstname(String firstname) {
    this.firstname = firstname;

    saveConnectionProfile();
  }

  public String getLastname() {
    return lastname;
  }

  public void setLastname(String lastname) {
    this.lastname = lastname;

    saveConnectionProfile();
  }

  public int getChannelId() {
    return channelId;
  }

  public void setChannelId(int channelId) {
    this.channelId = channelId;

    saveConnectionProfile();
  }

  public String getProxyChannelName() {
    return proxyChannelName;
  }

  public void setProxyChannelName(String proxyChannelName) {
    this.proxyChannelName = proxyChannelName;

    saveConnectionProfile();
  }

  public int getProxyChannelId() {
    return proxyChannelId;
  }

  public void setProxyChannelId(int proxyChannelId) {
    this.proxyChannelId = proxyChannelId;

    saveConnectionProfile();
  }

  public int getPurposeId() {
    return purposeId;
  }

  public void setPurposeId(int purposeId) {
    this.purposeId = purposeId;

    saveConnectionProfile();
  }

  public String getPurposeName() {
    return purposeName;
  }

  public void setPurposeName(String purposeName) {
    this.purposeName = purposeName;

    saveConnectionProfile();
  }

  public String getMoodNameDashboard() {
    return moodNameDashboard;
  }

  public void setMoodNameDashboard(String moodNameDashboard) {
    this.moodNameDashboard = moodNameDashboard;

    saveConnectionProfile();
  }

  public String getPurposeIcon() {
    return purposeIcon;
  }

  public void setPurposeIcon(String purposeIcon) {
    this.purposeIcon = purposeIcon;

    saveConnectionProfile();
  }

  public int getCountryIcon() {
    return countryIcon;
  }

  public void setCountryIcon(int countryIcon) {
    this.countryIcon = countryIcon;

    saveConnectionProfile();
  }

  public String getServerIp() {
    return serverIp;
  }

  public void setServerIp(String flagIcon) {
    this.serverIp = flagIcon;

    saveConnectionProfile();
  }

  public String getCountryName() {
    return countryName;
  }

  public void setCountryName(String mapCountryName) {
    this.countryName = mapCountryName;

    saveConnectionProfile();
  }

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;

    saveConnectionProfile();
  }

  public String getIso2() {
    return iso2;
  }

  public void setIso2(String iso2) {
    this.iso2 = iso2;

    saveConnectionProfile();
  }

  public int getDefaultProtocolId() {
    return defaultProtocolId;
  }

  public void setDefaultProtocolId(int defaultProtocolId) {
    this.defaultProtocolId = defaultProtocolId;

    saveConnectionProfile();
  }

  public String getProtocolName() {
    return protocolName;
  }

  public void setProtocolName(String protocolName) {
    this.protocolName = protocolName;

    saveConnectionProfile();
  }

  public String getProtocolSlug1() {
    return protocolSlug1;
  }

  public void setProtocolSlug1(String protocolSlug) {
    this.protocolSlug1 = protocolSlug;

    saveConnectionProfile();
  }

  public String getProtocolSlug2() {
    return protocolSlug2;
  }

  public void setProtocolSlug2(String protocolSlug) {
    this.protocolSlug2 = protocolSlug;

    saveConnectionProfile();
  }

  public String getProtocolSlug3() {
    return protocolSlug3;
  }

  public void setProtocolSlug3(String protocolSlug) {
    this.protocolSlug3 = protocolSlug;

    saveConnectionProfile();
  }

  public int getActionType() {
    return actionType;
  }

  public void setActionType(int actionType) {
    this.actionType = actionType;

    saveConnectionProfile();
  }

  public String getLaunchUrl() {
    return launchUrl;
  }

  public void setLaunchUrl(String launchUrl) {
    this.launchUrl = launchUrl;

    saveConnectionProfile();
  }

  public String getLaunchPackageName() {
    return launchPackageName;
  }

  public void setLaunchPackageName(String launchPackageName) {
    this.launchPackageName = launchPackageName;

    saveConnectionProfile();
  }

  public String getMood_dashboard_dialogtitle() {
    return mood_dashboard_dialogtitle;
  }

  public void setMood_dashboard_dialogtitle(String data) {
    this.mood_dashboard_dialogtitle = data;

    saveConnectionProfile();
  }

  public String getMood_dashboard_dialogaction() {
    return mood_dashboard_dialogaction;
  }

  public void setMood_dashboard_dialogaction(String data) {
    this.mood_dashboard_dialogaction = data;

    saveConnectionProfile();
  }

  public String getCountrySlug() {
    return countrySlug;
  }

  public void setCountrySlug(String countrySlug) {
    this.countrySlug = countrySlug;

    saveConnectionProfile();
  }

  public String getProxyChannelIconUrl() {
    return proxyChannelIconUrl;
  }

  public void setProxyChannelIconUrl(String data) {
    this.proxyChannelIconUrl = data;

    saveConnectionProfile();
  }

  public String getCountryBackgroundUrl() {
    return this.countryBackgroundUrl;
  }

  public void setCountryBackgroundUrl(String data) {
    this.countryBackgroundUrl = data;

    saveConnectionProfile();
  }

  public String getCountryBackgroundBitmap() {
    return this.countryBackgroundBitmap;
  }

  public void setCountryBackgroundBitmap(String data) {
    this.countryBackgroundBitmap = data;

    saveConnectionProfile();
  }

  public int getCustomPort() {
    return customPort;
  }

  /**
   * Accepts any int, including 0 or negative values, with no range check.
   */
  public void setCustomPort(int customPort) {
    this.customPort = customPort;

    saveConnectionProfile();
  }

  /**
   * Falls back to "Smart Connect" when the stored value is null or empty, so callers never get
   * null here. The fallback is not written back to storage.
   */
  public String getSelectedServerType() {
    if (!TextUtils.isEmpty(this.selectedServerType))
      return this.selectedServerType;
    return "Smart Connect";
  }

  /**
   * Setting null or "" makes the getter report "Smart Connect" again.
   */
  public void setSelectedServerType(String selectedServerType) {
    this.selectedServerType = selectedServerType;

    saveConnectionProfile();
  }

  public String getRecommendedProtocolId() {
    return recommendedProtocolId;
  }

  public void setRecommendedProtocolId(String recommendedProtocolId) {
    this.recommendedProtocolId = recommendedProtocolId;

    saveConnectionProfile();
  }

  public String getRecommendedProtocolSlug() {
    return recommendedProtocolSlug;
  }

  public void setRecommendedProtocolSlug(String recommendedProtocolSlug) {
    this.recommendedProtocolSlug = recommendedProtocolSlug;

    saveConnectionProfile();
  }

  public int getRecommendedProtocolNumber() {
    return recommendedProtocolNumber;
  }

  public void setRecommendedProtocolNumber(int recommendedProtocolNumber) {
    this.recommendedProtocolNumber = recommendedProtocolNumber;

    saveConnectionProfile();
  }

  public int getProtocolNumber1() {
    return protocolNumber1;
  }

  public void setProtocolNumber1(int protocolNumber1) {
    this.protocolNumber1 = protocolNumber1;

    saveConnectionProfile();
  }

  public int getProtocolNumber2() {
    return protocolNumber2;
  }

  public void setProtocolNumber2(int protocolNumber2) {
    this.protocolNumber2 = protocolNumber2;

    saveConnectionProfile();
  }

  public int getProtocolNumber3() {
    return protocolNumber3;
  }

  public void setProtocolNumber3(int protocolNumber3) {
    this.protocolNumber3 = protocolNumber3;

    saveConnectionProfile();
  }

  public int getProtocolSwitchNumber() {
    return this.protocolSwitchNumber;
  }

  public void setProtocolSwitchNumber(int data) {
    this.protocolSwitchNumber = data;

    saveConnectionProfile();
  }

  public int getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
    saveConnectionProfile();
  }

  public String getAdvanceFeatureId() {
    return advanceFeatureId;
  }

  public void setAdvanceFeatureId(String advanceFeatureId) {
    this.advanceFeatureId = advanceFeatureId;
    saveConnectionProfile();
  }

  public String getAdvanceFeatureJSON() {
    return advanceFeatureJSON;
  }

  public void setAdvanceFeatureJSON(String advanceFeatureJSON) {
    this.advanceFeatureJSON = advanceFeatureJSON;
    saveConnectionProfile();
  }

  public boolean isMultiPortEnabled() {
    return isMultiPortEnabled;
  }

  public void setMultiPortEnabled(boolean enableMultiPort) {
    isMultiPortEnabled = enableMultiPort;
    saveConnectionProfile();
  }

  public boolean isAutomaticPortEnabled() {
    return isAutomaticPortEnabled;
  }

  public void setAutomaticPortEnabled(boolean enableMultiPort) {
    isAutomaticPortEnabled = enableMultiPort;
    saveConnectionProfile();
  }

  public boolean isDialedWithFailover() {
    return isDialedWithFailover;
  }

  public void setDialedWithFailover(boolean dialedWithFailover) {
    this.isDialedWithFailover = dialedWithFailover;
    saveConnectionProfile();
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
    saveConnectionProfile();
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
    saveConnectionProfile();
  }

  public String getServerAddress() {
    return serverAddress;
  }

  public void setServerAddress(String serverAddress) {
    this.serverAddress = serverAddress;
    saveConnectionProfile();
  }

  public boolean isSmartTorrentingEnabled() {
    return isSmartTorrentingEnabled;
  }

  public void setSmartTorrentingEnabled(boolean enableSmartTorrenting) {
    isSmartTorrentingEnabled = enableSmartTorrenting;
    saveConnectionProfile();
  }

  public boolean isSmartConnectEnabled() {
    return isSmartConnectEnabled;
  }

  public void setSmartConnectEnabled(boolean enableSmartConnect) {
    isSmartConnectEnabled = enableSmartConnect;
    saveConnectionProfile();
  }

  public boolean isOptimizationEnabled() {
    return isOptimizationEnabled;
  }

  public void setOptimizationEnabled(boolean enableOptimization) {
    isOptimizationEnabled = enableOptimization;
    saveConnectionProfile();
  }

  public boolean isIKSEnabled() {
    return isIKSEnabled;
  }

  /**
   * Unlike every other setter, this does not call saveConnectionProfile. The flag changes in
   * memory only and reaches storage with the next save made through another setter.
   */
  public void setIKSEnabled(boolean enableIKS) {
    isIKSEnabled = enableIKS;
  }

  public boolean isSplitTunnelingEnabled() {
    return isSplitTunnelingEnabled;
  }

  public void setSplitTunnelingEnabled(boolean enableSplitTunneling) {
    isSplitTunnelingEnabled = enableSplitTunneling;
    saveConnectionProfile();
  }

  public int getIsTrialAvailable() {
    return isTrialAvailable;
  }

  public void setIsTrialAvailable(int isTrialAvailable) {
    this.isTrialAvailable = isTrialAvailable;
    saveConnectionProfile();
  }

  public String getDefaultEmail() {
    return defaultEmail;
  }

  public void setDefaultEmail(String email) {
    this.defaultEmail = email;
    saveConnectionProfile();
  }

  public String getDefaultClientId() {
    return defaultClientId;
  }

  public void setDefaultClientId(String clientId) {
    this.defaultClientId = clientId;
    saveConnectionProfile();
  }

  public String getDefaultVPNUserName() {
    return defaultVPNUserName;
  }

  /**
   * Persists like the other setters; it leaves the active sVPNUserName untouched.
   */
  public void setDefaultVPNUserName(String VPNUserName) {
    this.defaultVPNUserName = VPNUserName;
    saveConnectionProfile();
  }

  public String getDefaultVPNPassword() {
    return defaultVPNPassword;
  }

  public void setDefaultVPNPassword(String VPNPassword) {
    this.defaultVPNPassword = VPNPassword;
    saveConnectionProfile();
  }

  public String getDefaultGUID() {
    return defaultGUID;
  }

  public void setDefaultGUID(String GUID) {
    this.defaultGUID = GUID;
    saveConnectionProfile();
  }

  public boolean isConnectTroughDeepClick() {
    return isConnectTroughDeepClick;
  }

  public void setConnectTroughDeepClick(boolean connectTroughDeepClick) {
    isConnectTroughDeepClick = connectTroughDeepClick;
    saveConnectionProfile();
  }

  public int getConnectionAttempt() {
    return connectionAttempt;
  }

  /**
   * Stores any int as given, with no counting or bounds; the caller must increment it explicitly,
   * and each call rewrites the whole profile.
   */
  public void setConnectionAttempt(int attempt) {
    this.connectionAttempt = attempt;
    saveConnectionProfile();
  }

  public int getGDPRDeviceSupportId() {
    return iGDPRDeviceSupportId;
  }

  public void setGDPRDeviceSupportId(int value) {
    iGDPRDeviceSupportId = value;
    saveConnectionProfile();
  }

  public int getGDPRStatus() {
    return iGDPRStatus;
  }

  public void setGDPRStatus(int value) {
    iGDPRStatus = value;
    saveConnectionProfile();
  }

  public int getiIsPremium() {
    return iIsPremium;
  }

  public void setiIsPremium(int value) {
    this.iIsPremium = value;

    saveConnectionProfile();
  }

  public int getiIsUserMapped() {
    return iIsUserMapped;
  }

  public void setiIsUserMapped(int value) {
    this.iIsUserMapped = value;

    saveConnectionProfile();
  }

  public String getConnectionMethod() {
    return connectionMethod;
  }

  public void setConnectionMethod(String connectionMethod) {
    this.connectionMethod = connectionMethod;
    saveConnectionProfile();
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
    saveConnectionProfile();
  }

  public double getTotalTimeTakenToConnect() {
    return totalTimeTakenToConnect;
  }

  /**
   * Keeps the double exactly as passed; the class attaches no unit to it.
   */
  public void setTotalTimeTakenToConnect(double totalTimeTakenToConnect) {
    this.totalTimeTakenToConnect = totalTimeTakenToConnect;
    saveConnectionProfile();
  }

  public long getTotalTimeTakenToGeneratePSK() {
    return totalTimeTakenToGeneratePSK;
  }

  /**
   * Like every persisting setter, this writes even when the new value equals the old one, because
   * there is no change check before saveConnectionProfile.
   */
  public void setTotalTimeTakenToGeneratePSK(long totalTimeTakenToGeneratePSK) {
    this.totalTimeTakenToGeneratePSK = totalTimeTakenToGeneratePSK;
    saveConnectionProfile();
  }
}
