package com.valvanex.db.dbModels.mixpanel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.internal.RealmObjectProxy;

/**
 * Row with a String id and name; MixpanelRepository creates rows by id and copies only the name.
 */
public class MixpanelTable extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;

    /**
     * There are no list fields here, so nothing needs initialising after the RealmObjectProxy step.
     */
    public MixpanelTable() {
        // Realm proxy subclasses need their state initialised first
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

}
