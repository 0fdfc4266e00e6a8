/*
 * A package-private contract for AdvanceFeatureTable storage, implemented by
 * AdvanceFeatureRepository. Every method returns void and reports through a callback: single rows
 * through GeneralCallback, whole-table results through RealmResultCallback, and a parent's list
 * through CollectionCallback.
 */
package com.valvanex.db.dbModels.advanceFeature;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

interface IAdvanceFeatureRepository {
    /**
     * The new row is keyed by advanceFeatureTable's id.
     */
    void addAdvanceFeature(AdvanceFeatureTable advanceFeatureTable, GeneralCallback<AdvanceFeatureTable> callback);
    void addAdvanceFeatureByCountryId(AdvanceFeatureTable advanceFeatureTable,String countryId,GeneralCallback<AdvanceFeatureTable> callback);
    void addAdvanceFeatureByPurposeId(AdvanceFeatureTable advanceFeatureTable,String purposeId,GeneralCallback<AdvanceFeatureTable> callback);
    void addAdvanceFeaturesByFailoverId(AdvanceFeatureTable advanceFeatureTable, String failoverId, GeneralCallback<AdvanceFeatureTable> callback);
    void deleteAdvanceFeatureById(String id, GeneralCallback<AdvanceFeatureTable> callback);
    /**
     * position is a zero-based index into the unfiltered findAll() result, not an id.
     */
    void deleteAdvanceFeatureByPosition(int position,RealmResultCallback<AdvanceFeatureTable> callback);
    void getAdvanceFeatureById(String id, GeneralCallback<AdvanceFeatureTable> callback);
    void getAllAdvanceFeatures(RealmResultCallback<AdvanceFeatureTable> callback);
    void getAllAdvanceFeaturesByCountryId(String countryId,CollectionCallback<AdvanceFeatureTable> callback);
    void getAllAdvanceFeaturesByFailoverId(String failoverId,CollectionCallback<AdvanceFeatureTable> callback);
    void getAllAdvanceFeaturesByPurposeId(String purposeId,CollectionCallback<AdvanceFeatureTable> callback);

}
