/*
 * Creates, finds and deletes city records in the default Realm database, and can link a new city
 * into a country's or a failover's city list. Writes run inside one transaction that is committed
 * before the callback; reads open no transaction. The callback, when given, runs before finally
 * closes the Realm, so managed results are meant to be used during that call. One query selects
 * the cities of a country that offer a given protocol.
 */
package com.valvanex.db.dbModels.cities;

import com.valvanex.base.BaseRepository;
import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Same pattern as the channel repository: open the default Realm, report through the callback on
 * this thread, and on any exception roll back and report onError.
 */
public class CitiesRepository implements ICitiesRepository, BaseRepository {
    /**
     * Only id, name and is_free are copied into the new managed row. The protocols, datacenters
     * and failovers of the given object are not copied and start empty.
     */
    @Override
    public void addCity(CitiesTable citiesTable, GeneralCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CitiesTable cityTable = realm.createObject(CitiesTable.class, citiesTable.getId());

            cityTable.setName(citiesTable.getName());
            cityTable.setIs_free(citiesTable.getIs_free());
            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(cityTable);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * A missing country is not an error here. The city is still created and committed without a
     * link, and onSuccess is called.
     */
    @Override
    public void addCityByCountryId(CitiesTable citiesTable, String countryId, GeneralCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CitiesTable cityTable = realm.createObject(CitiesTable.class, citiesTable.getId());

            cityTable.setName(citiesTable.getName());
            cityTable.setIs_free(citiesTable.getIs_free());

            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", countryId).findFirst();
            if (countriesTable!= null) {
                countriesTable.cities.add(cityTable);
            }
            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(cityTable);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Works like addCityByCountryId but links into the list from the failover's getCities. An
     * unknown failover id still stores the unlinked city and reports success.
     */
    @Override
    public void addCityByFailoverId(CitiesTable citiesTable, String failoverId, GeneralCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CitiesTable cityTable = realm.createObject(CitiesTable.class, citiesTable.getId());

            cityTable.setName(citiesTable.getName());
            cityTable.setIs_free(citiesTable.getIs_free());

            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", failoverId).findFirst();
            if (failoversTable!= null) {
                failoversTable.getCities().add(cityTable);
            }
            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(cityTable);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * An unknown city id makes findFirst return null, so deleteFromRealm throws. The transaction
     * is cancelled and onError is called.
     */
    @Override
    public void deleteCityById(String cityId, GeneralCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            CitiesTable citiesTable = realm.where(CitiesTable.class).equalTo("id", cityId).findFirst();
            citiesTable.deleteFromRealm();
            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(citiesTable);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * position indexes the findAll result, which has no sort applied. With four cities, positions
     * 0 to 3 are valid; 4 throws, which cancels the transaction and reports onError.
     */
    @Override
    public void deleteCityByPosition(int position, RealmResultCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            RealmResults<CitiesTable> results = realm.where(CitiesTable.class).findAll();
            results.deleteFromRealm(position);
            realm.commitTransaction();
            // results is live, so the callback sees the table without the deleted city.
            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * An empty city table gives onSuccess with an empty result.
     */
    @Override
    public void getAllCities(RealmResultCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<CitiesTable> results = realm.where(CitiesTable.class).findAll();
            if (callback != null)
                callback.onSuccess(results);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void getAllCitiesByCountryId(String countryId, CollectionCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", countryId).findFirst();
            // An unknown country id leaves countriesTable null. The call then throws and the
            // callback gets onError.
            RealmList<CitiesTable> citiesTables = countriesTable.cities;
            if (callback != null)
                callback.onSuccess(citiesTables);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Suppose the country has city A with protocols p1 and p2, and city B with p1. Then
     * protocolsId p2 yields only A, and p1 yields A and B.
     */
    @Override
    public void getAllCitiesByCountryIdAndProtocolId(String countryId, String protocolsId, RealmResultCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // An unknown country id leaves countriesTable null. The next line then throws, and the
            // callback gets onError.
            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", countryId).findFirst();
            // cities of the country that support the protocol, one entry per city id
            RealmQuery cities = countriesTable.cities.where().equalTo("protocols.id", protocolsId).distinct("id");

            // The query runs only at findAll, and its result goes to the callback before the Realm
            // is closed.
            if (callback != null)
                callback.onSuccess(cities.findAll());
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void getAllCitiesByFailoverId(String failoverId, CollectionCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id", failoverId).findFirst();
            // An unknown failover id leaves failoversTable null. The call then throws and the
            // callback gets onError.
            RealmList<CitiesTable> citiesTables = failoversTable.getCities();
            if (callback != null)
                callback.onSuccess(citiesTables);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * A missing id gives onSuccess with null rather than onError.
     */
    @Override
    public void getCityById(String citiesId, GeneralCallback<CitiesTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            CitiesTable citiesTables = realm.where(CitiesTable.class).equalTo("id", citiesId).findFirst();
            if (callback != null)
                callback.onSuccess(citiesTables);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
