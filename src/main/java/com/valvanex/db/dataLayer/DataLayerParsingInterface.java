/*
 * Declares the save operations for parsed server data. saveAllFailovers, saveAllChannels and
 * saveAllData each take the whole AllJsonModel, and every other method takes a list of one kind of
 * item, such as countries, cities, protocols, purposes, data centers, failovers or channels. Every
 * method returns void, so these signatures give an implementation no way to report success or
 * failure back to the caller.
 */
package com.valvanex.db.dataLayer;

import com.valvanex.models.AdvanceFeature;
import com.valvanex.models.AllJsonModel;
import com.valvanex.models.City;
import com.valvanex.models.CityProtocol;
import com.valvanex.models.Country;
import com.valvanex.models.CountryAdvanceFeature;
import com.valvanex.models.CountryProtocol;
import com.valvanex.models.CountryPurpose;
import com.valvanex.models.DataCenter;
import com.valvanex.models.Protocol;
import com.valvanex.models.Purpose;
import com.valvanex.models.channels.Channels;
import com.valvanex.models.channels.ChannelsProtocol;
import com.valvanex.models.failovers.AvfFailover;
import com.valvanex.models.failovers.CityFailover;
import com.valvanex.models.failovers.CountryFailover;
import com.valvanex.models.failovers.Failover;
import com.valvanex.models.failovers.ProtocolsFailover;
import com.valvanex.models.failovers.PurposeFailover;

import java.util.List;

public interface DataLayerParsingInterface {
    void saveAdvanceFeatures(List<AdvanceFeature> advanceFeatureList);

    void saveAdvanceFeatureFailovers(List<AvfFailover> failoverAvfList);

    void saveCities(List<City> cities);

    void saveCitiesProtocol(List<CityProtocol> citiesProtocolList);

    void saveCityFailovers(List<CityFailover> failoverCityList);

    void saveCountries(List<Country> countryList);

    void saveCountryFailovers(List<CountryFailover> failoverCountryList);

    void saveCountriesProtocol(List<CountryProtocol> countriesProtocolList);

    void savePurposes(List<Purpose> purposeList);

    void saveCountriesAdvanceFeature(List<CountryAdvanceFeature> countriesAdvanceFeatureList);

    /**
     * This one takes plain strings rather than a model type.
     */
    void saveMixpanels(List<String> mixpanelList);

    void saveProtocol(List<Protocol> protocolList);

    void saveProtocolFailovers(List<ProtocolsFailover> failoverProtocolsList);

    void saveDatacenters(List<DataCenter> dataCenterList);

    /**
     * It takes the same element type, CountryAdvanceFeature, as saveCountriesAdvanceFeature, so
     * the compiler cannot tell the two lists apart.
     */
    void savePurposeAdvanceFeature(List<CountryAdvanceFeature> purposeAdvanceFeatureList);

    void savePurposeCountries(List<CountryPurpose> purposeCountryList);

    void savePurposeFailovers(List<PurposeFailover> failoverPurposeList);


    void saveFailovers(List<Failover> failoverList);

    void saveAllFailovers(AllJsonModel allJsonModel);

    void saveChannels(List<Channels> channelsList);

    /**
     * It shares its element type, ChannelsProtocol, with saveProtocolChannels, so only the method
     * chosen separates failover entries from protocol-channel entries.
     */
    void saveChannelsFailovers(List<ChannelsProtocol> failoverChannelsList);

    void saveAllChannels(AllJsonModel allJsonModel);

    void saveProtocolChannels(List<ChannelsProtocol> channelsProtocolList);

    void saveAllData(AllJsonModel allJsonModel);
}
