/*
 * Only onSuccess and onError must be implemented; the two defaults forward to onError, so a caller
 * has to override them to tell the failure kinds apart.
 */
package unnamed;

/**
 * Answer of an API call. onSuccess gets the result; an HTTP status other than 200 (from
 * ObsavexApiClient) or a refusal in the response header (from ApiRequestManager) comes as
 * onFailure with its code, a connection that failed as onNetworkError. Callers that only listen to
 * onError get those there.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(String error);

    default void onNetworkError(String message) {
        onError(message);
    }

    default void onFailure(int code, String message) {
        // The code is dropped here; e.g. onFailure(404, m) reaches onError(m).
        onError(message);
    }
}
