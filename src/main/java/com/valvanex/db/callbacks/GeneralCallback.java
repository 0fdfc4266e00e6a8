/*
 * Delivers one repository result: onSuccess carries the value, onError carries the failure text
 * instead.
 */
package com.valvanex.db.callbacks;

/**
 * Answer of a repository call that yields one value: the value, or the error text.
 */
public interface GeneralCallback<T> {
    void onSuccess(T result);

    void onError(String message);
}
