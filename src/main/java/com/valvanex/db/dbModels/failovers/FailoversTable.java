/*
 * Realm model for one failover row: a string primary key, two string values, and six lists linking
 * it to city, protocol, purpose, country, advance-feature and proxy-channel rows. Every public
 * getter and setter forwards to a matching realmGet$ or realmSet$ method. A RealmObjectProxy
 * subclass that overrides those methods turns the same calls into reads and writes on the stored
 * row. ProtocolRepository finds a row by its id and reads its protocol list through this class.
 */
package com.valvanex.db.dbModels.failovers;

import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

public class FailoversTable extends RealmObject {

    /**
     * Realm keeps id unique across FailoversTable rows, and createObject with an id that is
     * already present throws. ProtocolRepository finds a failover by matching the string field
     * "id".
     */
    @PrimaryKey
    private String id;
    /**
     * These are plain string columns; nothing in this class checks them or ties failover_id to id.
     */
    private String failover;
    private String failover_id;
    /**
     * On a managed object each RealmList holds references to rows of the named table. The same
     * city row can sit in the lists of many failovers, and an edit to that row shows through every
     * one of them.
     */
    private RealmList<CitiesTable> cities;
    private RealmList<ProtocolTable> protocols;
    private RealmList<PurposeTable> purposes;
    private RealmList<CountriesTable> countries;
    private RealmList<AdvanceFeatureTable> advanceFeatures;
    private RealmList<ProxyChannelsTable> proxyChannelsTable;

    /**
     * Every list field starts as a new empty RealmList, so a freshly built object hands back
     * non-null lists until a setter stores null.
     */
    public FailoversTable() {
        // Realm proxy subclasses need their state initialised first
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The lists are assigned through realmSet$ rather than straight into the fields, so that
        // on a proxy subclass the override receives them.
        realmSet$cities(new RealmList());
        realmSet$protocols(new RealmList());
        realmSet$purposes(new RealmList());
        realmSet$countries(new RealmList());
        realmSet$advanceFeatures(new RealmList());
        realmSet$proxyChannelsTable(new RealmList());
    }

    public RealmList<AdvanceFeatureTable> getAdvanceFeatures() {
        return realmGet$advanceFeatures();
    }

    public void setAdvanceFeatures(RealmList<AdvanceFeatureTable> advanceFeatures) {
        realmSet$advanceFeatures(advanceFeatures);
    }


    public RealmList<CitiesTable> getCities() {
        return realmGet$cities();
    }

    public void setCities(RealmList<CitiesTable> cities) {
        realmSet$cities(cities);
    }

    public RealmList<CountriesTable> getCountries() {
        return realmGet$countries();
    }

    public void setCountries(RealmList<CountriesTable> countries) {
        realmSet$countries(countries);
    }

    /**
     * The string getters return whatever was last set, which is null on a new object because the
     * constructor sets only the lists.
     */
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

    /**
     * ProtocolRepository.getAllProtocolsByFailoverId passes the list returned here straight to its
     * listener.
     */
    public RealmList<ProtocolTable> getProtocols() {
        return realmGet$protocols();
    }

    public void setProtocols(RealmList<ProtocolTable> protocols) {
        realmSet$protocols(protocols);
    }

    public RealmList<ProxyChannelsTable> getProxyChannelsTable() {
        return realmGet$proxyChannelsTable();
    }

    public void setProxyChannelsTable(RealmList<ProxyChannelsTable> proxyChannelsTable) {
        realmSet$proxyChannelsTable(proxyChannelsTable);
    }

    public RealmList<PurposeTable> getPurposes() {
        return realmGet$purposes();
    }

    public void setPurposes(RealmList<PurposeTable> purposes) {
        realmSet$purposes(purposes);
    }

    /**
     * These realmGet$ and realmSet$ methods are the only code that reads or assigns the fields.
     */
    public RealmList realmGet$advanceFeatures() {
        return advanceFeatures;
    }

    public RealmList realmGet$cities() {
        return cities;
    }

    public RealmList realmGet$countries() {
        return countries;
    }

    public String realmGet$failover() {
        return failover;
    }

    public String realmGet$failover_id() {
        return failover_id;
    }

    public String realmGet$id() {
        return id;
    }

    public RealmList realmGet$protocols() {
        return protocols;
    }

    public RealmList realmGet$proxyChannelsTable() {
        return proxyChannelsTable;
    }

    public RealmList realmGet$purposes() {
        return purposes;
    }

    /**
     * In this class the setters store the reference as given, with no null check and no copy, so
     * the caller's list object becomes this object's list.
     */
    public void realmSet$advanceFeatures(RealmList advanceFeatures) {
        this.advanceFeatures = advanceFeatures;
    }

    public void realmSet$cities(RealmList cities) {
        this.cities = cities;
    }

    public void realmSet$countries(RealmList countries) {
        this.countries = countries;
    }

    public void realmSet$failover(String failover) {
        this.failover = failover;
    }

    public void realmSet$failover_id(String failover_id) {
        this.failover_id = failover_id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$protocols(RealmList protocols) {
        this.protocols = protocols;
    }

    public void realmSet$proxyChannelsTable(RealmList proxyChannelsTable) {
        this.proxyChannelsTable = proxyChannelsTable;
    }

    public void realmSet$purposes(RealmList purposes) {
        this.purposes = purposes;
    }


}
