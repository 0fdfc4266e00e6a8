/*
 * Stores, reads and deletes ProxyFailoversTable rows in Realm; each method opens an instance, does
 * its work and reports through a callback. Each add or delete puts all of its writes in one
 * transaction, which the catch block cancels, so a step that fails after createObject leaves no
 * partial row. Reads start no transaction. Links to ProtocolTable are read in two separate places:
 * addProxyFailoverByProtocolId and getAllProxyFailoversByProtocolId use the protocol's own list,
 * while getAllProxyFailoversByProxyChannelIdAndProtocol queries the failover's protocols and
 * proxyChannelsTable lists.
 */
package com.valvanex.db.dbModels.proxyFailovers;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.protocol.ProtocolTable;

import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Each method gets its own Realm from Realm.getInstance(Realm.getDefaultConfiguration()). A null
 * callback is allowed everywhere. onSuccess runs only when every step succeeds; if anything
 * throws, the callback gets onError.
 */
public class ProxyFailoversRepository implements  IProxyFailoversRepository{
    
    /**
     * Only id, failover_id and failover are copied from the passed object into the new row, so the
     * input's protocols and proxyChannelsTable lists are not carried over. If a row with the same
     * id already exists, createObject throws, the transaction is cancelled and the callback gets
     * onError.
     */
    @Override
    public void addProxyFailover(ProxyFailoversTable proxyFailoversTable, GeneralCallback<ProxyFailoversTable> callback) {
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();

            ProxyFailoversTable dbObject = realm.createObject(ProxyFailoversTable.class, proxyFailoversTable.getId());
            dbObject.setFailover_id(proxyFailoversTable.getFailover_id());
            dbObject.setFailover(proxyFailoversTable.getFailover());

            realm.commitTransaction();
            if (callback != null) {
                // The row passed here belongs to the Realm instance that the finally block closes
                // as soon as onSuccess returns.
                callback.onSuccess(dbObject);
            }
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Creates the row the same way as addProxyFailover, then appends it to one protocol's failover
     * list in the same transaction.
     */
    @Override
    public void addProxyFailoverByProtocolId(ProxyFailoversTable proxyFailoversTable,
                                              String protocolId,
                                              GeneralCallback<ProxyFailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            ProxyFailoversTable dbObject = realm.createObject(ProxyFailoversTable.class, proxyFailoversTable.getId());
            dbObject.setFailover_id(proxyFailoversTable.getFailover_id());
            dbObject.setFailover(proxyFailoversTable.getFailover());
            // The link is stored only on the protocol's getProxyFailovers list, and the new row's
            // own protocols list is left as built. Creating the row and linking it both happen
            // between beginTransaction and commitTransaction().
            ProtocolTable existingProtocol = realm.where(ProtocolTable.class)
                    .equalTo("id", protocolId)
                    .findFirst();

            // With an unknown protocolId, existingProtocol is null and this line throws;
            // cancelling the transaction also undoes the createObject above, so the failover is
            // not left stored on its own.
            existingProtocol.getProxyFailovers().add(dbObject);

            realm.commitTransaction();

            if (callback != null) {
                callback.onSuccess(dbObject);
            }
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    
    /**
     * An unknown id is not an error: findFirst returns null and onSuccess is called with null, so
     * the callback has to handle a null row.
     */
    @Override
    public void getProxyFailoverById(String proxyFailoverId, GeneralCallback<ProxyFailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            ProxyFailoversTable results =
                    realm.where(ProxyFailoversTable.class)
                            .equalTo("id", proxyFailoverId)
                            .findFirst();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns every ProxyFailoversTable row, linked or not; with no rows the callback gets an
     * empty RealmResults rather than null.
     */
    @Override
    public void getAllProxyFailovers(RealmResultCallback<ProxyFailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<ProxyFailoversTable> results =
                    realm.where(ProxyFailoversTable.class)
                            .findAll();
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * An unknown id leaves results null, so deleteFromRealm throws and the callback gets onError.
     * This differs from getProxyFailoverById, which reports a miss as onSuccess(null).
     */
    @Override
    public void deleteProxyFailoverById(String proxyFailoverId, GeneralCallback<ProxyFailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            ProxyFailoversTable results =
                    realm.where(ProxyFailoversTable.class)
                            .equalTo("id", proxyFailoverId)
                            .findFirst();
            results.deleteFromRealm();
            realm.commitTransaction();
            if (callback != null) {
                // This object was deleted above and no longer refers to a row, so Realm throws if
                // its fields are read; it can only signal that the delete finished.
                callback.onSuccess(results);
            }

        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    
    /**
     * Example: if findAll returns rows A, B and C, position 1 deletes B and position 3 ends in
     * onError. onSuccess receives the same RealmResults the deletion went through, not a fresh
     * query.
     */
    @Override
    public void deleteProxyFailoverByPosition(int position, RealmResultCallback<ProxyFailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            RealmResults<ProxyFailoversTable> results =
                    realm.where(ProxyFailoversTable.class)
                            .findAll();
            // position counts over every ProxyFailoversTable row in query order, not over a
            // filtered list. A position outside the results throws, so onSuccess is skipped and
            // the catch reports onError.
            results.deleteFromRealm(position);

            realm.commitTransaction();
            
            if (callback != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns the protocol's own failover list, the one addProxyFailoverByProtocolId appends to,
     * rather than a query over ProxyFailoversTable. A row added with addProxyFailover appears here
     * only if something else puts it in that list. An unknown protocolId leaves protocol null, so
     * the getter call throws and onError is called.
     */
    @Override
    public void getAllProxyFailoversByProtocolId(String protocolId, CollectionCallback<ProxyFailoversTable> callback) {
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            ProtocolTable protocol = realm.where(ProtocolTable.class)
                    .equalTo("id", protocolId)
                    .findFirst();

            RealmList<ProxyFailoversTable> failovers = protocol.getProxyFailovers();

            if (callback != null) {
                callback.onSuccess(failovers);
            }

        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The two equalTo conditions are joined with AND over link fields on the failover row: a row
     * matches when some element of its proxyChannelsTable list has proxyChannelId and some element
     * of its protocols list has protocolId. The protocol-side list that
     * addProxyFailoverByProtocolId fills is not read here, so a failover linked only that way is
     * not found. No match gives an empty RealmResults.
     */
    @Override
    public void getAllProxyFailoversByProxyChannelIdAndProtocol(String proxyChannelId, String protocolId, RealmResultCallback<ProxyFailoversTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<ProxyFailoversTable> results =
                    realm.where(ProxyFailoversTable.class)
                            .equalTo("proxyChannelsTable.id" , proxyChannelId)
                            .equalTo("protocols.id", protocolId).findAll();
            if (callback != null && results != null) {
                callback.onSuccess(results);
            }
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

}
