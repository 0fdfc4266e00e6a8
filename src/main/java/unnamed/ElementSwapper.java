/*
 * Swaps the first and third entries of an array in place when enabled; a null or shorter array is
 * left unchanged.
 */
package unnamed;

public final class ElementSwapper {

    public final boolean enabled;

    public ElementSwapper(boolean enabled) {
        this.enabled = enabled;
    }

    public void swapFirstAndThird(SwapElement[] elements) {
        if (enabled && elements != null && elements.length >= 3) {
            SwapElement temp = elements[0];
            elements[0] = elements[2];
            elements[2] = temp;
        }
    }
}
