package com.lorrovia.sdk.android.data.model.speedtest;

import com.google.gson.annotations.SerializedName;
import com.lorrovia.core.models.UserType;

/**
 * A server to dial, as the speed test API or the local inventory gives it.
 */
public class Server {
    @SerializedName("protocol")
    private String protocol;
    @SerializedName("host")
    private String host;
    /**
     * Stored as text, not as a number; a caller that needs a numeric port must parse it.
     */
    @SerializedName("port_number")
    private String portNumber;
    @SerializedName("speed_test_method")
    private String speedTestMethod;
    @SerializedName("configuration_version")
    private String configurationVersion;
    @SerializedName("configuration")
    private String configuration;
    /**
     * An int flag, not a boolean; with the no-argument constructor Gson leaves it 0 when the JSON
     * lacks the field.
     */
    @SerializedName("is_multiport")
    private int multiPort;
    @SerializedName("server_type")
    private String serverType;
    @SerializedName("protocol_ip")
    private String protocolIP;
    @SerializedName("acknowledgement_server")
    private String acknowledgementServer;
    @SerializedName("ovpn_obf")
    private int ovpnObf;
    @SerializedName("is_hybrid")
    private int hybrid;
    @SerializedName("ip_translation")
    private int ipTranslation;
    @SerializedName("qr_server")
    private int qrServer;
    @SerializedName("filter_success")
    private boolean filterSuccess;
    @SerializedName("is_experiment_server")
    private int experimentServer;
    @SerializedName("wireguard_configuration")
    private String wireguardConfiguration;
    @SerializedName("server_group")
    private String serverGroup;
    @SerializedName("nas_identifier")
    private String nasIdentifier;
    @SerializedName("iperf_port_range")
    private String iperfPortRange;
    @SerializedName("iperf_client_status")
    private int iperfClientStatus;
    @SerializedName("iperf_client_ip")
    private String iperfClientIp;
    @SerializedName("is_freemium")
    private boolean freemium;

    /**
     * The constructor Gson can use; every field starts at null, 0 or false until parsed values are
     * set.
     */
    public Server() {
    }

    /**
     * Copies every field, including those with no setter such as protocolIP,
     * wireguardConfiguration and serverGroup; a field added to the class must be added here too,
     * or copies will lose it without any error.
     */
    public Server(Server other) {
        this.protocol = other.protocol;
        this.host = other.host;
        this.portNumber = other.portNumber;
        this.speedTestMethod = other.speedTestMethod;
        this.configurationVersion = other.configurationVersion;
        this.configuration = other.configuration;
        this.multiPort = other.multiPort;
        this.serverType = other.serverType;
        this.protocolIP = other.protocolIP;
        this.acknowledgementServer = other.acknowledgementServer;
        this.ovpnObf = other.ovpnObf;
        this.hybrid = other.hybrid;
        this.ipTranslation = other.ipTranslation;
        this.qrServer = other.qrServer;
        this.filterSuccess = other.filterSuccess;
        this.experimentServer = other.experimentServer;
        this.wireguardConfiguration = other.wireguardConfiguration;
        this.serverGroup = other.serverGroup;
        this.nasIdentifier = other.nasIdentifier;
        this.iperfPortRange = other.iperfPortRange;
        this.iperfClientStatus = other.iperfClientStatus;
        this.iperfClientIp = other.iperfClientIp;
        this.freemium = other.freemium;
    }

    public String getProtocol() { return protocol; }

    public void setProtocol(String protocol) { this.protocol = protocol; }

    public String getHost() { return host; }

    public void setHost(String host) { this.host = host; }

    public String getPortNumber() { return portNumber; }

    public void setPortNumber(String portNumber) { this.portNumber = portNumber; }

    public String getSpeedTestMethod() { return speedTestMethod; }

    public void setSpeedTestMethod(String speedTestMethod) { this.speedTestMethod = speedTestMethod; }

    public String getConfigurationVersion() { return configurationVersion; }

    public void setConfigurationVersion(String configurationVersion) { this.configurationVersion = configurationVersion; }

    public String getConfiguration() { return configuration; }

    public void setConfiguration(String configuration) { this.configuration = configuration; }

    public int getMultiPort() { return multiPort; }

    public void setMultiPort(int multiPort) { this.multiPort = multiPort; }

    public String getServerType() { return serverType; }

    public void setServerType(String serverType) { this.serverType = serverType; }

    public String getProtocolIP() { return protocolIP; }

    public String getAcknowledgementServer() { return acknowledgementServer; }

    public void setAcknowledgementServer(String acknowledgementServer) { this.acknowledgementServer = acknowledgementServer; }

    public int getOvpnObf() { return ovpnObf; }

    public void setOvpnObf(int ovpnObf) { this.ovpnObf = ovpnObf; }

    /**
     * Returns the raw int flag, not a boolean, despite the is-prefix.
     */
    public int isHybrid() { return hybrid; }

    public int getIpTranslation() { return ipTranslation; }

    public void setIpTranslation(int ipTranslation) { this.ipTranslation = ipTranslation; }

    public int getQrServer() { return qrServer; }

    public void setQrServer(int qrServer) { this.qrServer = qrServer; }

    public boolean isFilterSuccess() { return filterSuccess; }

    /**
     * Also the raw int flag, not a boolean.
     */
    public int isExperimentServer() { return experimentServer; }

    public String getWireguardConfiguration() { return wireguardConfiguration; }

    public String getServerGroup() { return serverGroup; }

    public String getNasIdentifier() { return nasIdentifier; }

    public String getIperfPortRange() { return iperfPortRange; }

    public int getIperfClientStatus() { return iperfClientStatus; }

    public String getIperfClientIp() { return iperfClientIp; }

    /**
     * Only the JSON flag; the overload below also weighs the user type and a hybrid value.
     */
    public boolean isFreemium() { return freemium; }

    /** A free user may dial only free servers; a hybrid server counts as free. */
    public boolean isFreemium(UserType userType, int hybrid) {
        // True for any user type other than FREEMIUM; for FREEMIUM only when this server's flag is
        // set or the hybrid argument is 1. The hybrid value comes from the caller, not from this
        // object's own field: a FREEMIUM user with freemium false gets false for hybrid 0 and true
        // for hybrid 1.
        return userType != UserType.FREEMIUM || freemium || hybrid == 1;
    }
}
