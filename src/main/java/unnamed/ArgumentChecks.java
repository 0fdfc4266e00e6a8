/*
 * Null checks for arguments: requireNonNull returns the value it was given, so a call can sit
 * inline in an assignment or return.
 */
package unnamed;

/**
 * Argument checks for the API client's public methods.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
