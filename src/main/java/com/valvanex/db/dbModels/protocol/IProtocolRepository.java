/*
 * Contract for ProtocolTable storage: add, delete by id or by position, fetch by id, by protocol
 * number or all. It also pairs add and list methods keyed on a city, country, failover or
 * proxy-failover id. Lists read from a parent row come back through CollectionCallback, single
 * rows through GeneralCallback, and whole queries through RealmResultCallback.
 */
package com.valvanex.db.dbModels.protocol;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

/**
 * The interface is package-private, so only the protocol package can see it.
 */
interface IProtocolRepository {
    
    void addProtocol(final ProtocolTable protocol, final GeneralCallback<ProtocolTable> listener);
    void deleteProtocolById(final String id, final GeneralCallback<ProtocolTable> listener);
    void deleteProtocolByPosition(final int position, final RealmResultCallback<ProtocolTable> listener);
    void getProtocolById(final String id, final GeneralCallback<ProtocolTable> listener);
    /**
     * ProtocolRepository returns only the first row whose protocol_number equals number.
     */
    void getProtocolByNumber(final String number, final GeneralCallback<ProtocolTable> listener);
    void getAllProtocols(final RealmResultCallback<ProtocolTable> listener);
    
    void addProtocolByCityId(final ProtocolTable protocol, final String id, final GeneralCallback<ProtocolTable> listener);
    void getAllProtocolsByCityId(final String id, final CollectionCallback<ProtocolTable> listener);
    
    void addProtocolByCountryId(final ProtocolTable protocol, final String id, final GeneralCallback<ProtocolTable> listener);
    void getAllProtocolsByCountryId(final String id, final CollectionCallback<ProtocolTable> listener);
    
    void addProtocolByFailoverId(final ProtocolTable protocol, final String id, final GeneralCallback<ProtocolTable> listener);
    void getAllProtocolsByFailoverId(final String id, final CollectionCallback<ProtocolTable> listener);
    
    void addProtocolByProxyFailoverId(final ProtocolTable protocol, final String id, final GeneralCallback<ProtocolTable> listener);
    void getAllProtocolsByProxyFailoverId(final String id, final CollectionCallback<ProtocolTable> listener);

}
