/*
 * Holds one protocol row as a Realm model: string attributes keyed by a unique id, plus five lists
 * linking it to cities, countries, failovers, proxy failovers and proxy channels. Every public
 * getter and setter forwards to a matching realmGet$ or realmSet$ method, which on a plain
 * instance only reads or writes the field. A managed instance is a RealmObjectProxy subclass that
 * overrides those accessors, so the same public calls then read and write the database instead.
 * The constructor gives each list an empty RealmList before any caller can reach it.
 */
package com.valvanex.db.dbModels.protocol;

import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.proxyChannels.ProxyChannelsTable;
import com.valvanex.db.dbModels.proxyFailovers.ProxyFailoversTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

public class ProtocolTable extends RealmObject {

    private String slug;
    private String name;
    private String description;
    private String security;
    /**
     * Kept as a String rather than a boolean, so any check against it is a text comparison and no
     * parsing happens in this class.
     */
    private String is_default;
    private String protocol_number;
    /**
     * Primary key: Realm keeps it unique among ProtocolTable rows, so creating a second row with a
     * taken id throws, and lookups by equalTo("id", ...) compare text.
     */
    @PrimaryKey
    private String id;
    private String speed;

    private RealmList<CitiesTable> cities;
    private RealmList<CountriesTable> countries;
    private RealmList<FailoversTable> failovers;
    private RealmList<ProxyFailoversTable> proxyFailovers;
    /**
     * A plain one-way link: ProxyChannelsTable keeps its own protocols list, and Realm does not
     * keep the two in step, so each side is filled only by writing to it.
     */
    private RealmList<ProxyChannelsTable> proxyChannelsTables;

    public ProtocolTable() {
        // When this instance is a RealmObjectProxy, its object context is injected before any
        // accessor runs, and the realmSet$ calls below then go to the proxy's overrides.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starts every list as an empty, unmanaged RealmList so getters on a freshly built object
        // return an empty list rather than null.
        realmSet$cities(new RealmList<CitiesTable>());
        realmSet$countries(new RealmList<CountriesTable>());
        realmSet$failovers(new RealmList<FailoversTable>());
        realmSet$proxyFailovers(new RealmList<ProxyFailoversTable>());
        realmSet$proxyChannelsTables(new RealmList<ProxyChannelsTable>());
    }

    /**
     * Like every public getter here, goes through realmGet$ rather than the field so a managed
     * proxy can answer from the database; reading the field directly would see only what this Java
     * object holds.
     */
    public RealmList<CitiesTable> getCities() {
        return realmGet$cities();
    }

    /**
     * Replaces the whole list reference; on a plain instance the list passed in is stored as is,
     * so later changes to it show through getCities.
     */
    public void setCities(RealmList<CitiesTable> cities) {
        realmSet$cities(cities);
    }

    public RealmList<CountriesTable> getCountries() {
        return realmGet$countries();
    }

    public void setCountries(RealmList<CountriesTable> countries) {
        realmSet$countries(countries);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public RealmList<FailoversTable> getFailovers() {
        return realmGet$failovers();
    }

    public void setFailovers(RealmList<FailoversTable> failovers) {
        realmSet$failovers(failovers);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getIs_default() {
        return realmGet$is_default();
    }

    public void setIs_default(String is_default) {
        realmSet$is_default(is_default);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getProtocol_number() {
        return realmGet$protocol_number();
    }

    public void setProtocol_number(String protocol_number) {
        realmSet$protocol_number(protocol_number);
    }

    public RealmList<ProxyChannelsTable> getProxyChannelsTables() {
        return realmGet$proxyChannelsTables();
    }

    public void setProxyChannelsTables(RealmList<ProxyChannelsTable> proxyChannelsTables) {
        realmSet$proxyChannelsTables(proxyChannelsTables);
    }

    public RealmList<ProxyFailoversTable> getProxyFailovers() {
        return realmGet$proxyFailovers();
    }

    public void setProxyFailovers(RealmList<ProxyFailoversTable> proxyFailovers) {
        realmSet$proxyFailovers(proxyFailovers);
    }

    public String getSecurity() {
        return realmGet$security();
    }

    public void setSecurity(String security) {
        realmSet$security(security);
    }

    public String getSlug() {
        return realmGet$slug();
    }

    public void setSlug(String slug) {
        realmSet$slug(slug);
    }

    public String getSpeed() {
        return realmGet$speed();
    }

    public void setSpeed(String speed) {
        realmSet$speed(speed);
    }

    // realmGet$ / realmSet$ accessors
    // =======================================
    public RealmList realmGet$cities() {
        // These realmGet$ and realmSet$ bodies are the unmanaged path only: they touch the Java
        // fields and nothing else, with no checks, so null is stored and returned as given.
        return cities;
    }

    public RealmList realmGet$countries() {
        return countries;
    }

    public String realmGet$description() {
        return description;
    }

    public RealmList realmGet$failovers() {
        return failovers;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$is_default() {
        return is_default;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$protocol_number() {
        return protocol_number;
    }

    public RealmList realmGet$proxyChannelsTables() {
        return proxyChannelsTables;
    }

    public RealmList realmGet$proxyFailovers() {
        return proxyFailovers;
    }

    public String realmGet$security() {
        return security;
    }

    public String realmGet$slug() {
        return slug;
    }

    public String realmGet$speed() {
        return speed;
    }

    /**
     * Swaps the reference without copying; passing null here makes getCities return null, undoing
     * the empty list the constructor set.
     */
    public void realmSet$cities(RealmList cities) {
        this.cities = cities;
    }

    public void realmSet$countries(RealmList countries) {
        this.countries = countries;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$failovers(RealmList failovers) {
        this.failovers = failovers;
    }

    public void realmSet$id(String id) {
        this.id=id;
    }

    public void realmSet$is_default(String is_default) {
        this.is_default=is_default;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$protocol_number(String protocol_number) {
        this.protocol_number=protocol_number;
    }

    public void realmSet$proxyChannelsTables(RealmList proxyChannelsTables) {
        this.proxyChannelsTables = proxyChannelsTables;
    }

    public void realmSet$proxyFailovers(RealmList proxyFailovers) {
        this.proxyFailovers = proxyFailovers;
    }

    public void realmSet$security(String security) {
        this.security=security;
    }

    public void realmSet$slug(String slug) {
        this.slug=slug;
    }

    public void realmSet$speed(String speed) {
        this.speed=speed;
    }
    // =======================================
}
