/*
 * Realm model for one city, holding a string primary key, a name, an int is_free value and three
 * link lists to protocols, datacenters and failovers. CitiesRepository copies only the id, name
 * and is_free into managed rows. It filters a country's cities by protocol through the field path
 * protocols.id.
 */
package com.valvanex.db.dbModels.cities;

import com.valvanex.db.dbModels.datacenters.DatacentersTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.protocol.ProtocolTable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CitiesTable extends RealmObject {
    /**
     * The repository passes this to createObject, and a duplicate id makes creation throw.
     */
    @PrimaryKey
    private String id;
    private String name;
    /**
     * Stored as an int and copied as is by addCity; nothing here checks its range.
     */
    private int is_free;
    /**
     * CitiesRepository uses this field's name in the query path protocols.id, so renaming it
     * breaks that query at run time.
     */
    private RealmList<ProtocolTable> protocols;
    private RealmList<DatacentersTable> datacenters;
    private RealmList<FailoversTable> failovers;

    /**
     * All three lists start empty, so an unmanaged city never returns null from their getters.
     */
    public CitiesTable() {
        protocols = new RealmList<>();
        datacenters = new RealmList<>();
        failovers = new RealmList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<ProtocolTable> getProtocols() {
        return protocols;
    }

    public void setProtocols(RealmList<ProtocolTable> protocols) {
        this.protocols = protocols;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public RealmList<DatacentersTable> getDatacenters() {
        return datacenters;
    }

    public void setDatacenters(RealmList<DatacentersTable> datacenters) {
        this.datacenters = datacenters;
    }

    public RealmList<FailoversTable> getFailovers() {
        return failovers;
    }

    public void setFailovers(RealmList<FailoversTable> failovers) {
        this.failovers = failovers;
    }
}
