/*
 * Declares the operations on proxy failover rows in the Realm store: adding a row alone or linked
 * under a protocol, reading one row, all rows or rows filtered by protocol or by channel and
 * protocol, and deleting by id or by list position. Results and errors go to the passed callback
 * instead of being returned.
 */
package com.valvanex.db.dbModels.proxyFailovers;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

public interface IProxyFailoversRepository {
    void addProxyFailover(ProxyFailoversTable proxyFailoversTable, GeneralCallback<ProxyFailoversTable> callback);
    void addProxyFailoverByProtocolId(ProxyFailoversTable proxyFailoversTable,String protocolId,GeneralCallback<ProxyFailoversTable> callback);
    void getProxyFailoverById(String proxyFailoverId,GeneralCallback<ProxyFailoversTable> callback);
    void getAllProxyFailovers(RealmResultCallback<ProxyFailoversTable> callback);
    void deleteProxyFailoverById(String proxyFailoverId,GeneralCallback<ProxyFailoversTable> callback);
    void deleteProxyFailoverByPosition(int position,RealmResultCallback<ProxyFailoversTable> callback);
    void getAllProxyFailoversByProtocolId(String protocolId,CollectionCallback<ProxyFailoversTable> callback);
    void getAllProxyFailoversByProxyChannelIdAndProtocol(String proxyChannelId,String protocolId,RealmResultCallback<ProxyFailoversTable> callback);
}
