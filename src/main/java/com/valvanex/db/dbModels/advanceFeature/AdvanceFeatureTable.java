/*
 * The Realm model for an advance feature: a String primary key, five String fields, and lists that
 * link the feature to countries, purposes and failovers. Each public getter and setter delegates
 * to a matching realmGet$ or realmSet$ method, and only those methods touch the fields directly.
 * The repository's lookups by country, purpose or failover read the lists held on those parent
 * rows, not the lists declared here.
 */
package com.valvanex.db.dbModels.advanceFeature;

import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

/**
 * Advance feature record with scalar fields and three relation lists. Getters and setters go
 * through the realmGet$ and realmSet$ methods, so a subclass that overrides them changes what the
 * getters return.
 */
public class AdvanceFeatureTable extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private String slug;
    private String status;
    /**
     * The timestamps are plain Strings; nothing here parses them or checks their format.
     */
    private String created_at;
    private String updated_at;
    private RealmList<CountriesTable> countries;
    private RealmList<PurposeTable> purposes;
    private RealmList<FailoversTable> failovers;

    /**
     * The relation lists start empty rather than null, so getCountries, getPurposes and
     * getFailovers on a new instance return an empty RealmList.
     */
    public AdvanceFeatureTable() {
        // This runs only when the object is a RealmObjectProxy, and it runs before the three
        // realmSet$ calls, so any override of those calls runs with the object context already
        // injected.
        if(this instanceof RealmObjectProxy) { ((RealmObjectProxy) this).realm$injectObjectContext(); }
        realmSet$countries(new RealmList<>());
        realmSet$purposes(new RealmList<>());
        realmSet$failovers(new RealmList<>());
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public RealmList<CountriesTable> getCountries() {
        return realmGet$countries();
    }

    /**
     * On this class it replaces the list reference, so passing null makes getCountries return null
     * instead of the empty list the constructor set.
     */
    public void setCountries(RealmList<CountriesTable> countries) {
        realmSet$countries(countries);
    }

    public RealmList<PurposeTable> getPurposes() {
        return realmGet$purposes();
    }

    public void setPurposes(RealmList<PurposeTable> purposes) {
        realmSet$purposes(purposes);
    }

    public RealmList<FailoversTable> getFailovers() {
        return realmGet$failovers();
    }

    public void setFailovers(RealmList<FailoversTable> failovers) {
        realmSet$failovers(failovers);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getSlug() {
        return realmGet$slug();
    }

    public void setSlug(String slug) {
        realmSet$slug(slug);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getCreated_at() {
        return realmGet$created_at();
    }

    public void setCreated_at(String created_at) {
        realmSet$created_at(created_at);
    }

    public String getUpdated_at() {
        return realmGet$updated_at();
    }

    public void setUpdated_at(String updated_at) {
        realmSet$updated_at(updated_at);
    }

    /**
     * The primary key: addAdvanceFeature creates the row by it, and the delete and get methods look
     * rows up by it.
     */
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    /**
     * These accessors use the raw RealmList type, and the typed getters return it without any
     * runtime check. A list of the wrong element type stored here fails only when one of its
     * elements is read.
     */
    public RealmList realmGet$countries() {
        return countries;
    }

    public void realmSet$countries(RealmList countries) {
        this.countries = countries;
    }

    public RealmList realmGet$purposes() {
        return purposes;
    }

    public void realmSet$purposes(RealmList purposes) {
        this.purposes = purposes;
    }

    public RealmList realmGet$failovers() {
        return failovers;
    }

    public void realmSet$failovers(RealmList failovers) {
        this.failovers = failovers;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$slug() {
        return slug;
    }

    public void realmSet$slug(String slug) {
        this.slug = slug;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public String realmGet$created_at() {
        return created_at;
    }

    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    public String realmGet$updated_at() {
        return updated_at;
    }

    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
