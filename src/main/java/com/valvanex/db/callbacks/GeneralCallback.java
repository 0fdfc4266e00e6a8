package com.valvanex.db.callbacks;

/**
 * Callback for a single row (or a value) read or written by a repository.
 */
public interface GeneralCallback<T> extends OnErrorCallback {
    void onSuccess(T t);
}
