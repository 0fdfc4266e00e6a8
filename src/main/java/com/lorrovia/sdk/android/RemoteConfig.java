/*
 * Gson model of the remote settings: each field is filled from the JSON key named in its
 * annotation and read back through a plain getter. The class declares no constructor and no field
 * initializers. A key missing from the JSON therefore leaves its field at 0, or at null for the
 * string and the list.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Settings the SDK reads from remoteconfig.json: the unable-to-browse ping session, DNS names to
 * reach over IPv4 only, optimization on network change, the WireGuard timeout and the obfuscated
 * default ports. A new instance holds the defaults used until a file is loaded.
 */
public class RemoteConfig {
    @SerializedName("session_interval_in_seconds")
    private int sessionIntervalInSeconds;
    @SerializedName("session_reinitiate_factor")
    private int sessionReinitiateFactor;
    @SerializedName("threshold_level_for_data_loss_percentage")
    private int thresholdLevelForDataLossPercentage;
    @SerializedName("packet_count")
    private int packetCount;
    @SerializedName("ping_interval_in_seconds")
    private int pingIntervalInSeconds;
    @SerializedName("public_server_ping_address")
    private String publicServerPingAddress;
    /**
     * Host names that Common.isIPv4SupportedDNS checks a host against, either by equality ignoring
     * case or by the host ending in a dot plus the entry.
     */
    @SerializedName("ipv4_supported_dns")
    private List<String> ipv4SupportedDNS;
    /**
     * An int flag, not a boolean; its getter returns the raw number, so callers decide which
     * values mean enabled.
     */
    @SerializedName("optimization_on_network_change_enable")
    private int optimizationOnNetworkChangeEnable;
    @SerializedName("optimization_time_interval_in_seconds")
    private int optimizationTimeIntervalInSeconds;
    /**
     * Whole seconds, like the other interval fields here.
     */
    @SerializedName("timeout_for_wireguard_in_seconds")
    private int timeoutForWireGuardInSeconds;
    /**
     * Plain port numbers, 0 when the JSON leaves them out.
     */
    @SerializedName("default_port_for_obfuscated_udp")
    private int defaultPortForObfuscatedUDP;
    @SerializedName("default_port_for_obfuscated_tcp")
    private int defaultPortForObfuscatedTCP;

    public int getSessionIntervalInSeconds() { return sessionIntervalInSeconds; }

    public int getSessionReinitiateFactor() { return sessionReinitiateFactor; }

    public int getThresholdLevelForDataLossPercentage() { return thresholdLevelForDataLossPercentage; }

    public int getPacketCount() { return packetCount; }

    public int getPingIntervalInSeconds() { return pingIntervalInSeconds; }

    public String getPublicServerPingAddress() { return publicServerPingAddress; }

    public List<String> getIpv4SupportedDNS() { return ipv4SupportedDNS; }

    public int isOptimizationOnNetworkChangeEnable() { return optimizationOnNetworkChangeEnable; }

    public int getOptimizationTimeIntervalInSeconds() { return optimizationTimeIntervalInSeconds; }

    public int getTimeoutForWireGuardInSeconds() { return timeoutForWireGuardInSeconds; }

    public int getDefaultPortForObfuscatedUDP() { return defaultPortForObfuscatedUDP; }

    public int getDefaultPortForObfuscatedTCP() { return defaultPortForObfuscatedTCP; }
}
