/*
 * Holds a fixed pair of store response code and message, set once in the constructor; only the
 * message has a getter.
 */
package unnamed;

/**
 * The outcome of an in-app billing call: the store's response code and a message for it.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
