/*
 * Holds an optional non-null value. of rejects null with a NullPointerException, ofNullable turns
 * null into an empty instance, and get throws NoSuchElementException when empty, so isPresent
 * should be checked first. empty() allocates a new instance on every call.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Optional<T> {

    public final T value;

    public Optional() {
        this.value = null;
    }

    public static <T> Optional<T> empty() {
        return new Optional<>();
    }

    public static <T> Optional<T> ofNullable(final T value) {
        return value == null ? empty() : of(value);
    }

    public static <T> Optional<T> of(final T value) {
        return new Optional<>(value);
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public Optional(final T value) {
        if (value == null) {
            throw new NullPointerException("value for optional is empty.");
        }
        this.value = value;
    }
}
