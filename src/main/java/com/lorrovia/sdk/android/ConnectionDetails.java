/*
 * Holds the state of the current or last VPN dial in one process-wide mutable instance, reached
 * through getConnectionDetails and swapped by setConnectionDetails. Other SDK code fills it as a
 * connection proceeds, either through setters or directly through the few public fields.
 * MPAnalyticsManager reads the session, protocol, server, location and attempt values from it for
 * each event. saveConnectionDetails serializes whichever instance is current at call time into the
 * SDK's preferences, so changes made after the last save live only in memory until the next one.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.Common;

import java.util.List;

/**
 * Everything known about the current (or last) connection: what was dialed, how, and what came of
 * it. One instance is shared by the SDK; saveConnectionDetails keeps it in the SDK's preferences.
 */
public class ConnectionDetails {
    /**
     * Created eagerly when the class initializes, so getConnectionDetails never returns null
     * unless setConnectionDetails was given null.
     */
    private static ConnectionDetails sConnectionDetails = new ConnectionDetails();

    /**
     * All three static methods synchronize on the class, so a swap cannot interleave with a save
     * or a read, but the fields themselves are read and written without that lock.
     */
    public static synchronized ConnectionDetails getConnectionDetails() {
        // Returns the live shared object, not a copy, so writes through it change what the next
        // save stores.
        return sConnectionDetails;
    }

    /**
     * Code holding the earlier instance keeps writing to it after a swap, and
     * saveConnectionDetails no longer sees those writes.
     */
    public static synchronized void setConnectionDetails(ConnectionDetails connectionDetails) {
        sConnectionDetails = connectionDetails;
    }

