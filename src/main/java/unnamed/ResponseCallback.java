package unnamed;

/**
 * Answer of an API call. onSuccess gets the parsed result; a refusal in the response header comes
 * as onFailure, an HTTP status other than 200 as onHttpError, a connection that failed as
 * onNetworkError. Callers that only listen to onError get those three there.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(String error);

    default void onNetworkError(String message) {
        onError(message);
    }

    default void onHttpError(int code, String message) {
        onError(message);
    }

    default void onFailure(int code, String message) {
        onError(message);
    }
}
