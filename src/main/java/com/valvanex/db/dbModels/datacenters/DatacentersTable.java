/*
 * Defines the stored datacenter record: a string primary key plus four string columns. Each public
 * getter and setter goes through a matching realmGet$ or realmSet$ method, which on this class
 * reads or writes the plain field. A subclass that overrides those methods therefore changes what
 * every public accessor sees.
 */
package com.valvanex.db.dbModels.datacenters;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.internal.RealmObjectProxy;

/**
 * Stored datacenter row. id is the key the repository passes to createObject; the other four
 * strings are copied across field by field.
 */
public class DatacentersTable extends RealmObject {
    /**
     * No two rows can share an id. It is the value DatacentersRepository passes to createObject
     * and later matches with equalTo on "id".
     */
    @PrimaryKey
    private String id;

    private String name;
    private String status;
    private String ping_ip_address;
    private String host_name;

    /**
     * This check is false for a plain DatacentersTable. It holds only when the runtime object is a
     * subclass implementing RealmObjectProxy.
     */
    public DatacentersTable() {
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public String getHost_name() {
        return realmGet$host_name();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPing_ip_address() {
        return realmGet$ping_ip_address();
    }

    public String getStatus() {
        return realmGet$status();
    }

    /**
     * These accessors touch only the Java fields. On a plain instance nothing is stored until the
     * repository copies the values into a managed object.
     */
    public String realmGet$host_name() {
        return host_name;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$ping_ip_address() {
        return ping_ip_address;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$host_name(String host_name) {
        this.host_name = host_name;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$ping_ip_address(String ping_ip_address) {
        this.ping_ip_address = ping_ip_address;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public void setHost_name(String host_name) {
        realmSet$host_name(host_name);
    }

    /**
     * The repository never calls setId; the key is fixed when createObject runs.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPing_ip_address(String ping_ip_address) {
        realmSet$ping_ip_address(ping_ip_address);
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }
}
