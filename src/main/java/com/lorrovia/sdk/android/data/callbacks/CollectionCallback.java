/*
 * The list counterpart of Callback; AtomRepository.getProtocols passes null to onSuccess when the
 * answer has no body.
 */
package com.lorrovia.sdk.android.data.callbacks;

import com.lorrovia.core.exceptions.AtomException;

import java.util.List;

/**
 * The answer to an SDK request for a list.
 */
public interface CollectionCallback<T> {
    void onSuccess(List<T> data);

    void onError(AtomException error);

    void onNetworkError(AtomException error);
}
