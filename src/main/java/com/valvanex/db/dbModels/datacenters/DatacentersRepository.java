/*
 * Stores and reads datacenter rows in the default Realm, either on their own or linked into a
 * city's or country's datacenter list. Each of the nine methods opens a Realm, does its work,
 * calls onSuccess or onError on the optional callback, and closes the Realm in finally. Writes run
 * inside one transaction that is cancelled on any exception, so a failed add keeps neither the new
 * row nor its link. Objects handed to onSuccess belong to the Realm that is closed right after the
 * callback returns, so callers should read them inside the callback.
 */
package com.valvanex.db.dbModels.datacenters;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;

import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Each method opens its own Realm instance and reports through an optional callback. A call that
 * fails reports onError.
 */
public class DatacentersRepository implements IDatacentersRepository {
    @Override
    public void addDatacenter(DatacentersTable datacenter, GeneralCallback<DatacentersTable> callback) {

        // Starts as null so the catch and finally blocks can tell whether getInstance succeeded;
        // if opening the Realm throws, there is nothing to cancel or close.
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            // createObject and the setters below must run inside this transaction, because Realm
            // rejects writes to managed objects outside one.
            realm.beginTransaction();

            // Creates or fetches the managed object for this primary key
            DatacentersTable realmObj = realm.createObject(DatacentersTable.class, datacenter.getId());

            // Only these four fields are copied. id is not set because it is the key already
            // passed to createObject above.
            realmObj.setName(datacenter.getName());
            realmObj.setStatus(datacenter.getStatus());
            realmObj.setPing_ip_address(datacenter.getPing_ip_address());
            realmObj.setHost_name(datacenter.getHost_name());

            // An exception thrown anywhere before commitTransaction() skips both it and
            // onSuccess and goes straight to the catch path.
            realm.commitTransaction();

            // onSuccess gets the managed copy, not the caller's object, so later edits to the
            // input object never reach the stored row.
            if (callback != null)
                callback.onSuccess(realmObj);
        } catch (Exception e) {
            // Rolls back every write made so far, for example an object created before a later
            // setter threw, so nothing from this call is saved.
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            // Runs on both the success and the failure path, after the callback has already
            // returned.
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Creates the datacenter and appends it to the matching city's list in the same transaction,
     * so either both are saved or neither is.
     */
    @Override
    public void addDatacenterByCityId(DatacentersTable datacenter, String cityId, GeneralCallback<DatacentersTable> callback) {
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            DatacentersTable realmObj = realm.createObject(DatacentersTable.class, datacenter.getId());

            realmObj.setName(datacenter.getName());
            realmObj.setStatus(datacenter.getStatus());
            realmObj.setPing_ip_address(datacenter.getPing_ip_address());
            realmObj.setHost_name(datacenter.getHost_name());

            // If no city matches cityId, city is null and the next line throws, so onSuccess
            // never runs. Nothing checks whether the list already holds realmObj, so repeating the
            // call appends it again.
            CitiesTable city = realm.where(CitiesTable.class).equalTo("id", cityId).findFirst();

            city.getDatacenters().add(realmObj);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(realmObj);
        } catch (Exception e) {
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * A missing country is not an error here: the datacenter is still committed without a link,
     * and onSuccess runs.
     */
    @Override
    public void addDatacenterByCountryId(DatacentersTable datacenter, String countryId, GeneralCallback<DatacentersTable> callback) {

        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            DatacentersTable realmObj = realm.createObject(DatacentersTable.class, datacenter.getId());

            realmObj.setName(datacenter.getName());
            realmObj.setStatus(datacenter.getStatus());
            realmObj.setPing_ip_address(datacenter.getPing_ip_address());
            realmObj.setHost_name(datacenter.getHost_name());

            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo(
                    "id", countryId).findFirst();

            // When countryId matches no row, findFirst returns null and this branch is skipped.
            if (countriesTable != null) {

                countriesTable.datacenters.add(realmObj);
            }

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(realmObj);
        } catch (Exception e) {
            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Finds the row by primary key and deletes it. An unknown id makes findFirst return null, so
     * the delete throws, the transaction is cancelled and onError gets that exception's message.
     */
    @Override
    public void deleteDatacenterById(String datacenterId, GeneralCallback<DatacentersTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            DatacentersTable result = realm.where(DatacentersTable.class).equalTo("id", datacenterId).findFirst();

            result.deleteFromRealm();

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Example: with three datacenters, position 2 deletes the last row in findAll()'s order.
     */
    @Override
    public void deleteDatacenterByPosition(int position, RealmResultCallback<DatacentersTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            realm.beginTransaction();

            RealmResults<DatacentersTable> result = realm.where(DatacentersTable.class).findAll();

            // position indexes the full, unfiltered list of datacenters, so the row it picks
            // depends on that list's order. An out-of-range index throws and onError is called.
            result.deleteFromRealm(position);

            realm.commitTransaction();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }

    }

    /**
     * Returns every datacenter row with no filter; an empty table gives an empty result, not an
     * error.
     */
    @Override
    public void getAllDatacenters(RealmResultCallback<DatacentersTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            RealmResults<DatacentersTable> result = realm.where(DatacentersTable.class).findAll();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Returns the city's own list in the order rows were appended. An unknown cityId leaves city
     * null, so the next line throws and onError runs instead.
     */
    @Override
    public void getAllDatacentersByCityId(String cityId, CollectionCallback<DatacentersTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            CitiesTable city = realm.where(CitiesTable.class).equalTo("id", cityId).findFirst();

            RealmList<DatacentersTable> result = city.getDatacenters();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Same as the city lookup but reads the country's datacenters field directly; an unknown
     * countryId ends in onError.
     */
    @Override
    public void getAllDatacentersByCountryId(String countryId, CollectionCallback<DatacentersTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            CountriesTable country = realm.where(CountriesTable.class).equalTo("id", countryId).findFirst();

            RealmList<DatacentersTable> result = country.datacenters;

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * A missing id is not an error: findFirst yields null and onSuccess receives null, so callers
     * must check for it.
     */
    @Override
    public void getDatacenterById(String datacenterId, GeneralCallback<DatacentersTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            DatacentersTable result = realm.where(DatacentersTable.class).equalTo("id", datacenterId).findFirst();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null)
                realm.close();
        }
    }
}
