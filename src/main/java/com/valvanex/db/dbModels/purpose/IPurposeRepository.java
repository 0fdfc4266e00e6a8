/*
 * Declares the purpose-row operations: adding a row alone or linked under a country, an advance
 * feature or a failover; reading one row, all rows, or the rows linked to one country, feature or
 * failover; and deleting by id or by list position. The interface has no public modifier, so only
 * code in com.valvanex.db.dbModels.purpose can name it.
 */
package com.valvanex.db.dbModels.purpose;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;

interface IPurposeRepository {

    void addPurpose(PurposeTable purposeTable, GeneralCallback<PurposeTable> callback);
    void addPurposeByCountryId(PurposeTable purposeTable,String countryId,GeneralCallback<PurposeTable> callback);
    void addPurposeByAdvanceFeatureId(PurposeTable purposeTable,String advanceFetureId,GeneralCallback<PurposeTable> callback);
    /**
     * The implementation matches channelId against the purpose's id.
     */
    void getPurposeById(String channelId,GeneralCallback<PurposeTable> callback);
    void getAllPurposes(RealmResultCallback<PurposeTable> callback);
    void getAllPurposesByCountryId(String countryId,CollectionCallback<PurposeTable> callback);
    void getAllPurposeByAdvanceFeatureId(String advanceFeatureId, CollectionCallback<PurposeTable> callback);
    void getAllPurposeByFailoverId(String failoverId,CollectionCallback<PurposeTable> callback);
    void deletePurposeById(String channelId,GeneralCallback<PurposeTable> callback);
    void deletePurposeByPosition(int position,RealmResultCallback<PurposeTable> callback);
    void addPurposeByFailoverId(PurposeTable purposeTable,String failovererId,GeneralCallback<PurposeTable> callback);
}
