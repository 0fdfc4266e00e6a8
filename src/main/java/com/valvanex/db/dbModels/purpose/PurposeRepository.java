/*
 * Creates, reads and deletes PurposeTable rows in Realm, and links new rows under an
 * AdvanceFeatureTable or FailoversTable row. The linked add methods copy the same nine fields as
 * addPurpose and then append the new row to the parent's purposes list within the same
 * transaction. The by-parent reads return that same parent-side list, so what
 * addPurposeByFailoverId writes is what getAllPurposeByFailoverId returns. Reads start no
 * transaction, and each write runs in a single transaction that the catch block cancels.
 */
package com.valvanex.db.dbModels.purpose;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.advanceFeature.AdvanceFeatureTable;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;

import io.realm.Realm;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Each method gets its own Realm from Realm.getInstance(Realm.getDefaultConfiguration()). The
 * callback may be null. onSuccess is called only when every step succeeds; if an exception is
 * thrown, the callback gets onError.
 */
public class PurposeRepository implements IPurposeRepository{

    /**
     * Only the nine strings are copied; the input's countries, channels, advanceFeatures and
     * failovers lists are ignored, and no parent list is touched. A duplicate id makes
     * createObject throw, the transaction is cancelled and onError is called.
     */
    @Override
    public void addPurpose(PurposeTable purposeTable, GeneralCallback<PurposeTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();

            PurposeTable dbObject = realm.createObject(PurposeTable.class, purposeTable.getId());

            dbObject.setTitle(purposeTable.getTitle());
            dbObject.setScreen_template(purposeTable.getScreen_template());
            dbObject.setRecommend_protocol(purposeTable.getRecommend_protocol());
            dbObject.setRecommend_protocol_number(purposeTable.getRecommend_protocol_number());
            dbObject.setRecommend_protocol_slug(purposeTable.getRecommend_protocol_slug());
            dbObject.setCta(purposeTable.getCta());
            dbObject.setStatus(purposeTable.getStatus());
            dbObject.setDescription(purposeTable.getDescription());
            dbObject.setIcon_url(purposeTable.getIcon_url());

            realm.commitTransaction();
            if (callback != null) {
                // The row passed here belongs to the Realm instance that the finally block closes
                // as soon as this callback returns.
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

    @Override
    public void addPurposeByCountryId(PurposeTable purposeTable, String countryId, GeneralCallback<PurposeTable> callback) {

    }


    @Override
    public void addPurposeByAdvanceFeatureId(PurposeTable purposeTable,
                                             String advanceFetureId,
                                             GeneralCallback<PurposeTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();

            PurposeTable newPurpose = realm.createObject(PurposeTable.class, purposeTable.getId());

            newPurpose.setTitle(purposeTable.getTitle());
            newPurpose.setScreen_template(purposeTable.getScreen_template());
            newPurpose.setRecommend_protocol(purposeTable.getRecommend_protocol());
            newPurpose.setRecommend_protocol_number(purposeTable.getRecommend_protocol_number());
            newPurpose.setRecommend_protocol_slug(purposeTable.getRecommend_protocol_slug());
            newPurpose.setCta(purposeTable.getCta());
            newPurpose.setStatus(purposeTable.getStatus());
            newPurpose.setDescription(purposeTable.getDescription());
            newPurpose.setIcon_url(purposeTable.getIcon_url());

            // The link is recorded only on the feature's getPurposes list, and
            // newPurpose.getAdvanceFeatures is not touched. Creating the row and linking it both
            // happen between beginTransaction and commitTransaction().
            AdvanceFeatureTable existingAdvanceFeature = realm.where(AdvanceFeatureTable.class)
                    .equalTo("id", advanceFetureId)
                    .findFirst();

            // If no AdvanceFeatureTable has advanceFetureId, existingAdvanceFeature is null and
            // this throws; cancelling the transaction also drops newPurpose, so no unlinked
            // purpose is left behind.
            existingAdvanceFeature.getPurposes().add(newPurpose);

            realm.commitTransaction();

            if (callback != null) {
                callback.onSuccess(newPurpose);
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
     * Follows the same steps as addPurposeByAdvanceFeatureId with a FailoversTable parent: the new
     * row is appended to that failover's getPurposes list, and its own failovers list is not
     * touched.
     */
    @Override
    public void addPurposeByFailoverId(PurposeTable purposeTable, String failovererId, GeneralCallback<PurposeTable> callback) {
        Realm realm = null;
        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();

            PurposeTable newPurpose = realm.createObject(PurposeTable.class, purposeTable.getId());

            newPurpose.setTitle(purposeTable.getTitle());
            newPurpose.setScreen_template(purposeTable.getScreen_template());
            newPurpose.setRecommend_protocol(purposeTable.getRecommend_protocol());
            newPurpose.setRecommend_protocol_number(purposeTable.getRecommend_protocol_number());
            newPurpose.setRecommend_protocol_slug(purposeTable.getRecommend_protocol_slug());
            newPurpose.setCta(purposeTable.getCta());
            newPurpose.setStatus(purposeTable.getStatus());
            newPurpose.setDescription(purposeTable.getDescription());
            newPurpose.setIcon_url(purposeTable.getIcon_url());

            FailoversTable existingFailover = realm.where(FailoversTable.class)
                    .equalTo("id", failovererId)
                    .findFirst();

            // An unknown failovererId leaves existingFailover null, so this throws; the catch
            // cancels the transaction and the purpose created above is discarded with it, so the
            // same id can be used again on a retry.
            existingFailover.getPurposes().add(newPurpose);

            realm.commitTransaction();

            if (callback != null) {
                callback.onSuccess(newPurpose);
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
     * An unknown id gives onSuccess(null), not onError, so a miss here counts as success, unlike a
     * miss in deletePurposeById.
     */
    @Override
    public void getPurposeById(String channelId, GeneralCallback<PurposeTable> callback) {
        Realm realm = null;
        try{
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            PurposeTable results =  realm.where(PurposeTable.class)
                    .equalTo("id", channelId)
                    .findFirst();
            if(callback != null){
                callback.onSuccess(results);
            }
        }catch (Exception e){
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
     * Returns every purpose row, whether linked or not; an empty table gives an empty
     * RealmResults.
     */
    @Override
    public void getAllPurposes(RealmResultCallback<PurposeTable> callback) {
        Realm realm = null;
        try{
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            RealmResults<PurposeTable> results =  realm.where(PurposeTable.class)
                    .findAll();
            if(callback != null){
                callback.onSuccess(results);
            }
        }catch (Exception e){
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
     * Returns the country's purposes list, read straight from its field rather than through a
     * getter. An unknown countryId makes existingCountry null, so the field read throws and the
     * callback gets onError.
     */
    @Override
    public void getAllPurposesByCountryId(String countryId, CollectionCallback<PurposeTable> callback) {
        Realm realm = null;
        try{
            realm = Realm.getInstance(Realm.getDefaultConfiguration());

            CountriesTable existingCountry = realm.where(CountriesTable.class)
                    .equalTo("id", countryId)
                    .findFirst();

            RealmList<PurposeTable> purposeList = existingCountry.purposes;

            if(callback != null){
                callback.onSuccess(purposeList);
            }
        }catch (Exception e){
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
     * Returns the feature-side list that addPurposeByAdvanceFeatureId appends to, not a query over
     * PurposeTable, so a purpose's own advanceFeatures list plays no part. An unknown
     * advanceFeatureId throws on the getter call and ends in onError.
     */
    @Override
    public void getAllPurposeByAdvanceFeatureId(String advanceFeatureId,CollectionCallback<PurposeTable> callback) {
        Realm realm = null;
        try{
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            AdvanceFeatureTable existingFeature = realm.where(AdvanceFeatureTable.class).equalTo("id", advanceFeatureId).findFirst();
            RealmList<PurposeTable> purposeList = existingFeature.getPurposes();
            if(callback != null){
                callback.onSuccess(purposeList);
            }
        }catch (Exception e){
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
     * Works like getAllPurposeByAdvanceFeatureId for FailoversTable: it returns the list that
     * addPurposeByFailoverId appends to, and an unknown failoverId ends in onError rather than an
     * empty list.
     */
    @Override
    public void getAllPurposeByFailoverId(String failoverId, CollectionCallback<PurposeTable> callback) {
        Realm realm = null;
        try{
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            FailoversTable existingFailoverTable = realm.where(FailoversTable.class).equalTo("id", failoverId).findFirst();
            RealmList<PurposeTable> purposeList = existingFailoverTable.getPurposes();
            if(callback != null){
                callback.onSuccess(purposeList);
            }
        }catch (Exception e){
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

    @Override
    public void deletePurposeById(String channelId, GeneralCallback<PurposeTable> callback) {
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();

            // channelId is the purpose id. The lookup and the deletion both happen between
            // beginTransaction and commitTransaction().
            PurposeTable results = realm.where(PurposeTable.class)
                    .equalTo("id", channelId)
                    .findFirst();

            // An unknown id leaves results null, so this throws and onError is called. After this
            // call the object passed to onSuccess no longer refers to a row, so its fields cannot
            // be read.
            results.deleteFromRealm();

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
     * Example: with five purpose rows, position 4 deletes the last row findAll returned and
     * position 5 ends in onError. onSuccess receives the RealmResults the deletion went through,
     * not a new query.
     */
    @Override
    public void deletePurposeByPosition(int position, RealmResultCallback<PurposeTable> callback) {
        Realm realm = null;

        try {
            realm = Realm.getInstance(Realm.getDefaultConfiguration());
            realm.beginTransaction();

            RealmResults<PurposeTable> results = realm.where(PurposeTable.class).findAll();

            // position counts over every PurposeTable row in query order, not over rows linked to
            // any country, feature or failover. An out-of-range position throws, so the callback
            // gets onError.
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


}
