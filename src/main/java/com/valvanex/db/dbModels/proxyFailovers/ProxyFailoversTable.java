package com.valvanex.db.dbModels.proxyFailovers;

import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;

import io.realm.s;

import unnamed.dr3;
import unnamed.jr3;
import unnamed.pa5;

/**
 * One failover row, with id, failover_id and failover strings, which stay null until set, and two
 * link lists. addProxyFailover copies only the two non-id strings.
 */
public class ProxyFailoversTable extends s implements pa5 {

    private String id;
    private String failover_id;
    private String failover;
    private dr3<ProtocolTable> protocols;
    private dr3<ProxyChannelsTable> proxyChannelsTable;


    public ProxyFailoversTable() {
        if (this instanceof jr3) {
            ((jr3) this).b();
        }
        // Both lists start empty so the getters return a list on a new object. A setter given null
        // undoes this.
        realmSet$protocols(new dr3<>());
        realmSet$proxyChannelsTable(new dr3<>());
    }

    /**
     * Getters and setters go through the realmGet$/realmSet$ pair instead of the field. A subclass
     * that overrides the pair therefore changes what every accessor reads and writes.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getFailover_id() {
        return realmGet$failover_id();
    }

    public void setFailover_id(String failover_id) {
        this.realmSet$failover_id(failover_id);
    }

    public String getFailover() {
        return realmGet$failover();
    }

    public void setFailover(String failover) {
        this.realmSet$failover(failover);
    }

    public dr3<ProtocolTable> getProtocols() {
        return realmGet$protocols();
    }

    public void setProtocols(dr3<ProtocolTable> protocols) {
        this.realmSet$protocols(protocols);
    }

    public dr3<ProxyChannelsTable> getProxyChannelsTable() {
        return realmGet$proxyChannelsTable();
    }

    public void setProxyChannelsTable(dr3<ProxyChannelsTable> proxyChannelsTable) {
        this.realmSet$proxyChannelsTable(proxyChannelsTable);
    }

    @Override
    public String realmGet$id() {
        return id;  // ✅ Interface અનુસાર ફિલ્ડ રીટર્ન કરો
    }

    public void realmSet$id(String id) {
        this.id = id;  // ✅ રિયેલમ સેટર
    }

    @Override
    public String realmGet$failover_id() {
        return failover_id;
    }

    public void realmSet$failover_id(String failover_id) {
        this.failover_id = failover_id;
    }

    @Override
    public String realmGet$failover() {
        return failover;
    }

    public void realmSet$failover(String failover) {
        this.failover = failover;
    }

    @Override
    public dr3 realmGet$protocols() {
        return protocols;
    }

    /**
     * This takes a raw dr3, so nothing checks the element type when a list is stored. getProtocols
     * still returns it as dr3<ProtocolTable>.
     */
    public void realmSet$protocols(dr3 protocols) {
        this.protocols = protocols;
    }

    @Override
    public dr3 realmGet$proxyChannelsTable() {
        return proxyChannelsTable;
    }

    public void realmSet$proxyChannelsTable(dr3 proxyChannelsTable) {
        this.proxyChannelsTable = proxyChannelsTable;
    }
}
