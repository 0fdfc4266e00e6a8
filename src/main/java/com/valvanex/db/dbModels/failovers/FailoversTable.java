package com.valvanex.db.dbModels.failovers;

import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.s;

import unnamed.dr3;
import unnamed.jr3;
import unnamed.la5;

/**
 * One failover row: a String id, failover and failover_id, plus six lists linking it to cities,
 * protocols, purposes, countries, advance features and proxy channels.
 */
public class FailoversTable extends s implements la5 {

    /**
     * These fields are read and written only through the realmGet$ and realmSet$ methods below;
     * the public accessors never touch them directly.
     */
    private String id;
    private String failover;
    private String failover_id;
    private dr3<CitiesTable> cities;
    private dr3<ProtocolTable> protocols;
    private dr3<PurposeTable> purposes;
    private dr3<CountriesTable> countries;
    private dr3<AdvanceFeatureTable> advanceFeatures;
    private dr3<ProxyChannelsTable> proxyChannelsTable;

    /**
     * Every list field starts as a new empty dr3, so a freshly built object hands back non-null
     * lists until a setter stores null.
     */
    public FailoversTable() {
        // Realm proxy subclasses need their state initialised first
        if (this instanceof jr3) {
            ((jr3) this).b();
        }
        // These calls go through the overridable realmSet$ methods, not the fields, so a subclass
        // that overrides them receives the initial lists too.
        realmSet$cities(new dr3());
        realmSet$protocols(new dr3());
        realmSet$purposes(new dr3());
        realmSet$countries(new dr3());
        realmSet$advanceFeatures(new dr3());
        realmSet$proxyChannelsTable(new dr3());
    }

    /**
     * Each public getter and setter delegates to its realmGet$ or realmSet$ counterpart; keep new
     * accessors in that form so an overriding subclass sees every read and write.
     */
    public dr3<AdvanceFeatureTable> getAdvanceFeatures() {
        return realmGet$advanceFeatures();
    }

    public void setAdvanceFeatures(dr3<AdvanceFeatureTable> advanceFeatures) {
        realmSet$advanceFeatures(advanceFeatures);
    }


    public dr3<CitiesTable> getCities() {
        return realmGet$cities();
    }

    public void setCities(dr3<CitiesTable> cities) {
        realmSet$cities(cities);
    }

    public dr3<CountriesTable> getCountries() {
        return realmGet$countries();
    }

    public void setCountries(dr3<CountriesTable> countries) {
        realmSet$countries(countries);
    }

    public String getFailover() {
        return realmGet$failover();
    }

    public void setFailover(String failover) {
        realmSet$failover(failover);
    }

    public String getFailover_id() {
        return realmGet$failover_id();
    }

    public void setFailover_id(String failover_id) {
        realmSet$failover_id(failover_id);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public dr3<ProtocolTable> getProtocols() {
        return realmGet$protocols();
    }

    public void setProtocols(dr3<ProtocolTable> protocols) {
        realmSet$protocols(protocols);
    }

    public dr3<ProxyChannelsTable> getProxyChannelsTable() {
        return realmGet$proxyChannelsTable();
    }

    public void setProxyChannelsTable(dr3<ProxyChannelsTable> proxyChannelsTable) {
        realmSet$proxyChannelsTable(proxyChannelsTable);
    }

    public dr3<PurposeTable> getPurposes() {
        return realmGet$purposes();
    }

    public void setPurposes(dr3<PurposeTable> purposes) {
        realmSet$purposes(purposes);
    }

    /**
     * These la5 overrides are the only code that reads or assigns the fields.
     */
    @Override
    public dr3 realmGet$advanceFeatures() {
        return advanceFeatures;
    }

    @Override
    public dr3 realmGet$cities() {
        return cities;
    }

    @Override
    public dr3 realmGet$countries() {
        return countries;
    }

    @Override
    public String realmGet$failover() {
        return failover;
    }

    @Override
    public String realmGet$failover_id() {
        return failover_id;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public dr3 realmGet$protocols() {
        return protocols;
    }

    @Override
    public dr3 realmGet$proxyChannelsTable() {
        return proxyChannelsTable;
    }

    @Override
    public dr3 realmGet$purposes() {
        return purposes;
    }

    @Override
    public void realmSet$advanceFeatures(dr3 advanceFeatures) {
        this.advanceFeatures = advanceFeatures;
    }

    @Override
    public void realmSet$cities(dr3 cities) {
        this.cities = cities;
    }

    @Override
    public void realmSet$countries(dr3 countries) {
        this.countries = countries;
    }

    @Override
    public void realmSet$failover(String failover) {
        this.failover = failover;
    }

    @Override
    public void realmSet$failover_id(String failover_id) {
        this.failover_id = failover_id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$protocols(dr3 protocols) {
        this.protocols = protocols;
    }

    @Override
    public void realmSet$proxyChannelsTable(dr3 proxyChannelsTable) {
        this.proxyChannelsTable = proxyChannelsTable;
    }

    @Override
    public void realmSet$purposes(dr3 purposes) {
        this.purposes = purposes;
    }


}
