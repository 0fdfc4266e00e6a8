package com.valvanex.db.dbModels.mixpanel;

import io.realm.s;

import unnamed.jr3;
import unnamed.ma5;

/**
 * Row with a String id and name; MixpanelRepository creates rows by id and copies only the name.
 */
public class MixpanelTable extends s implements ma5 {

    private String id;
    private String name;

    /**
     * There are no list fields here, so nothing needs initialising after the jr3 step.
     */
    public MixpanelTable() {
        // Realm proxy subclasses need their state initialised first
        if (this instanceof jr3) {
            ((jr3) this).b();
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

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

}
