/*
 * Holds an in-app element's height, width, margin, padding and display flag in final fields, and
 * toString renders them as a JSON-like string under an InAppStyle key.
 */
package unnamed;

public class InAppStyle {
    public final double height;
    public final double width;
    public final RawMargin margin;
    public final Border padding;
    public final boolean display;

    @Override
    public String toString() {
        // Numbers and the flag are written bare, and margin and padding appear through their own
        // toString. For example, height 10.0 is written as "height":10.0.
        return "{\"InAppStyle\":{" +
                "\"height\":" + height +
                ", \"width\":" + width +
                ", \"margin\":" + margin +
                ", \"padding\":" + padding +
                ", \"display\":" + display +
                "}}";
    }

    public InAppStyle(double height, double width, RawMargin margin, Border padding, boolean display) {
        this.height = height;
        this.width = width;
        this.margin = margin;
        this.padding = padding;
        this.display = display;
    }

    /**
     * Copies field by field, so the copy shares the same margin and padding objects as the source.
     */
    public InAppStyle(InAppStyle inAppStyle) {
        this(inAppStyle.height, inAppStyle.width, inAppStyle.margin, inAppStyle.padding, inAppStyle.display);
    }
}
