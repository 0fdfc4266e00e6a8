/*
 * Declares the datacenter store's operations: adds (standalone, under a city or under a country),
 * deletes by id or by index, and reads of all rows, of one city's or country's list, or of one row
 * by id. Results come back through callbacks rather than return values, and DatacentersRepository
 * in this package implements every method.
 */
package com.valvanex.db.dbModels.datacenters;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

interface IDatacentersRepository {

    void addDatacenter(DatacentersTable datacenter, GeneralCallback<DatacentersTable> callback);

    void addDatacenterByCityId(DatacentersTable datacenter, String cityId, GeneralCallback<DatacentersTable> callback);

    void addDatacenterByCountryId(DatacentersTable datacenter, String countryId, GeneralCallback<DatacentersTable> callback);

    void deleteDatacenterById(String datacenterId, GeneralCallback<DatacentersTable> callback);

    void deleteDatacenterByPosition(int position, RealmResultCallback<DatacentersTable> callback);

    void getAllDatacenters(RealmResultCallback<DatacentersTable> callback);

    void getAllDatacentersByCityId(String cityId, CollectionCallback<DatacentersTable> callback);

    void getAllDatacentersByCountryId(String countryId, CollectionCallback<DatacentersTable> callback);

    void getDatacenterById(String datacenterId, GeneralCallback<DatacentersTable> callback);
}
