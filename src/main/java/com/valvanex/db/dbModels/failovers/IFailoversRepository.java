/*
 * Contract for storing and querying FailoversTable rows: add, delete by id or by position, fetch
 * by id or fetch all, and lookups that follow links to cities, countries, purposes, protocols,
 * advance features and proxy channels. Every method returns void, so results and errors travel
 * only through the listener. Lookups keyed on a single parent id report through
 * CollectionCallback, which ProtocolRepository feeds with the list held by the parent row. Every
 * lookup that combines two or more ids reports through RealmResultCallback.
 */
package com.valvanex.db.dbModels.failovers;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

/**
 * The interface is package-private, so only classes in the failovers package can implement it or
 * call through it.
 */
interface IFailoversRepository {
    void addFailover(final FailoversTable failover, final GeneralCallback<FailoversTable> listener);
    void deleteFailoverById(final String id, final GeneralCallback<FailoversTable> listener);
    /**
     * In the Mixpanel and Protocol repositories, the matching position method deletes by index
     * into an unsorted findAll result. It then reports the results object it deleted from.
     */
    void deleteFailoverByPosition(final int position, final RealmResultCallback<FailoversTable> listener);
    void getFailoverById(final String id, final GeneralCallback<FailoversTable> listener);
    void getAllFailovers(final RealmResultCallback<FailoversTable> listener);
    
    void getAllFailoversByCityId(String cityId, final CollectionCallback<FailoversTable> listener);
    void getAllFailoversByCityAndProtocol(String cityId, String protocolId, final RealmResultCallback<FailoversTable> listener);
    void addFailoverByCityId(final FailoversTable failover, final String id, final GeneralCallback<FailoversTable> listener);
    
    void getAllFailoversByCountryId(String countryId, final CollectionCallback<FailoversTable> listener);
    void getAllFailoversByCountryIdAndProtocol(String countryId, String protocolId, final RealmResultCallback<FailoversTable> listener);
    void addFailoverByCountryId(FailoversTable failover, String id, final GeneralCallback<FailoversTable> listener);
    
    void getAllFailoversByPurposeId(String purposeId, final CollectionCallback<FailoversTable> listener);
    void getAllFailoversByPurposeAndProtocol(String purposeId, String protocolId, final RealmResultCallback<FailoversTable> listener);
    void addFailoverByPurposeId(FailoversTable failover, String id, final GeneralCallback<FailoversTable> listener);
    
    void getAllFailoversByProtocolId(String protocolId, final CollectionCallback<FailoversTable> listener);
    void addFailoverByProtocolId(FailoversTable failover, String id, final GeneralCallback<FailoversTable> listener);
    
    void getAllFailoversByAdvanceFeatureId(String advanceFeatureId, final CollectionCallback<FailoversTable> listener);
    void getAllFailoversByAdvanceFeaturePurposeCountryProtocol(String advanceFeatureId, String purposeId, String countryId, String protocolId, final RealmResultCallback<FailoversTable> listener);
    void addFailoverByAdvanceFeatureId(FailoversTable failover, String id, final GeneralCallback<FailoversTable> listener);
    
    void getAllFailoversByProxyChannelIdAndProtocol(String proxyChannelId, String protocolId, final RealmResultCallback<FailoversTable> listener);
    void getAllFailoversByPurposeCountryProtocol(String purposeId, String countryId, String protocolId, final RealmResultCallback<FailoversTable> listener);
}
