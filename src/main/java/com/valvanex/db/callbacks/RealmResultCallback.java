/*
 * A success callback that receives a RealmResults collection; failures arrive through the
 * inherited onError.
 */
package com.valvanex.db.callbacks;

import io.realm.RealmObject;

import io.realm.RealmResults;

public interface RealmResultCallback<T extends RealmObject> extends OnErrorCallback {
    void onSuccess(RealmResults<T> collection);
}
