package com.valvanex.db.callbacks;

import io.realm.RealmObject;

import io.realm.RealmList;

/**
 * Same shape as RealmResultCallback, except the collection type is RealmList rather than
 * RealmResults.
 */
public interface CollectionCallback<T extends RealmObject> extends OnErrorCallback {
    void onSuccess(RealmList<T> collection);
}
