package com.valvanex.db.dbModels.proxyFailovers;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.protocol.ProtocolTable;

import io.realm.o;

import unnamed.dr3;
import unnamed.nr3;

/**
 * Each method gets its own o from o.J0(o.H0()). A null callback is allowed everywhere. The
 * callback runs only when every step succeeds, so if anything throws, the caller gets no notice at
 * all.
 */
public class ProxyFailoversRepository implements  IProxyFailoversRepository{
    
    @Override
    public void addProxyFailover(ProxyFailoversTable proxyFailoversTable, GeneralCallback<ProxyFailoversTable> callback) {
        o realm = null;

        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();

            // The row is keyed by the caller's id. Only failover_id and failover are copied, so
            // any protocols or proxyChannelsTable lists set on the argument are ignored.
            ProxyFailoversTable dbObject = realm.x0(ProxyFailoversTable.class, proxyFailoversTable.getId());
            dbObject.setFailover_id(proxyFailoversTable.getFailover_id());
            dbObject.setFailover(proxyFailoversTable.getFailover());

            realm.h();
            if (callback != null) {
                callback.onSuccess(dbObject);
            }
        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void addProxyFailoverByProtocolId(ProxyFailoversTable proxyFailoversTable,
                                              String protocolId,
                                              GeneralCallback<ProxyFailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            ProxyFailoversTable dbObject = realm.x0(ProxyFailoversTable.class, proxyFailoversTable.getId());
            dbObject.setFailover_id(proxyFailoversTable.getFailover_id());
            dbObject.setFailover(proxyFailoversTable.getFailover());
            // The link is stored only on the protocol's getProxyFailovers list, and the new row's
            // own protocols list is left as built. Creating the row and linking it both happen
            // between beginTransaction and h().
            ProtocolTable existingProtocol = realm.Q0(ProtocolTable.class)
                    .f("id", protocolId)
                    .i();

            existingProtocol.getProxyFailovers().add(dbObject);

            realm.h();

            if (callback != null) {
                callback.onSuccess(dbObject);
            }
        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }
    
    @Override
    public void getProxyFailoverById(String proxyFailoverId, GeneralCallback<ProxyFailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            ProxyFailoversTable results =
                    realm.Q0(ProxyFailoversTable.class)
                            .f("id", proxyFailoverId)
                            .i();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void getAllProxyFailovers(RealmResultCallback<ProxyFailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            nr3<ProxyFailoversTable> results =
                    realm.Q0(ProxyFailoversTable.class)
                            .h();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void deleteProxyFailoverById(String proxyFailoverId, GeneralCallback<ProxyFailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            ProxyFailoversTable results =
                    realm.Q0(ProxyFailoversTable.class)
                            .f("id", proxyFailoverId)
                            .i();
            results.deleteFromRealm();
            realm.h();
            if (callback != null) {
                callback.onSuccess(results);
            }

        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }
    
    @Override
    public void deleteProxyFailoverByPosition(int position, RealmResultCallback<ProxyFailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            nr3<ProxyFailoversTable> results =
                    realm.Q0(ProxyFailoversTable.class)
                            .h();
            // position counts over every ProxyFailoversTable row in query order, not over a
            // filtered list. A position outside the results throws, so the callback is skipped and
            // the catch runs.
            results.remove(position);

            realm.h();
            
            if (callback != null) {
                // The callback receives the same results object the row was removed from.
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void getAllProxyFailoversByProtocolId(String protocolId, CollectionCallback<ProxyFailoversTable> callback) {
        o realm = null;

        try {
            realm = o.J0(o.H0());

            ProtocolTable protocol = realm.Q0(ProtocolTable.class)
                    .f("id", protocolId)
                    .i();

            dr3<ProxyFailoversTable> failovers = protocol.getProxyFailovers();

            if (callback != null) {
                // The callback gets the protocol's own list, not a copy made here. It holds the
                // rows linked by addProxyFailoverByProtocolId.
                callback.onSuccess(failovers);
            }

        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

    @Override
    public void getAllProxyFailoversByProxyChannelIdAndProtocol(String proxyChannelId, String protocolId, RealmResultCallback<ProxyFailoversTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            // Both conditions must hold: a row qualifies only if some linked channel has
            // proxyChannelId and some linked protocol has protocolId.
            nr3<ProxyFailoversTable> results =
                    realm.Q0(ProxyFailoversTable.class)
                            .f("proxyChannelsTable.id" , proxyChannelId)
                            .f("protocols.id", protocolId).h();
            // Unlike the other getters, this one also skips the callback when results is null.
            if (callback != null && results != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.K()) {
                realm.a();
            }
        }
    }

}
