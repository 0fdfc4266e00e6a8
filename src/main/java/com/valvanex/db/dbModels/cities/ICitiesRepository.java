/*
 * Declares the city operations that CitiesRepository implements. They save a city alone or linked
 * to a country or failover, delete by id or position, and read all cities, a country's or a
 * failover's list, a protocol-filtered set or a single city. All results come through callbacks
 * rather than return values.
 */
package com.valvanex.db.dbModels.cities;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

interface ICitiesRepository {
    //save cities
    void addCity(CitiesTable citiesTable, GeneralCallback<CitiesTable> callback);
    void addCityByCountryId(CitiesTable citiesTable, String countryId, GeneralCallback<CitiesTable> callback);
    void addCityByFailoverId(CitiesTable citiesTable, String failoverId, GeneralCallback<CitiesTable> callback);

    //delete city
    void deleteCityById(String cityId, GeneralCallback<CitiesTable> callback);
    void deleteCityByPosition(int position, RealmResultCallback<CitiesTable> callback);

    //getCities
    void getAllCities(RealmResultCallback<CitiesTable> callback);
    void getAllCitiesByCountryId(String countryId, CollectionCallback<CitiesTable> callback);
    /**
     * The result comes through a RealmResultCallback rather than a CollectionCallback, because the
     * protocol filter runs a query over the country's list instead of handing the list back.
     */
    void getAllCitiesByCountryIdAndProtocolId(String countryId,String protocolsId, RealmResultCallback<CitiesTable> callback);
    void getAllCitiesByFailoverId(String failoverId, CollectionCallback<CitiesTable> callback);
    void getCityById(String citiesId, GeneralCallback<CitiesTable> callback);
}
