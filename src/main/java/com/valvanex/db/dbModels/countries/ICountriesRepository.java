package com.valvanex.db.dbModels.countries;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

/**
 * interface of CountriesTable related actions
 */
interface ICountriesRepository {
    /**
     * add countries
     *
     * @param countryTable
     * @param callback
     */
    public void addCountry(CountriesTable countryTable, GeneralCallback<CountriesTable> callback);

    /**
     * add countries by advance feature
     *
     * @param countryTable
     * @param advanceFeatureId
     * @param callback
     */
    public void addCountryByAdvanceFeatureId(CountriesTable countryTable, String advanceFeatureId, GeneralCallback<CountriesTable> callback);

    /**
     * add countries by channels
     *
     * @param countryTable
     * @param channelId
     * @param callback
     */
    public void addCountryByChannelId(CountriesTable countryTable, String channelId, GeneralCallback<CountriesTable> callback);

    /**
     * add country to failovers
     *
     * @param countryTable
     * @param failoverId
     * @param callback
     */
    public void addCountryByFailoverId(CountriesTable countryTable, String failoverId, GeneralCallback<CountriesTable> callback);

    /**
     * add countries by protocol
     *
     * @param countryTable
     * @param protocolId
     * @param callback
     */
    public void addCountryByProtocolId(CountriesTable countryTable, String protocolId, GeneralCallback<CountriesTable> callback);

    /**
     * add countries by purpose id
     *
     * @param countryTable
     * @param purposeId
     * @param callback
     */
    public void addCountryByPurposeId(CountriesTable countryTable, String purposeId, GeneralCallback<CountriesTable> callback);

    /**
     * delete countries table by id
     *
     * @param countriesTableId
     * @param callback
     */
    public void deleteCountryById(String countriesTableId, GeneralCallback<CountriesTable> callback);

    /**
     * delete countries table by position
     *
     * @param position
     * @param callback
     */
    public void deleteCountryByPosition(int position, RealmResultCallback<CountriesTable> callback);

    /**
     * get all countries
     *
     * @param callback
     */
    public void getAllCountries(RealmResultCallback<CountriesTable> callback);

    /**
     * get all countries by advance feature
     *
     * @param advanceFeatureId
     * @param callback
     */
    public void getAllCountryByAdvanceFeatureId(String advanceFeatureId, CollectionCallback<CountriesTable> callback);

    /**
     * get all countries by advance feature purpose and protocol
     *
     * @param protocolId
     * @param purposeId
     * @param callback
     */
    public void getAllCountryByAdvanceFeaturePurposeIdProtocolId(String protocolId, String purposeId, RealmResultCallback<CountriesTable> callback);

    /**
     * get all countries by channel Id
     *
     * @param channelId
     * @param callback
     */
    public void getAllCountryByChannelId(String channelId, CollectionCallback<CountriesTable> callback);

    /**
     * get all countries by failover Id
     *
     * @param failoverId
     * @param callback
     */
    public void getAllCountryByFailoverId(String failoverId, CollectionCallback<CountriesTable> callback);

    /**
     * get all countries by protocol and purpose Id
     *
     * @param protocolId
     * @param purposeId
     * @param callback
     */
    public void getAllCountryByProtocolAndPurposeId(String protocolId, String purposeId, RealmResultCallback<CountriesTable> callback);

    /**
     * get all countries by protocol
     *
     * @param protocolId
     * @param callback
     */
    public void getAllCountryByProtocolId(String protocolId, RealmResultCallback<CountriesTable> callback);

    /**
     * get all countries by purpose Id
     *
     * @param purposeId
     * @param callback
     */
    public void getAllCountryByPurposeId(String purposeId, CollectionCallback<CountriesTable> callback);

    /**
     * get countries by id
     *
     * @param countriesTableId
     * @param callback
     */
    public void getCountryById(String countriesTableId, GeneralCallback<CountriesTable> callback);

    /**
     * get countries by slug
     *
     * @param slug
     * @param callback
     */
    public void getCountryBySlug(String slug, GeneralCallback<CountriesTable> callback);

    /**
     * get all countries by protocol
     *
     * @param protocolId
     * @param callback
     */
    public void getAllCountryByProtocolId(String protocolId, CollectionCallback<CountriesTable> callback);
}
