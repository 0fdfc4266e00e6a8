package com.valvanex.db.dbModels.advanceFeature;

import com.valvanex.db.callbacks.CollectionCallback;
import com.valvanex.db.callbacks.GeneralCallback;
import com.valvanex.db.callbacks.RealmResultCallback;
import com.valvanex.db.dbModels.countries.CountriesTable;
import com.valvanex.db.dbModels.failovers.FailoversTable;
import com.valvanex.db.dbModels.purpose.PurposeTable;

import io.realm.o;

import unnamed.dr3;
import unnamed.nr3;

/**
 * Each call gets its own o instance and reports only through the callback. Nothing is returned. An
 * exception anywhere in the try block is caught, including one thrown by the callback, and the
 * callback is then skipped.
 */
public class AdvanceFeatureRepository implements IAdvanceFeatureRepository{
    @Override
    public void addAdvanceFeature(AdvanceFeatureTable advanceFeatureTable, GeneralCallback<AdvanceFeatureTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            // The lookup uses the argument's id. Only name, created_at, slug, updated_at and
            // status are copied below, never the countries, purposes or failovers lists.
            AdvanceFeatureTable realmAdvanceFeatureTable = realm.x0(AdvanceFeatureTable.class,advanceFeatureTable.getId());
            realmAdvanceFeatureTable.setName(advanceFeatureTable.getName());
            realmAdvanceFeatureTable.setCreated_at(advanceFeatureTable.getCreated_at());
            realmAdvanceFeatureTable.setSlug(advanceFeatureTable.getSlug());
            realmAdvanceFeatureTable.setUpdated_at(advanceFeatureTable.getUpdated_at());
            realmAdvanceFeatureTable.setStatus(advanceFeatureTable.getStatus());
            realm.h();
            // The callback receives the object from realm.x0, not the argument that was passed in.
            if (callback != null)
                callback.onSuccess(realmAdvanceFeatureTable);

        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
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
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            // The "id" literal must match the field name in AdvanceFeatureTable. If the lookup
            // yields null, the next line throws and no callback runs.
            AdvanceFeatureTable advanceFeature = realm.Q0(AdvanceFeatureTable.class).f("id",id).i();
            advanceFeature.deleteFromRealm();
            realm.h();
            if (callback != null)
                callback.onSuccess(advanceFeature);

        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
        }
    }

    @Override
    public void deleteAdvanceFeatureByPosition(int position,RealmResultCallback<AdvanceFeatureTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            realm.beginTransaction();
            // No filter or sort is applied first, so position indexes the whole h() result in the
            // order it comes back.
            nr3<AdvanceFeatureTable> advanceFeatureTable = realm.Q0(AdvanceFeatureTable.class).h();
            advanceFeatureTable.remove(position);
            realm.h();
            if (callback != null)
                callback.onSuccess(advanceFeatureTable);

        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
        }
    }

    @Override
    public void getAdvanceFeatureById(String id, GeneralCallback<AdvanceFeatureTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            // This read runs without beginTransaction, unlike the add and delete paths.
            AdvanceFeatureTable advanceFeature = realm.Q0(AdvanceFeatureTable.class).f("id",id).i();
            if (callback != null)
                callback.onSuccess(advanceFeature);

        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
        }
    }

    @Override
    public void getAllAdvanceFeatures(RealmResultCallback<AdvanceFeatureTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            nr3<AdvanceFeatureTable> advanceFeatureTables = realm.Q0(AdvanceFeatureTable.class).h();
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
        }
    }

    @Override
    public void getAllAdvanceFeaturesByCountryId(String countryId, CollectionCallback<AdvanceFeatureTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            // If no country has this id and the lookup yields null, the dereference below throws
            // and the callback never runs. The failover and purpose lookups behave the same way.
            CountriesTable countriesTable = realm.Q0(CountriesTable.class).f("id",countryId).i();
            dr3<AdvanceFeatureTable> advanceFeatureTables = countriesTable.realmGet$advanceFeatures();
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
        }
    }

    @Override
    public void getAllAdvanceFeaturesByFailoverId(String failoverId, CollectionCallback<AdvanceFeatureTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            FailoversTable failoversTable = realm.Q0(FailoversTable.class).f("id",failoverId).i();
            dr3<AdvanceFeatureTable> advanceFeatureTables = failoversTable.getAdvanceFeatures();
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
        }
    }

    @Override
    public void getAllAdvanceFeaturesByPurposeId(String purposeId, CollectionCallback<AdvanceFeatureTable> callback) {
        o realm = null;
        try {
            realm = o.J0(o.H0());
            PurposeTable purposeTable = realm.Q0(PurposeTable.class).f("id",purposeId).i();
            dr3<AdvanceFeatureTable> advanceFeatureTables = purposeTable.getAdvanceFeatures();
            if (callback != null)
                callback.onSuccess(advanceFeatureTables);
        } catch (Exception e) {
            if(realm != null && realm.K()) realm.a();
        }
    }
}
