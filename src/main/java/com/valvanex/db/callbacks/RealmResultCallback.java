package com.valvanex.db.callbacks;

import io.realm.s;

import unnamed.nr3;

/**
 * AdvanceFeatureRepository uses this for whole-table queries, and CollectionCallback for relation
 * lists.
 */
public interface RealmResultCallback<T extends s> extends OnErrorCallback {
    void onSuccess(nr3<T> collection);
}