    /** Stores the shared instance the way getConnectionDetails in AtomManager reads it back. */
    public static synchronized void saveConnectionDetails() {
        // When AtomManager has no app instance yet, nothing is written and no error is raised.
        if (AtomManager.getAppInstance() != null) {
            // Stores the text that Common.getJSONByXStream makes from the current instance under
            // the "ConnectionDetails" key.
            Common.saveData(AtomManager.getAppInstance(), "ConnectionDetails", Common.getJSONByXStream(sConnectionDetails));
        }
    }
    /**
     * Analytics events leave this out, because they carry only the fields that
     * connectionProperties in MPAnalyticsManager reads.
     */
    private String username;
    /**
     * Reported to analytics as dialed_server, and it is a separate field from serverAddress, so
     * each one must be set on its own.
     */
    private String dialedServer;
    /**
     * Public as well as behind getServerIP and setServerIP, so both ways reach the same field,
     * which analytics reports as server_ip.
     */
    public String serverIP;
    /**
     * Reported as server_address by every analytics event that carries connection details.
     */
    private String serverAddress;
    /**
     * Sent as connection_method; while it is null the key is left out of events.
     */
    private String connectionMethod;
    private String selectedProtocolName;
    private String lastDialedProtocolSlug;
    /**
     * Separate from the device_type that MPAnalyticsManager.getProperties takes from
     * Common.getDeviceType, so setting this does not change that value.
     */
    private String deviceType;
    /**
     * Public as well as behind getSessionId, and analytics sends it as session_id on every event.
     */
    public String sessionId;
    /**
     * Set on its own: nothing here copies sessionId into it, so callers must store the old id
     * before they replace sessionId.
     */
    private String previousSessionId;
    /**
     * The three fastest-server slots are separate strings, each set independently, and writing one
     * never clears the others.
     */
    private String fastestServer1;
    private String fastestServer2;
    private String fastestServer3;
    private String fastestServerFindingMethod;
    /**
     * The search method and the raw API response are stored as text, while the API's numeric code
     * is kept apart in fastestServerFindingApiCode.
     */
    private String fastestServerFindingApiResponse;
    private String OVPNConfigVersion;
    private String nasIdentifier;
    /**
     * Public like the other iperf values, so it can be written without going through its setter.
     */
    public String iperfClientIp;
    public String iperfPortRange;
    private String PSK;
    private String country;
    /**
     * Always a plain name string, because the City overload of setCity stores only the name, and
     * analytics sends it as city.
     */
    private String city;
    private String serverGroup;
    private String serverType;
    private String UUID;
    /**
     * Like the other int and double fields, it reads 0 until its setter runs, so an unset value
     * cannot be told from a real zero.
     */
    private int resellerId;
    public String iperfConnectionServerAddress;
    /**
     * Distinct from dialedPort, so setting one does not change the other.
     */
    private int manualPort;
    /**
     * Every boolean here starts false and no method resets them, so a flag set during one dial
     * stays set until its setter clears it or setConnectionDetails installs a new instance.
     */
    private boolean alwaysOnVPNTriggered;
    private boolean autoRedialEnabled;
    private boolean automaticPortEnabled;
    private boolean cancelled;
    private boolean connectionOverConnection;
    private boolean dialWithLastDialedProtocolEnabled;
    private boolean dialedWithFreeNetwork;
    private boolean dialedWithHybridNetwork;
    private boolean dialedWithLastDialedProtocol;
    private boolean dialedWithMultiport;
    private boolean dialedWithNonNatted;
    private boolean dialedWithOVPNObfuscatedServer;
    private boolean dialedWithOptimization;
    private boolean dialedWithQuantumServer;
    private boolean dialedWithRecommendedProtocol;
    private boolean dialedWithSmartDialing;
    /**
     * disconnectedFromNotification and disconnectedManually are independent flags that may both be
     * true, and disconnectionMethodType is set on its own by another setter.
     */
    private boolean disconnectedFromNotification;
    private boolean disconnectedManually;
    private boolean experimentedServer;
    private boolean filterEnabled;
    private boolean filtered;
    /**
     * A recorded flag, separate from IKSManager.isIKSEnabled, which asks SinkholeService directly,
     * so the two can differ until this one is set.
     */
    private boolean IKSEnabled;
    public boolean iperfClientStatus;
    private boolean lastConnectionWasUTB;
    private boolean lastStateConnected;
    private boolean locationAPISuccess;
    private boolean multiportEnabled;
    private boolean OVPNObfuscatedSupported;
    private boolean optimizationEnabled;
    private boolean recommendedProtocolEnabled;
    private boolean reconnecting;
    /**
     * Split tunneling and its reverse are two independent flags, and nothing here stops both from
     * being true.
     */
    private boolean reverseSplitTunnelingEnabled;
    private boolean smartDialingEnabled;
    private boolean splitTunnelingEnabled;
    private boolean useFailoverEnabled;
    /**
     * Public and read by analytics as connection_attempts; nothing here increments it, so the
     * caller must count each attempt.
     */
    public int connectionAttempts;
    private int dialedPort;
    private int internetCheckingAttempt;
    private int ipTranslation;
    private int sessionDuration;
    private int totalSessionLength;
    private int fastestServerFindingApiCode;
    public int iperfConnectionPort;
    /**
     * The timing doubles hold whatever unit their setters receive, and nothing here converts or
     * sums them, so totalTimeTakenToConnect is not derived from the others.
     */
    private double timeElapsedSinceConnect;
    /**
     * The two DNS lists are public strings with no accessors here, so they are only written or
     * read as fields.
     */
    public String processedDNSList;
    public String userProvidedDNSList;
    private double timeTakenToConnectServer;
    private double timeTakenToFindFastestServer;
    private double timeTakenToGenerateUser;
    private double totalTimeTakenToConnect;
    /**
     * Read straight from the field by trackVpnConnectedSpeedEvent and sent as iperf_speed; there
     * is no getter for it here.
     */
    public String iperfConnectionSpeed;
    // The configuration's default (PREMIUM) until a connect copies the configured type.
    public UserType atomUserType = UserType.PREMIUM;
    private Channel channel;
    /**
     * Public as well as behind getProtocol; analytics sends protocol.getProtocol() as protocol and
     * leaves that key out while this is null.
     */
    public Protocol protocol;
    private Protocol recommendedProtocol;
    private Location recommendedLocation;
    private List<ServerFilter> providedFilters;
    private ConnectionType connectionType;
    private DisconnectionMethodType disconnectionMethodType;
    private IP2LocationResponse ip2LocationResponse;

    /**
     * The accessors below only read and write their field and never validate, copy or save, so
     * saveConnectionDetails must be called for changes to persist.
     */
    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getDialedServer() { return dialedServer; }

    public void setDialedServer(String dialedServer) { this.dialedServer = dialedServer; }

    public String getServerIP() { return serverIP; }

    public void setServerIP(String serverIP) { this.serverIP = serverIP; }

    public String getServerAddress() { return serverAddress; }

    public void setServerAddress(String serverAddress) { this.serverAddress = serverAddress; }

    public String getConnectionMethod() { return connectionMethod; }

    public void setConnectionMethod(String connectionMethod) { this.connectionMethod = connectionMethod; }

