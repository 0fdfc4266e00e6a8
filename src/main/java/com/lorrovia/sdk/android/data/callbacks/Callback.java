/*
 * An abstract class with three abstract methods, so every anonymous subclass must handle success,
 * API error and network failure.
 */
package com.lorrovia.sdk.android.data.callbacks;

import com.lorrovia.core.exceptions.AtomException;

/**
 * The answer to one SDK request: its result, an error, or a network error.
 */
public abstract class Callback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(AtomException error);

    public abstract void onNetworkError(AtomException error);
}
