package com.valvanex.db.callbacks;

import io.realm.s;

import unnamed.dr3;

/**
 * Same shape as RealmResultCallback, except the collection type is dr3 rather than nr3.
 */
public interface CollectionCallback<T extends s> extends OnErrorCallback {
    void onSuccess(dr3<T> collection);
}
