/*
 * Realm model for one channel, holding a string primary key, a title, a recommended protocol
 * string and a list of linked countries. ChannelsRepository creates managed rows from it by
 * passing the id to createObject and then setting title and recommend_protocol.
 */
package com.valvanex.db.dbModels.channels;

import com.valvanex.db.dbModels.countries.CountriesTable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChannelsTable extends RealmObject {
    /**
     * Must be unique across channels. The repository passes it to createObject, which throws on an
     * id that is already stored.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String recommend_protocol;
    private RealmList<CountriesTable> countries;

    /**
     * countries starts as an empty list, so an unmanaged instance never returns null from
     * getCountries.
     */
    public ChannelsTable() {
        countries = new RealmList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommend_protocol() {
        return recommend_protocol;
    }

    public void setRecommend_protocol(String recommend_protocol) {
        this.recommend_protocol = recommend_protocol;
    }

    public RealmList<CountriesTable> getCountries() {
        return countries;
    }

    public void setCountries(RealmList<CountriesTable> countries) {
        this.countries = countries;
    }
}
