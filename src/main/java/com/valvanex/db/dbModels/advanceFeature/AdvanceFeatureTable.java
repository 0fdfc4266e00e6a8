package com.valvanex.db.dbModels.advanceFeature;

import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.s;

import unnamed.dr3;
import unnamed.ga5;
import unnamed.jr3;

/**
 * Advance feature record with scalar fields and three relation lists. Getters and setters go
 * through the realmGet$ and realmSet$ methods. The realmGet$ methods override ga5, so a subclass
 * that overrides them changes what the getters return.
 */
public class AdvanceFeatureTable extends s implements ga5 {
    private String id;
    private String name;
    private String slug;
    private String status;
    /**
     * created_at and updated_at are held as strings, and addAdvanceFeature copies them unchanged
     * without parsing.
     */
    private String created_at;
    private String updated_at;
    private dr3<CountriesTable> countries;
    private dr3<PurposeTable> purposes;
    private dr3<FailoversTable> failovers;

    /**
     * The relation lists start empty rather than null, so getCountries, getPurposes and
     * getFailovers on a new instance return an empty dr3.
     */
    public AdvanceFeatureTable() {
        if(this instanceof jr3) { ((jr3)this).b(); }
        realmSet$countries(new dr3<>());
        realmSet$purposes(new dr3<>());
        realmSet$failovers(new dr3<>());
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public dr3<CountriesTable> getCountries() {
        return realmGet$countries();
    }

    public void setCountries(dr3<CountriesTable> countries) {
        realmSet$countries(countries);
    }

    public dr3<PurposeTable> getPurposes() {
        return realmGet$purposes();
    }

    public void setPurposes(dr3<PurposeTable> purposes) {
        realmSet$purposes(purposes);
    }

    public dr3<FailoversTable> getFailovers() {
        return realmGet$failovers();
    }

    public void setFailovers(dr3<FailoversTable> failovers) {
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
     * This class does not enforce unique ids, yet addAdvanceFeature and the delete and get methods
     * all look rows up by this value.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public dr3 realmGet$countries() {
        return countries;
    }

    public void realmSet$countries(dr3 countries) {
        this.countries = countries;
    }

    @Override
    public dr3 realmGet$purposes() {
        return purposes;
    }

    public void realmSet$purposes(dr3 purposes) {
        this.purposes = purposes;
    }

    @Override
    public dr3 realmGet$failovers() {
        return failovers;
    }

    public void realmSet$failovers(dr3 failovers) {
        this.failovers = failovers;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$slug() {
        return slug;
    }

    public void realmSet$slug(String slug) {
        this.slug = slug;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
