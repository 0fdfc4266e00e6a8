/*
 * Stores, deletes and reads AdvanceFeatureTable rows in the Realm opened from the default
 * configuration, and reports each outcome to the caller's callback. Writes run between
 * beginTransaction and commitTransaction, and the catch cancels a transaction that is still open,
 * so a failed add or delete leaves the stored data as it was. Reads use no transaction. The
 * country, purpose and failover lookups find the parent row by id and pass on that row's
 * advance-feature list instead of querying AdvanceFeatureTable. Every method accepts a null
 * callback; the work still runs, and its outcome is simply not reported.
 */
package com.valvanex.db.dbModels.advanceFeature;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Each call gets its own Realm instance and reports only through the callback. Nothing is returned.
 * An exception anywhere in the try block is caught, including one thrown by the callback, and the
 * callback then gets onError.
 */
public class AdvanceFeatureRepository implements IAdvanceFeatureRepository{
    /**
     * Creates a managed row keyed by the argument's id inside one transaction. Only the five
     * scalar fields are copied, so the argument's countries, purposes and failovers lists are not
     * carried over. If a row with that id already exists, Realm's createObject throws for the
     * duplicate primary key. The catch then cancels the transaction and the callback gets onError,
     * so nothing is written.
     */
    @Override
    public void addAdvanceFeature(AdvanceFeatureTable advanceFeatureTable, GeneralCallback<AdvanceFeatureTable> callback) {
        // The variable is declared outside the try so that catch and finally can reach it. It
        // stays null if getInstance throws, which is why both blocks test for null.
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            AdvanceFeatureTable realmAdvanceFeatureTable = realm.createObject(AdvanceFeatureTable.class,advanceFeatureTable.getId());
            realmAdvanceFeatureTable.setName(advanceFeatureTable.getName());
            realmAdvanceFeatureTable.setCreated_at(advanceFeatureTable.getCreated_at());
            realmAdvanceFeatureTable.setSlug(advanceFeatureTable.getSlug());
            realmAdvanceFeatureTable.setUpdated_at(advanceFeatureTable.getUpdated_at());
            realmAdvanceFeatureTable.setStatus(advanceFeatureTable.getStatus());
            realm.commitTransaction();
            // The callback receives the object from realm.createObject, not the argument that was
            // passed in.
            if (callback != null)
                callback.onSuccess(realmAdvanceFeatureTable);

        } catch (Exception e) {
            // isInTransaction is checked because the exception may come after commitTransaction,
            // for example from the callback, and cancelling when no transaction is open would
            // itself throw; every method uses the same guard.
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            // This close matches the getInstance above on every path through the try. The objects
            // passed to onSuccess come from this instance, so read them inside the callback rather
            // than keeping them.
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void addAdvanceFeatureByCountryId(AdvanceFeatureTable advanceFeatureTable, String countryId, GeneralCallback<AdvanceFeatureTable> callback) {

    }

    @Override
    public void addAdvanceFeatureByPurposeId(AdvanceFeatureTable advanceFeatureTable, String purposeId, GeneralCallback<AdvanceFeatureTable> callback) {

    }

    @Override
    public void addAdvanceFeaturesByFailoverId(AdvanceFeatureTable advanceFeatureTable, String failOverId, GeneralCallback<AdvanceFeatureTable> callback) {

    }

    @Override
    public void deleteAdvanceFeatureById(String id, GeneralCallback<AdvanceFeatureTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            // The "id" literal must match the field name in AdvanceFeatureTable. If the lookup
            // yields null, the next line throws and the callback gets onError.
            AdvanceFeatureTable advanceFeature = realm.where(AdvanceFeatureTable.class).equalTo("id",id).findFirst();
            advanceFeature.deleteFromRealm();
            // The commit comes before onSuccess, so an exception thrown by the callback cannot
            // undo the delete.
            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(advanceFeature);

        } catch (Exception e) {
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Deletes the row at a zero-based index of the unfiltered results. RealmResults are live, so
     * the collection passed to onSuccess no longer holds that row: with three rows, position 1
     * removes the second and the callback sees two. An index below 0, or at or beyond the size,
     * makes deleteFromRealm throw, so the transaction is cancelled and the callback gets onError.
     */
    @Override
    public void deleteAdvanceFeatureByPosition(int position,RealmResultCallback<AdvanceFeatureTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();
            // No filter or sort is applied first, so position indexes the whole findAll() result in
            // the order it comes back.
            RealmResults<AdvanceFeatureTable> advanceFeatureTable = realm.where(AdvanceFeatureTable.class).findAll();
            advanceFeatureTable.deleteFromRealm(position);
            realm.commitTransaction();
            if (callback != null)
                callback.onSuccess(advanceFeatureTable);

        } catch (Exception e) {
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * A read with no transaction. If no row has the id, findFirst returns null and onSuccess
     * receives null instead of onError being called, so callers must check for null.
     */
    @Override
    public void getAdvanceFeatureById(String id, GeneralCallback<AdvanceFeatureTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            AdvanceFeatureTable advanceFeature = realm.where(AdvanceFeatureTable.class).equalTo("id",id).findFirst();
            if (callback != null)
                callback.onSuccess(advanceFeature);

        } catch (Exception e) {
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns every row with no filter or sort; an empty table gives an empty RealmResults, not
     * null.
     */
    @Override
    public void getAllAdvanceFeatures(RealmResultCallback<AdvanceFeatureTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<AdvanceFeatureTable> advanceFeatureTables = realm.where(AdvanceFeatureTable.class).findAll();
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Passes on the country's own advanceFeatures list, so the order is the order stored on that
     * country rather than any query order.
     */
    @Override
    public void getAllAdvanceFeaturesByCountryId(String countryId, CollectionCallback<AdvanceFeatureTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            // If no country has this id and the lookup yields null, the dereference below throws
            // and the callback gets onError. The failover and purpose lookups behave the same way.
            CountriesTable countriesTable = realm.where(CountriesTable.class).equalTo("id",countryId).findFirst();
            RealmList<AdvanceFeatureTable> advanceFeatureTables = countriesTable.advanceFeatures;
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * This follows the country lookup, except that the list comes from the failover row's
     * getAdvanceFeatures.
     */
    @Override
    public void getAllAdvanceFeaturesByFailoverId(String failoverId, CollectionCallback<AdvanceFeatureTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            FailoversTable failoversTable = realm.where(FailoversTable.class).equalTo("id",failoverId).findFirst();
            RealmList<AdvanceFeatureTable> advanceFeatureTables = failoversTable.getAdvanceFeatures();
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void getAllAdvanceFeaturesByPurposeId(String purposeId, CollectionCallback<AdvanceFeatureTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            PurposeTable purposeTable = realm.where(PurposeTable.class).equalTo("id",purposeId).findFirst();
            RealmList<AdvanceFeatureTable> advanceFeatureTables = purposeTable.getAdvanceFeatures();
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.isInTransaction()) realm.cancelTransaction();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
