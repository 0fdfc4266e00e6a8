/*
 * Holds one proxy channel row as a Realm model: descriptive strings keyed by a unique id, a
 * position and status, a free flag, and two lists linking it to protocols and proxy failovers.
 * Public getters and setters forward to realmGet$ and realmSet$ methods that on a plain instance
 * only read or write the fields, while a managed RealmObjectProxy instance overrides them to use
 * the database. The repository copies these scalar fields one by one when it stores a channel, and
 * its protocol query walks the protocols list here.
 */
package com.valvanex.db.dbModels.proxyChannels;

import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.proxyFailovers.ProxyFailoversTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

public class ProxyChannelsTable extends RealmObject {
    private String category_id;
    private String category_name;

    /**
     * Primary key: unique across channel rows; the repository creates rows with it, deletes and
     * looks them up by it, and de-duplicates protocol query results on it.
     */
    @PrimaryKey
    private String id;
    private String channel_url;
    private String icon_url;
    private String package_name_android_tv;
    private String package_name_android;
    private String package_name_amazon_fs;

    /**
     * Boxed, so it may be null. The protocol query sorts ascending on it, while
     * deleteProxyChannelByPosition ignores it and works by result index.
     */
    private Integer order;
    private Integer status;

    /**
     * Primitive int, unlike order and status: it can't hold null and starts at 0 on a new object.
     */
    private int is_free;

    private String name;

    /**
     * Plain RealmList, not a backlink: a channel matches the repository's protocols.id query only
     * when the protocol has been added to this list, whatever ProtocolTable's own
     * proxyChannelsTables list holds.
     */
    private RealmList<ProtocolTable> protocols;
    /**
     * Likewise one-way; adding a channel to a failover through the repository fills the failover's
     * list but leaves this one empty.
     */
    private RealmList<ProxyFailoversTable> proxyFailoversTables;

    public ProxyChannelsTable() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Both lists start empty so getters on a new unmanaged object return a list rather than
        // null.
        realmSet$proxyFailoversTables(new RealmList<ProxyFailoversTable>());
        realmSet$protocols(new RealmList<ProtocolTable>());
    }

    public RealmList<ProxyFailoversTable> getProxyFailoversTables() {
        return realmGet$proxyFailoversTables();
    }

    public void setProxyFailoversTables(RealmList<ProxyFailoversTable> proxyFailoversTables) {
        realmSet$proxyFailoversTables(proxyFailoversTables);
    }

    public RealmList<ProtocolTable> getProtocols() {
        return realmGet$protocols();
    }

    public void setProtocols(RealmList<ProtocolTable> protocols) {
        realmSet$protocols(protocols);
    }

    public Integer getStatus() {
        return realmGet$status();
    }

    public void setStatus(Integer status) {
        realmSet$status(status);
    }

    /**
     * May return null, so unboxing the result into an int throws NullPointerException.
     */
    public Integer getOrder() {
        return realmGet$order();
    }

    public void setOrder(Integer order) {
        realmSet$order(order);
    }

    public String getChannel_url() {
        return realmGet$channel_url();
    }

    public void setChannel_url(String channel_url) {
        realmSet$channel_url(channel_url);
    }

    public String getCategory_name() {
        return realmGet$category_name();
    }

    public void setCategory_name(String category_name) {
        realmSet$category_name(category_name);
    }

    public String getCategory_id() {
        return realmGet$category_id();
    }

    public void setCategory_id(String category_id) {
        realmSet$category_id(category_id);
    }

    public int getIs_free() {
        return realmGet$is_free();
    }

    public void setIs_free(int is_free) {
        realmSet$is_free(is_free);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getIcon_url() {
        return realmGet$icon_url();
    }

    public void setIcon_url(String icon_url) {
        realmSet$icon_url(icon_url);
    }

    public String getPackage_name_amazon_fs() {
        return realmGet$package_name_amazon_fs();
    }

    public void setPackage_name_amazon_fs(String package_name_amazon_fs) {
        realmSet$package_name_amazon_fs(package_name_amazon_fs);
    }

    public String getPackage_name_android() {
        return realmGet$package_name_android();
    }

    public void setPackage_name_android(String package_name_android) {
        realmSet$package_name_android(package_name_android);
    }

    public String getPackage_name_android_tv() {
        return realmGet$package_name_android_tv();
    }

    public void setPackage_name_android_tv(String package_name_android_tv) {
        realmSet$package_name_android_tv(package_name_android_tv);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    // realmGet$ / realmSet$ accessors
    // =======================================

    public String realmGet$category_id() {
        // Unmanaged path: the field is returned directly, while a managed proxy serves this value
        // from the database instead.
        return category_id;
    }

    public String realmGet$category_name() {
        return category_name;
    }

    public String realmGet$channel_url() {
        return channel_url;
    }

    public String realmGet$icon_url() {
        return icon_url;
    }

    public String realmGet$id() {
        return id;
    }

    public int realmGet$is_free() {
        return is_free;
    }

    public String realmGet$name() {
        return name;
    }

    public Integer realmGet$order() {
        return order;
    }

    public String realmGet$package_name_amazon_fs() {
        return package_name_amazon_fs;
    }

    public String realmGet$package_name_android() {
        return package_name_android;
    }

    public String realmGet$package_name_android_tv() {
        return package_name_android_tv;
    }

    public RealmList realmGet$protocols() {
        return protocols;
    }

    public RealmList realmGet$proxyFailoversTables() {
        return proxyFailoversTables;
    }

    public Integer realmGet$status() {
        return status;
    }

    public void realmSet$category_id(String category_id) {
        this.category_id = category_id;
    }

    public void realmSet$category_name(String category_name) {
        this.category_name = category_name;
    }

    public void realmSet$channel_url(String channel_url) {
        this.channel_url = channel_url;
    }

    public void realmSet$icon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$is_free(int is_free) {
        this.is_free = is_free;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$order(Integer order) {
        this.order = order;
    }

    public void realmSet$package_name_amazon_fs(String package_name_amazon_fs) {
        this.package_name_amazon_fs = package_name_amazon_fs;
    }

    public void realmSet$package_name_android(String package_name_android) {
        this.package_name_android = package_name_android;
    }

    public void realmSet$package_name_android_tv(String package_name_android_tv) {
        this.package_name_android_tv = package_name_android_tv;
    }

    /**
     * Stores the reference without copying or checks; null here makes getProtocols return null.
     */
    public void realmSet$protocols(RealmList protocols) {
        this.protocols = protocols;
    }

    public void realmSet$proxyFailoversTables(RealmList proxyFailoversTables) {
        this.proxyFailoversTables = proxyFailoversTables;
    }

    public void realmSet$status(Integer status) {
        this.status = status;
    }

}
