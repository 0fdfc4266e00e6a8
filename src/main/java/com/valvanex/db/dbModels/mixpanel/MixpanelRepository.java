/*
 * Stores and reads MixpanelTable rows in the default Realm. Each method opens an instance, does
 * its work, reports through the listener and closes the instance in finally. Add and delete wrap
 * their writes in a transaction, which the catch block cancels if it is still open; reads run
 * without a transaction. The objects and results handed to listeners come from an instance that
 * closes as soon as the callback returns, so a listener must read them inside the callback.
 */
package com.valvanex.db.dbModels.mixpanel;

import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

import io.realm.Realm;

import io.realm.RealmResults;

/**
 * Every method gets its own Realm instance and none rethrows: when any step fails the listener
 * gets onError.
 */
public class MixpanelRepository implements IMixpanelRepository {

    @Override
    public void addMixpanel(final MixpanelTable table, final GeneralCallback<MixpanelTable> listener) {
        // db starts as null so that the catch and finally blocks can tell whether getInstance
        // succeeded before they cancel or close.
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            db.beginTransaction();
            // createObject needs the open transaction and takes the primary key up front. If a row
            // with table.getId() already exists it throws, the transaction is cancelled and
            // nothing is written. Only id and name are copied, and table itself is left as it was.
            MixpanelTable mixpanel = db.createObject(MixpanelTable.class, table.getId());
            mixpanel.setName(table.getName());
            db.commitTransaction();
            // onSuccess runs after the commit but still inside try. If the listener itself throws,
            // the catch finds no open transaction and the same listener also gets onError.
            if (listener != null) {
                listener.onSuccess(mixpanel);
            }
        } catch (Exception e) {
            if (db != null) {
                // The isInTransaction check guards the cancel, because the failure may come before
                // beginTransaction or after commitTransaction.
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void deleteMixpanelById(String id, GeneralCallback<MixpanelTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            db.beginTransaction();
            MixpanelTable mixpanel = db.where(MixpanelTable.class)
                    .equalTo("id", id)
                    .findFirst();
            // If the lookup gives null, this call throws and the catch path runs, so the listener
            // gets onError.
            mixpanel.deleteFromRealm();
            db.commitTransaction();
            if (listener != null) {
                listener.onSuccess(mixpanel);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void deleteMixpanelByPosition(int position, RealmResultCallback<MixpanelTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            db.beginTransaction();
            RealmResults<MixpanelTable> mixpanels = db.where(MixpanelTable.class).findAll();
            // position indexes the unsorted findAll results, so position 0 removes the first of
            // them. An index outside 0 to size-1 throws, and the delete is cancelled.
            mixpanels.deleteFromRealm(position);
            db.commitTransaction();
            if (listener != null) {
                listener.onSuccess(mixpanels);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void getAllMixpanels(RealmResultCallback<MixpanelTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<MixpanelTable> mixpanels = db.where(MixpanelTable.class).findAll();
            if (listener != null) {
                listener.onSuccess(mixpanels);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void getMixpanelById(String id, GeneralCallback<MixpanelTable> listener) {
        Realm db = null;
        try {
            db = Realm.getInstance(Realm.getDefaultConfiguration());
            MixpanelTable mixpanel = db.where(MixpanelTable.class)
                    .equalTo("id", id)
                    .findFirst();
            if (listener != null) {
                // If no row has this id, findFirst gives null, and that null goes to onSuccess
                // rather than to onError.
                listener.onSuccess(mixpanel);
            }
        } catch (Exception e) {
            if (db != null) {
                if (db.isInTransaction()) {
                    db.cancelTransaction();
                }
            }
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