    public void setSelectedProtocolName(String selectedProtocolName) { this.selectedProtocolName = selectedProtocolName; }

    public String getLastDialedProtocolSlug() { return lastDialedProtocolSlug; }

    public void setLastDialedProtocolSlug(String lastDialedProtocolSlug) { this.lastDialedProtocolSlug = lastDialedProtocolSlug; }

    public String getDeviceType() { return deviceType; }

    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void setPreviousSessionId(String previousSessionId) { this.previousSessionId = previousSessionId; }

    public void setFastestServer1(String fastestServer1) { this.fastestServer1 = fastestServer1; }

    public void setFastestServer2(String fastestServer2) { this.fastestServer2 = fastestServer2; }

    public void setFastestServer3(String fastestServer3) { this.fastestServer3 = fastestServer3; }

    public String getFastestServerFindingMethod() { return fastestServerFindingMethod; }

    public void setFastestServerFindingMethod(String fastestServerFindingMethod) { this.fastestServerFindingMethod = fastestServerFindingMethod; }

    public String getFastestServerFindingApiResponse() { return fastestServerFindingApiResponse; }

    public void setFastestServerFindingApiResponse(String fastestServerFindingApiResponse) { this.fastestServerFindingApiResponse = fastestServerFindingApiResponse; }

    public String getOVPNConfigVersion() { return OVPNConfigVersion; }

    public void setOVPNConfigVersion(String OVPNConfigVersion) { this.OVPNConfigVersion = OVPNConfigVersion; }

    public String getNasIdentifier() { return nasIdentifier; }

    public void setNasIdentifier(String nasIdentifier) { this.nasIdentifier = nasIdentifier; }

    public String getIperfClientIp() { return iperfClientIp; }

    public void setIperfClientIp(String iperfClientIp) { this.iperfClientIp = iperfClientIp; }

    public String getIperfPortRange() { return iperfPortRange; }

    public void setIperfPortRange(String iperfPortRange) { this.iperfPortRange = iperfPortRange; }

    public String getPSK() { return PSK; }

