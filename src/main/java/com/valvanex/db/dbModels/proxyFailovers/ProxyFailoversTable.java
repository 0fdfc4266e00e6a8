/*
 * Holds one proxy failover record for Realm: a String primary key, two String values, and two
 * lists linking it to ProtocolTable and ProxyChannelsTable rows. Every public getter and setter
 * delegates to a matching realmGet$ or realmSet$ method, and each of those reads or writes its
 * Java field directly.
 */
package com.valvanex.db.dbModels.proxyFailovers;

import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

public class ProxyFailoversTable extends RealmObject {

    /**
     * Primary key passed to createObject by ProxyFailoversRepository; a second row with the same
     * id cannot be created.
     */
    @PrimaryKey
    private String id;
    private String failover_id;
    private String failover;
    /**
     * getAllProxyFailoversByProxyChannelIdAndProtocol queries protocols and proxyChannelsTable
     * through their field names, so renaming either field breaks those query strings.
     */
    private RealmList<ProtocolTable> protocols;
    private RealmList<ProxyChannelsTable> proxyChannelsTable;


    /**
     * The context injection runs first, and only for a RealmObjectProxy. After that, both lists
     * are set to new empty RealmLists, so an instance made with new starts with non-null lists.
     */
    public ProxyFailoversTable() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$protocols(new RealmList<>());
        realmSet$proxyChannelsTable(new RealmList<>());
    }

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

    public RealmList<ProtocolTable> getProtocols() {
        return realmGet$protocols();
    }

    public void setProtocols(RealmList<ProtocolTable> protocols) {
        this.realmSet$protocols(protocols);
    }

    public RealmList<ProxyChannelsTable> getProxyChannelsTable() {
        return realmGet$proxyChannelsTable();
    }

    public void setProxyChannelsTable(RealmList<ProxyChannelsTable> proxyChannelsTable) {
        this.realmSet$proxyChannelsTable(proxyChannelsTable);
    }

    public String realmGet$id() {
        return id;  // ✅ Interface અનુસાર ફિલ્ડ રીટર્ન કરો
    }

    public void realmSet$id(String id) {
        this.id = id;  // ✅ રિયેલમ સેટર
    }

    public String realmGet$failover_id() {
        return failover_id;
    }

    public void realmSet$failover_id(String failover_id) {
        this.failover_id = failover_id;
    }

    public String realmGet$failover() {
        return failover;
    }

    public void realmSet$failover(String failover) {
        this.failover = failover;
    }

    public RealmList realmGet$protocols() {
        return protocols;
    }

    /**
     * This takes a raw RealmList, so nothing checks the element type when a list is stored.
     * getProtocols still returns it as RealmList<ProtocolTable>.
     */
    public void realmSet$protocols(RealmList protocols) {
        this.protocols = protocols;
    }

    public RealmList realmGet$proxyChannelsTable() {
        return proxyChannelsTable;
    }

    public void realmSet$proxyChannelsTable(RealmList proxyChannelsTable) {
        this.proxyChannelsTable = proxyChannelsTable;
    }
}
