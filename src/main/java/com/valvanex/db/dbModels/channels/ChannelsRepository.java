/*
 * Stores, looks up and deletes channel records in the default Realm database, and can attach a new
 * channel to a purpose's channel list. The methods share one shape. Each opens its own Realm
 * instance and begins a transaction only when it writes. The callback runs before the finally
 * block closes the Realm, and on any exception an open transaction is cancelled and the exception
 * message goes to onError. Nothing is returned: one object comes through GeneralCallback, a query
 * result through RealmResultCallback and a linked list through CollectionCallback, and no state is
 * kept between calls.
 */
package com.valvanex.db.dbModels.channels;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Each method opens the default Realm, does its work and reports through the callback on the
 * calling thread. Any exception is caught, an open transaction is rolled back and the callback gets
 * onError.
 */
public class ChannelsRepository implements IChannelsRepository {
    /**
     * Only id, title and recommend_protocol are copied into the new managed row. The countries
     * list of the given object is not copied, so the stored channel starts with an empty countries
     * list.
     */
    @Override
    public void addChannel(ChannelsTable channelsTable, GeneralCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            // The primary key must be given at creation. An id that is already stored makes
            // createObject throw, which rolls back and reports onError.
            ChannelsTable channel = realm.createObject(ChannelsTable.class, channelsTable.getId());

            channel.setTitle(channelsTable.getTitle());
            channel.setRecommend_protocol(channelsTable.getRecommend_protocol());
            realm.commitTransaction();
            // The managed channel handed to onSuccess belongs to this Realm, which the finally
            // block closes right after, so it is meant to be read inside the callback.
            if (callback != null)
                callback.onSuccess(channel);
        } catch (Exception e) {
            // isInTransaction covers a failure in getInstance or beginTransaction, where no
            // transaction is open; cancelTransaction is only called when one is.
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            // realm is still null if getInstance threw, and this guard keeps the finally block
            // from throwing a NullPointerException of its own.
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void addChannelByCountryId(ChannelsTable channelsTable, String countryId, GeneralCallback<ChannelsTable> callback) {
    }

    /**
     * The new channel and its link from the purpose are written in one transaction, so either both
     * are committed or neither is.
     */
    @Override
    public void addChannelByPurposeId(ChannelsTable channelsTable, String purposeId, GeneralCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            ChannelsTable channel = realm.createObject(ChannelsTable.class, channelsTable.getId());

            channel.setTitle(channelsTable.getTitle());
            channel.setRecommend_protocol(channelsTable.getRecommend_protocol());

            // For an unknown purpose id, findFirst returns null and the next line throws. The
            // whole transaction, including the new channel, is then cancelled and onError is
            // called.
            PurposeTable purpose = realm.where(PurposeTable.class).equalTo("id",purposeId).findFirst();
            purpose.getChannels().add(channel);

            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(channel);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * An unknown channel id makes findFirst return null, so deleteFromRealm throws. Nothing is
     * deleted, and the callback gets onError.
     */
    @Override
    public void deleteChannelById(String channelId, GeneralCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            ChannelsTable channel = realm.where(ChannelsTable.class).equalTo("id", channelId).findFirst();
            channel.deleteFromRealm();
            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(channel);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * position indexes the findAll result, which has no sort applied. With three channels,
     * positions 0 to 2 delete one row; position 3 throws, the transaction is cancelled and onError
     * is called.
     */
    @Override
    public void deleteChannelByPosition(int position, RealmResultCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            RealmResults<ChannelsTable> channelsRealm = realm.where(ChannelsTable.class).findAll();
            channelsRealm.deleteFromRealm(position);
            realm.commitTransaction();
            // channelsRealm is a live result, so after the commit it no longer holds the deleted
            // row. With three channels, the callback sees two.
            if (callback != null)
                callback.onSuccess(channelsRealm);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * No transaction is opened for this read. An empty channel table gives onSuccess with an empty
     * result, not an error.
     */
    @Override
    public void getAllChannels(RealmResultCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<ChannelsTable>  channels = realm.where(ChannelsTable.class).findAll();
            if (callback != null)
                callback.onSuccess(channels);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The country's channels field is handed over as is. It holds only the links stored on that
     * country, not the result of a query over all channels.
     */
    @Override
    public void getAllChannelsByCountryId(String countryId, CollectionCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id", countryId).findFirst();
            // An unknown country id leaves countriesTable null. The call then throws, and the
            // callback gets onError.
            RealmList<ChannelsTable> channelsTables = countriesTable.channels;
            if (callback != null)
                callback.onSuccess(channelsTables);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Works like the country lookup. An unknown purpose id makes findFirst return null,
     * getChannels then throws, and the callback gets onError.
     */
    @Override
    public void getAllChannelsByPurposeId(String purposeId, CollectionCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id",purposeId).findFirst();
            RealmList<ChannelsTable> channels = purposeTable.getChannels();
            if (callback != null)
                callback.onSuccess(channels);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Unlike the list lookups, a missing id is not an error here. findFirst returns null and
     * onSuccess is called with null, so callers must check for it.
     */
    @Override
    public void getChannelById(String channelId, GeneralCallback<ChannelsTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            ChannelsTable channels = realm.where(ChannelsTable.class).equalTo("id", channelId).findFirst();
            if (callback != null)
                callback.onSuccess(channels);
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction())
                realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