    public void setPSK(String PSK) { this.PSK = PSK; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    /**
     * Returns the stored name, whichever setCity overload wrote it.
     */
    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    /**
     * Stores only the City's name, and a null City clears the field. A bare setCity(null) matches
     * both overloads and does not compile, so the null must be typed as String or City.
     */
    public void setCity(com.lorrovia.core.models.City city) { this.city = city == null ? null : city.getName(); }

    public String getServerGroup() { return serverGroup; }

    public void setServerGroup(String serverGroup) { this.serverGroup = serverGroup; }

    public String getServerType() { return serverType; }

    public void setServerType(String serverType) { this.serverType = serverType; }

    public String getUUID() { return UUID; }

    public void setUUID(String UUID) { this.UUID = UUID; }

    public int getResellerId() { return resellerId; }

    public void setResellerId(int resellerId) { this.resellerId = resellerId; }

    public void setIperfConnectionServerAddress(String iperfConnectionServerAddress) { this.iperfConnectionServerAddress = iperfConnectionServerAddress; }

    public void setManualPort(int manualPort) { this.manualPort = manualPort; }

    public void setAlwaysOnVPNTriggered(boolean alwaysOnVPNTriggered) { this.alwaysOnVPNTriggered = alwaysOnVPNTriggered; }

    public void setAutoRedialEnabled(boolean autoRedialEnabled) { this.autoRedialEnabled = autoRedialEnabled; }

    public boolean isAutomaticPortEnabled() { return automaticPortEnabled; }

    public void setAutomaticPortEnabled(boolean automaticPortEnabled) { this.automaticPortEnabled = automaticPortEnabled; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    public boolean isConnectionOverConnection() { return connectionOverConnection; }

    public void setConnectionOverConnection(boolean connectionOverConnection) { this.connectionOverConnection = connectionOverConnection; }

    public void setDialWithLastDialedProtocolEnabled(boolean dialWithLastDialedProtocolEnabled) { this.dialWithLastDialedProtocolEnabled = dialWithLastDialedProtocolEnabled; }

    public void setDialedWithFreeNetwork(boolean dialedWithFreeNetwork) { this.dialedWithFreeNetwork = dialedWithFreeNetwork; }

    public void setDialedWithHybridNetwork(boolean dialedWithHybridNetwork) { this.dialedWithHybridNetwork = dialedWithHybridNetwork; }

    public void setDialedWithLastDialedProtocol(boolean dialedWithLastDialedProtocol) { this.dialedWithLastDialedProtocol = dialedWithLastDialedProtocol; }

    public boolean isDialedWithMultiport() { return dialedWithMultiport; }

    public void setDialedWithMultiport(boolean dialedWithMultiport) { this.dialedWithMultiport = dialedWithMultiport; }

    public void setDialedWithNonNatted(boolean dialedWithNonNatted) { this.dialedWithNonNatted = dialedWithNonNatted; }

    public boolean isDialedWithOVPNObfuscatedServer() { return dialedWithOVPNObfuscatedServer; }

    public void setDialedWithOVPNObfuscatedServer(boolean dialedWithOVPNObfuscatedServer) { this.dialedWithOVPNObfuscatedServer = dialedWithOVPNObfuscatedServer; }

    public boolean isDialedWithOptimization() { return dialedWithOptimization; }

    public void setDialedWithOptimization(boolean dialedWithOptimization) { this.dialedWithOptimization = dialedWithOptimization; }

    public void setDialedWithQuantumServer(boolean dialedWithQuantumServer) { this.dialedWithQuantumServer = dialedWithQuantumServer; }

    public void setDialedWithRecommendedProtocol(boolean dialedWithRecommendedProtocol) { this.dialedWithRecommendedProtocol = dialedWithRecommendedProtocol; }

    public boolean isDialedWithSmartDialing() { return dialedWithSmartDialing; }

    public void setDialedWithSmartDialing(boolean dialedWithSmartDialing) { this.dialedWithSmartDialing = dialedWithSmartDialing; }

    public boolean isDisconnectedFromNotification() { return disconnectedFromNotification; }

    public void setDisconnectedFromNotification(boolean disconnectedFromNotification) { this.disconnectedFromNotification = disconnectedFromNotification; }

    public boolean isDisconnectedManually() { return disconnectedManually; }

    public void setDisconnectedManually(boolean disconnectedManually) { this.disconnectedManually = disconnectedManually; }

    public void setExperimentedServer(boolean experimentedServer) { this.experimentedServer = experimentedServer; }

    public void setFilterEnabled(boolean filterEnabled) { this.filterEnabled = filterEnabled; }

    public void setFiltered(boolean filtered) { this.filtered = filtered; }

    public boolean isIKSEnabled() { return IKSEnabled; }

    public void setIKSEnabled(boolean IKSEnabled) { this.IKSEnabled = IKSEnabled; }

    public boolean isIperfClientStatus() { return iperfClientStatus; }

    public void setIperfClientStatus(boolean iperfClientStatus) { this.iperfClientStatus = iperfClientStatus; }

    public boolean isLastConnectionWasUTB() { return lastConnectionWasUTB; }

    public void setLastConnectionWasUTB(boolean lastConnectionWasUTB) { this.lastConnectionWasUTB = lastConnectionWasUTB; }

    public boolean isLastStateConnected() { return lastStateConnected; }

    public void setLastStateConnected(boolean lastStateConnected) { this.lastStateConnected = lastStateConnected; }

    public void setLocationAPISuccess(boolean locationAPISuccess) { this.locationAPISuccess = locationAPISuccess; }

    public void setMultiportEnabled(boolean multiportEnabled) { this.multiportEnabled = multiportEnabled; }

    public boolean isOVPNObfuscatedSupported() { return OVPNObfuscatedSupported; }

    public void setOVPNObfuscatedSupported(boolean OVPNObfuscatedSupported) { this.OVPNObfuscatedSupported = OVPNObfuscatedSupported; }

    public boolean isOptimizationEnabled() { return optimizationEnabled; }

    public void setOptimizationEnabled(boolean optimizationEnabled) { this.optimizationEnabled = optimizationEnabled; }

    public boolean isRecommendedProtocolEnabled() { return recommendedProtocolEnabled; }

    public void setRecommendedProtocolEnabled(boolean recommendedProtocolEnabled) { this.recommendedProtocolEnabled = recommendedProtocolEnabled; }

    public boolean isReconnecting() { return reconnecting; }

    public void setReconnecting(boolean reconnecting) { this.reconnecting = reconnecting; }

    public boolean isReverseSplitTunnelingEnabled() { return reverseSplitTunnelingEnabled; }

    public void setReverseSplitTunnelingEnabled(boolean reverseSplitTunnelingEnabled) { this.reverseSplitTunnelingEnabled = reverseSplitTunnelingEnabled; }

    public void setSmartDialingEnabled(boolean smartDialingEnabled) { this.smartDialingEnabled = smartDialingEnabled; }

    public boolean isSplitTunnelingEnabled() { return splitTunnelingEnabled; }

    public void setSplitTunnelingEnabled(boolean splitTunnelingEnabled) { this.splitTunnelingEnabled = splitTunnelingEnabled; }

    public boolean isUseFailoverEnabled() { return useFailoverEnabled; }

    public void setUseFailoverEnabled(boolean useFailoverEnabled) { this.useFailoverEnabled = useFailoverEnabled; }

    public int getConnectionAttempts() { return connectionAttempts; }

    public void setConnectionAttempts(int connectionAttempts) { this.connectionAttempts = connectionAttempts; }

    public int getDialedPort() { return dialedPort; }

    public void setDialedPort(int dialedPort) { this.dialedPort = dialedPort; }

    public void setInternetCheckingAttempt(int internetCheckingAttempt) { this.internetCheckingAttempt = internetCheckingAttempt; }

    public int getIpTranslation() { return ipTranslation; }

    public void setIpTranslation(int ipTranslation) { this.ipTranslation = ipTranslation; }

    public void setSessionDuration(int sessionDuration) { this.sessionDuration = sessionDuration; }

    public void setTotalSessionLength(int totalSessionLength) { this.totalSessionLength = totalSessionLength; }

    public void setFastestServerFindingApiCode(int fastestServerFindingApiCode) { this.fastestServerFindingApiCode = fastestServerFindingApiCode; }

    public void setIperfConnectionPort(int iperfConnectionPort) { this.iperfConnectionPort = iperfConnectionPort; }

    public double getTimeElapsedSinceConnect() { return timeElapsedSinceConnect; }

    public void setTimeElapsedSinceConnect(double timeElapsedSinceConnect) { this.timeElapsedSinceConnect = timeElapsedSinceConnect; }

    public double getTimeTakenToConnectServer() { return timeTakenToConnectServer; }

    public void setTimeTakenToConnectServer(double timeTakenToConnectServer) { this.timeTakenToConnectServer = timeTakenToConnectServer; }

    public double getTimeTakenToFindFastestServer() { return timeTakenToFindFastestServer; }

    public void setTimeTakenToFindFastestServer(double timeTakenToFindFastestServer) { this.timeTakenToFindFastestServer = timeTakenToFindFastestServer; }

    public void setTimeTakenToGenerateUser(double timeTakenToGenerateUser) { this.timeTakenToGenerateUser = timeTakenToGenerateUser; }

    public double getTotalTimeTakenToConnect() { return totalTimeTakenToConnect; }

    public void setTotalTimeTakenToConnect(double totalTimeTakenToConnect) { this.totalTimeTakenToConnect = totalTimeTakenToConnect; }

    public void setIperfConnectionSpeed(String iperfConnectionSpeed) { this.iperfConnectionSpeed = iperfConnectionSpeed; }

    /**
     * Overwrites the PREMIUM default; there is no getter, so the public field is the only way to
     * read the value back.
     */
    public void setAtomUserType(UserType atomUserType) { this.atomUserType = atomUserType; }

    public Channel getChannel() { return channel; }

    public void setChannel(Channel channel) { this.channel = channel; }

    public Protocol getProtocol() { return protocol; }

    public void setProtocol(Protocol protocol) { this.protocol = protocol; }

    public Protocol getRecommendedProtocol() { return recommendedProtocol; }

    public void setRecommendedProtocol(Protocol recommendedProtocol) { this.recommendedProtocol = recommendedProtocol; }

    public Location getRecommendedLocation() { return recommendedLocation; }

    public void setRecommendedLocation(Location recommendedLocation) { this.recommendedLocation = recommendedLocation; }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setProvidedFilters(List<ServerFilter> providedFilters) { this.providedFilters = providedFilters; }

    public ConnectionType getConnectionType() { return connectionType; }

    public void setConnectionType(ConnectionType connectionType) { this.connectionType = connectionType; }

    public DisconnectionMethodType getDisconnectionMethodType() { return disconnectionMethodType; }

    public void setDisconnectionMethodType(DisconnectionMethodType disconnectionMethodType) { this.disconnectionMethodType = disconnectionMethodType; }

    public IP2LocationResponse getIp2LocationResponse() { return ip2LocationResponse; }

    public void setIp2LocationResponse(IP2LocationResponse ip2LocationResponse) { this.ip2LocationResponse = ip2LocationResponse; }
}
