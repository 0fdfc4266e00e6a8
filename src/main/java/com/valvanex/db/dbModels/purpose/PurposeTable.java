/*
 * Describes how one purpose record is stored in Realm and gives each column a public getter and
 * setter. Each of these goes through a realmGet$ or realmSet$ method that reads or writes the Java
 * field. PurposeRepository sets only the string columns, so the four link lists stay as the
 * constructor or createObject made them. The constructor gives every new instance empty lists
 * before any setter can run.
 */
package com.valvanex.db.dbModels.purpose;

import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.channels.ChannelsTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;

/**
 * One purpose row with ten strings, which stay null until set, and four lists linking countries,
 * channels, advance features and failovers. The repository's add methods copy nine of the strings
 * and pass id separately to realm.createObject.
 */
public class PurposeTable extends RealmObject {
    /**
     * PurposeRepository looks rows up by this key with equalTo("id", ...), and it is fixed when
     * createObject creates the row.
     */
    @PrimaryKey
    private String id;
    /**
     * These nine columns are copied one by one in addPurpose, addPurposeByAdvanceFeatureId and
     * addPurposeByFailoverId; a new column needs a matching setter call in all three, or its value
     * is dropped on insert.
     */
    private String title;
    private String screen_template;
    private String recommend_protocol;
    private String recommend_protocol_number;
    /**
     * Stored as a String rather than a number, so no parsing or range check happens here.
     */
    private String recommend_protocol_slug;
    private String cta;
    private String status;
    private String description;
    private String icon_url;
    /**
     * Unlike ProxyFailoversTable's lists, PurposeRepository does not query these by field name; it
     * reads the parent-side lists instead.
     */
    private RealmList<CountriesTable> countries;
    private RealmList<ChannelsTable> channels;
    private RealmList<AdvanceFeatureTable> advanceFeatures;
    private RealmList<FailoversTable> failovers;


    /**
     * The RealmObjectProxy context step runs first. All four lists then start as new empty
     * RealmLists, so on a fresh instance the list getters return an empty list instead of null.
     */
    public PurposeTable() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$countries(new RealmList<>());
        realmSet$channels(new RealmList<>());
        realmSet$advanceFeatures(new RealmList<>());
        realmSet$failovers(new RealmList<>());
    }

    /**
     * The getters and setters do no conversion or checking: a null string is stored and returned
     * as given.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public String getScreen_template() {
        return realmGet$screen_template();
    }

    public void setScreen_template(String screen_template) {
        this.realmSet$screen_template(screen_template);
    }

    public String getRecommend_protocol() {
        return realmGet$recommend_protocol();
    }

    public void setRecommend_protocol(String recommend_protocol) {
        this.realmSet$recommend_protocol(recommend_protocol);
    }

    public String getRecommend_protocol_number() {
        return realmGet$recommend_protocol_number();
    }

    public void setRecommend_protocol_number(String recommend_protocol_number) {
        this.realmSet$recommend_protocol_number(recommend_protocol_number);
    }

    public String getRecommend_protocol_slug() {
        return realmGet$recommend_protocol_slug();
    }

    public void setRecommend_protocol_slug(String recommend_protocol_slug) {
        this.realmSet$recommend_protocol_slug(recommend_protocol_slug);
    }

    public String getCta() {
        return realmGet$cta();
    }

    public void setCta(String cta) {
        this.realmSet$cta(cta);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        this.realmSet$status(status);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    public String getIcon_url() {
        return realmGet$icon_url();
    }

    public void setIcon_url(String icon_url) {
        this.realmSet$icon_url(icon_url);
    }

    public RealmList<CountriesTable> getCountries() {
        return realmGet$countries();
    }

    public void setCountries(RealmList<CountriesTable> countries) {
        this.realmSet$countries(countries);
    }

    public RealmList<ChannelsTable> getChannels() {
        return realmGet$channels();
    }

    public void setChannels(RealmList<ChannelsTable> channels) {
        this.realmSet$channels(channels);
    }

    public RealmList<AdvanceFeatureTable> getAdvanceFeatures() {
        return realmGet$advanceFeatures();
    }

    public void setAdvanceFeatures(RealmList<AdvanceFeatureTable> advanceFeatures) {
        this.realmSet$advanceFeatures(advanceFeatures);
    }

    public RealmList<FailoversTable> getFailovers() {
        return realmGet$failovers();
    }

    public void setFailovers(RealmList<FailoversTable> failovers) {
        this.realmSet$failovers(failovers);
    }

    /**
     * Only these realmGet$ and realmSet$ methods touch the fields, and every public accessor and
     * the constructor go through them, so a change here changes what all of those see.
     */
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;

    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;

    }

    public String realmGet$screen_template() {
        return screen_template;
    }

    public void realmSet$screen_template(String screen_template) {
        this.screen_template = screen_template;

    }

    public String realmGet$recommend_protocol() {
        return recommend_protocol;
    }

    public void realmSet$recommend_protocol(String recommend_protocol) {
        this.recommend_protocol = recommend_protocol;
    }

    public String realmGet$recommend_protocol_number() {
        return recommend_protocol_number;
    }

    public void realmSet$recommend_protocol_number(String recommend_protocol_number) {
        this.recommend_protocol_number = recommend_protocol_number;

    }

    public String realmGet$recommend_protocol_slug() {
        return recommend_protocol_slug;
    }

    public void realmSet$recommend_protocol_slug(String recommend_protocol_slug) {
        this.recommend_protocol_slug = recommend_protocol_slug;

    }

    public String realmGet$cta() {
        return cta;
    }

    public void realmSet$cta(String cta) {
        this.cta = cta;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public String realmGet$description() {
        return description;
    }

    public void realmSet$description(String description) {
        this.description = description;

    }

    public String realmGet$icon_url() {
        return icon_url;
    }

    public void realmSet$icon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Raw RealmList is used in both directions, so a stored list's element type is never checked
     * here. getCountries returns it as RealmList<CountriesTable> through an unchecked conversion.
     */
    public RealmList realmGet$countries() {
        return countries;
    }

    public void realmSet$countries(RealmList countries) {
        this.countries = countries;

    }

    /**
     * channels follows the same raw-type rule as realmGet$countries, and PurposeRepository neither
     * reads nor writes it.
     */
    public RealmList realmGet$channels() {
        return channels;
    }

    public void realmSet$channels(RealmList channels) {
        this.channels = channels;
    }

    /**
     * This is not the list getAllPurposeByAdvanceFeatureId returns; that method reads the purposes
     * list on AdvanceFeatureTable.
     */
    public RealmList realmGet$advanceFeatures() {
        return advanceFeatures;
    }

    public void realmSet$advanceFeatures(RealmList advanceFeatures) {
        this.advanceFeatures = advanceFeatures;

    }

    /**
     * This has the same raw-type rule as realmGet$countries. Any RealmList passed to
     * realmSet$failovers comes back from getFailovers typed as RealmList<FailoversTable>.
     */
    public RealmList realmGet$failovers() {
        return failovers;
    }

    public void realmSet$failovers(RealmList failovers) {
        this.failovers = failovers;

    }


}
