package com.valvanex.db.dbModels.datacenters;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.cities.CitiesTable;
import com.valvanex.db.dbModels.countries.CountriesTable;

import io.realm.o;

import unnamed.dr3;
import unnamed.nr3;

/**
 * Each method opens its own o instance and reports through an optional callback. Any exception is
 * swallowed, so on failure the callback is not called and the caller gets no signal.
 */
public class DatacentersRepository implements IDatacentersRepository {
    @Override
    public void addDatacenter(DatacentersTable datacenter, GeneralCallback<DatacentersTable> callback) {

        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            // Creates or fetches the managed object for this primary key
            DatacentersTable realmObj = realm.x0(DatacentersTable.class, datacenter.getId());

            // Only these four fields are copied. id is not set because it is the key already
            // passed to x0 above.
            realmObj.setName(datacenter.getName());
            realmObj.setStatus(datacenter.getStatus());
            realmObj.setPing_ip_address(datacenter.getPing_ip_address());
            realmObj.setHost_name(datacenter.getHost_name());

            // An exception thrown anywhere before h() skips both h() and the callback and goes
            // straight to the catch path.
            realm.h();

            if (callback != null)
                callback.onSuccess(realmObj);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void addDatacenterByCityId(DatacentersTable datacenter, String cityId, GeneralCallback<DatacentersTable> callback) {
        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            DatacentersTable realmObj = realm.x0(DatacentersTable.class, datacenter.getId());

            realmObj.setName(datacenter.getName());
            realmObj.setStatus(datacenter.getStatus());
            realmObj.setPing_ip_address(datacenter.getPing_ip_address());
            realmObj.setHost_name(datacenter.getHost_name());

            // If no city matches cityId, city is null and the next line throws, so the callback
            // never runs. Nothing checks whether the list already holds realmObj, so repeating the
            // call appends it again.
            CitiesTable city = realm.Q0(CitiesTable.class).f("id", cityId).i();

            city.getDatacenters().add(realmObj);

            realm.h();

            if (callback != null)
                callback.onSuccess(realmObj);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void addDatacenterByCountryId(DatacentersTable datacenter, String countryId, GeneralCallback<DatacentersTable> callback) {

        o realm = null;

        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            DatacentersTable realmObj = realm.x0(DatacentersTable.class, datacenter.getId());

            realmObj.setName(datacenter.getName());
            realmObj.setStatus(datacenter.getStatus());
            realmObj.setPing_ip_address(datacenter.getPing_ip_address());
            realmObj.setHost_name(datacenter.getHost_name());

            CountriesTable countriesTable = realm.Q0(CountriesTable.class).f(
                    "id", countryId).i();

            // Unlike the city variant, a missing country is tolerated. The datacenter is still
            // written and the callback still runs.
            if (countriesTable != null) {

                countriesTable.realmGet$datacenters().add(realmObj);
            }

            realm.h();

            if (callback != null)
                callback.onSuccess(realmObj);
        } catch (Exception e) {
            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void deleteDatacenterById(String datacenterId, GeneralCallback<DatacentersTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            DatacentersTable result = realm.Q0(DatacentersTable.class).f("id", datacenterId).i();

            // A missing id leaves result null and this call throws. Otherwise the callback
            // receives an object that deleteFromRealm has already removed.
            result.deleteFromRealm();

            realm.h();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void deleteDatacenterByPosition(int position, RealmResultCallback<DatacentersTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            realm.beginTransaction();

            nr3<DatacentersTable> result = realm.Q0(DatacentersTable.class).h();

            // position indexes the full, unfiltered list of datacenters, so the row it picks
            // depends on that list's order. An out-of-range index throws and no callback is made.
            result.remove(position);

            realm.h();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }

    }

    @Override
    public void getAllDatacenters(RealmResultCallback<DatacentersTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            // Reads run without beginTransaction. Only the add and delete methods open one.
            nr3<DatacentersTable> result = realm.Q0(DatacentersTable.class).h();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllDatacentersByCityId(String cityId, CollectionCallback<DatacentersTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            CitiesTable city = realm.Q0(CitiesTable.class).f("id", cityId).i();

            // The callback gets the city's own list. A missing city throws here instead of
            // yielding an empty list.
            dr3<DatacentersTable> result = city.getDatacenters();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getAllDatacentersByCountryId(String countryId, CollectionCallback<DatacentersTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            CountriesTable country = realm.Q0(CountriesTable.class).f("id", countryId).i();

            dr3<DatacentersTable> result = country.realmGet$datacenters();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }

    @Override
    public void getDatacenterById(String datacenterId, GeneralCallback<DatacentersTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());

            DatacentersTable result = realm.Q0(DatacentersTable.class).f("id", datacenterId).i();

            if (callback != null)
                callback.onSuccess(result);
        } catch (Exception e) {

            if (realm != null)
                if (realm.K())
                    realm.a();

        }
    }
}
