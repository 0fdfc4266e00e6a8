/*
 * Declares the callback-based operations on proxy channels: adding one alone or linked to a proxy
 * failover, deleting by id or by list position, and reading all, by protocol, by failover or by
 * id. Single objects come back through GeneralCallback, query results through RealmResultCallback
 * and a failover's linked list through CollectionCallback.
 */
package com.valvanex.db.dbModels.proxyChannels;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

public interface IProxyChannelsRepository {

    void addProxyChannel(ProxyChannelsTable proxyChannelsTable, GeneralCallback<ProxyChannelsTable> callback);

    void addProxyChannelsByProxyFailoverId(ProxyChannelsTable proxyChannelsTable, String id, GeneralCallback<ProxyChannelsTable> callback);

    void deleteProxyChannelById(String id, GeneralCallback<ProxyChannelsTable> callback);

    void deleteProxyChannelByPosition(int order, RealmResultCallback<ProxyChannelsTable> callback);

    void getAllProxyChannels(RealmResultCallback<ProxyChannelsTable> callback);

    void getAllProxyChannelsByProtocolId(String id, RealmResultCallback<ProxyChannelsTable> callback);

    void getAllProxyChannelsByProxyFailoverId(String id, CollectionCallback<ProxyChannelsTable> callback);

    void getProxyChannelById(String id, GeneralCallback<ProxyChannelsTable> callback);
}
