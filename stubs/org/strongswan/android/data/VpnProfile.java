// Stand-in for strongSwan's VpnProfile: the IKEv2 profile the SDK fills in before handing it to charon.
package org.strongswan.android.data;

import java.util.UUID;

public class VpnProfile {
    private long id = -1;
    private UUID uuid;
    private String name, gateway, remoteId, certificateAlias, excludedSubnets, username, password;
    private Integer mtu, port, splitTunneling;
    private VpnType vpnType;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /**
     * UUID, remote id, certificate alias, excluded subnets, MTU, port and split tunnelling are
     * stored here with no getters; strongSwan's profile reads each of them back.
     */
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGateway() { return gateway; }
    public void setGateway(String gateway) { this.gateway = gateway; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    public void setCertificateAlias(String alias) { this.certificateAlias = alias; }
    public void setExcludedSubnets(String excludedSubnets) { this.excludedSubnets = excludedSubnets; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public void setMTU(Integer mtu) { this.mtu = mtu; }
    public void setPort(Integer port) { this.port = port; }
    public void setSplitTunneling(Integer splitTunneling) { this.splitTunneling = splitTunneling; }
    public VpnType getVpnType() { return vpnType; }
    public void setVpnType(VpnType vpnType) { this.vpnType = vpnType; }
}
