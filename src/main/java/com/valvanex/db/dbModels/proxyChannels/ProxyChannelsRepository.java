/*
 * Stores and reads proxy channel rows in the default Realm, each call running start to finish on
 * the calling thread and reporting through onSuccess or onError when a callback is given. Writes
 * copy the caller's channel field by field into a new managed row inside one transaction, and a
 * failed write is cancelled so nothing partial is committed. Reads hand back managed objects or
 * results while the instance is still open; the finally block closes it right after the callback
 * returns, so callers must use the data inside the callback. Queries follow the links held in each
 * channel's protocols list and in each failover's channel list.
 */
package com.valvanex.db.dbModels.proxyChannels;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.proxyFailovers.ProxyFailoversTable;

import io.realm.RealmQuery;
import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Each method opens its own instance with Realm.getInstance(Realm.getDefaultConfiguration()) and
 * catches every exception. On failure the callback gets onError.
 */
public class ProxyChannelsRepository implements IProxyChannelsRepository {


    /**
     * Creates a managed channel under the input's id and copies each scalar field across; the
     * input object stays unmanaged, and its protocols and proxyFailoversTables lists are not
     * carried over. If a row with that id already exists, createObject throws, the transaction is
     * cancelled and onError gets the message.
     */
    @Override
    public void addProxyChannel(ProxyChannelsTable proxyChannelsTable, GeneralCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            ProxyChannelsTable channel = realm.createObject(ProxyChannelsTable.class, proxyChannelsTable.getId());
            channel.setName(proxyChannelsTable.getName());
            channel.setCategory_id(proxyChannelsTable.getCategory_id());
            channel.setCategory_name(proxyChannelsTable.getCategory_name());
            channel.setChannel_url(proxyChannelsTable.getChannel_url());
            channel.setOrder(proxyChannelsTable.getOrder());
            channel.setIcon_url(proxyChannelsTable.getIcon_url());
            channel.setPackage_name_android_tv(proxyChannelsTable.getPackage_name_android_tv());
            channel.setPackage_name_android(proxyChannelsTable.getPackage_name_android());
            channel.setPackage_name_amazon_fs(proxyChannelsTable.getPackage_name_amazon_fs());
            channel.setStatus(proxyChannelsTable.getStatus());
            channel.setIs_free(proxyChannelsTable.getIs_free());
            realm.commitTransaction();

            // onSuccess runs after the commit, so the channel it receives is already stored; if
            // the callback itself throws, the catch also calls onError, but nothing is rolled back
            // since the transaction has ended.
            if (callback != null) {
                callback.onSuccess(channel);
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Same copy as addProxyChannel, then appends the new channel to the link list of the failover
     * whose id matches, all in one transaction. The channel's own proxyFailoversTables list stays
     * empty; only the failover side records the link.
     */
    @Override
    public void addProxyChannelsByProxyFailoverId(ProxyChannelsTable proxyChannelsTable, String id, GeneralCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();

            ProxyChannelsTable channel = realm.createObject(ProxyChannelsTable.class, proxyChannelsTable.getId());
            channel.setName(proxyChannelsTable.getName());
            channel.setCategory_id(proxyChannelsTable.getCategory_id());
            channel.setCategory_name(proxyChannelsTable.getCategory_name());
            channel.setChannel_url(proxyChannelsTable.getChannel_url());
            channel.setOrder(proxyChannelsTable.getOrder());
            channel.setIcon_url(proxyChannelsTable.getIcon_url());
            channel.setPackage_name_android_tv(proxyChannelsTable.getPackage_name_android_tv());
            channel.setPackage_name_android(proxyChannelsTable.getPackage_name_android());
            channel.setPackage_name_amazon_fs(proxyChannelsTable.getPackage_name_amazon_fs());
            channel.setStatus(proxyChannelsTable.getStatus());
            channel.setIs_free(proxyChannelsTable.getIs_free());

            // This lookup runs inside the same transaction as the channel write, so an exception
            // here also rolls back the channel written above and reports onError.
            ProxyFailoversTable proxyFailoversTable = realm.where(ProxyFailoversTable.class).equalTo("id", id)
                    .findFirst();
            // Appending puts the channel at the end of the failover's list, so its place there
            // follows the order of adding, not its order field.
            proxyFailoversTable.getProxyChannelsTable().add(channel);
            realm.commitTransaction();

            if (callback != null) {
                callback.onSuccess(channel);
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Finds the channel by primary key and deletes it. When no channel has the id, findFirst
     * returns null, the delete call throws and the caller gets onError instead of onSuccess.
     */
    @Override
    public void deleteProxyChannelById(String id, GeneralCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            ProxyChannelsTable proxyChannelsTable = realm.where(ProxyChannelsTable.class)
                    .equalTo("id", id).findFirst();
            proxyChannelsTable.deleteFromRealm();
            realm.commitTransaction();

            if (callback != null) {
                // The object passed here has already been deleted and is no longer valid, so
                // inside onSuccess callers can check isValid() but should not read its fields.
                callback.onSuccess(proxyChannelsTable);
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Deletes by index into the unsorted findAll results, not by the channel's order field: with
     * three channels, order 1 removes whichever sits second in that result. An index outside 0 to
     * size minus one throws and is reported through onError.
     */
    @Override
    public void deleteProxyChannelByPosition(int order, RealmResultCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            RealmResults<ProxyChannelsTable> query = realm.where(ProxyChannelsTable.class).findAll();
            query.deleteFromRealm(order);
            realm.commitTransaction();

            if (callback != null) {
                // The results are live, so after the commit they already lack the deleted row:
                // three channels before the call leave two here.
                callback.onSuccess(query);
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns every channel with no filter or sort, reading outside any transaction.
     */
    @Override
    public void getAllProxyChannels(RealmResultCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<ProxyChannelsTable> query = realm.where(ProxyChannelsTable.class).findAll();

            if (callback != null) {
                callback.onSuccess(query);
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void getAllProxyChannelsByProtocolId(String id, RealmResultCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // Follows each channel's protocols list, so a channel matches if any linked protocol
            // has this id; distinct("id") keeps one row per channel id, and sort("order") then
            // lists them by ascending order value.
            RealmQuery<ProxyChannelsTable> query = realm.where(ProxyChannelsTable.class)
                    .equalTo("protocols.id", id)
                    .distinct("id")
                    .sort("order");

            if (callback != null) {
                // The query runs only here, when a callback exists; without one nothing is
                // fetched.
                callback.onSuccess(query.findAll());
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns the failover's own link list, so channels come in the order they were appended. A
     * missing failover id leaves findFirst null, and the next call throws into onError.
     */
    @Override
    public void getAllProxyChannelsByProxyFailoverId(String id, CollectionCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            ProxyFailoversTable proxyFailoversTable = realm.where(ProxyFailoversTable.class).equalTo("id", id).findFirst();
            RealmList<ProxyChannelsTable> proxy = proxyFailoversTable.getProxyChannelsTable();

            if (callback != null) {
                callback.onSuccess(proxy);
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void getProxyChannelById(String id, GeneralCallback<ProxyChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // findFirst returns null when no channel has the id, and that null goes to onSuccess
            // rather than being reported as an error.
            ProxyChannelsTable proxy = realm.where(ProxyChannelsTable.class).equalTo("id", id).findFirst();

            if (callback != null) {
                callback.onSuccess(proxy);
            }
        } catch (Exception ex) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

}
