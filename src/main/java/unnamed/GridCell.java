package unnamed;

/**
 * Describes a grid cell item.
 */
public final class GridCell {
    public final int left;
    public final int right;
    public final int  top;
    public final int bottom;
    /**
     * -1 means unset, and isValid stays false until it is set or computed.
     */
    public int index = -1;

    public GridCell(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getIndex() {
        return index;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getWidth() {
        return right - left;
    }

    /**
     * Whether cell is valid.
     * @return true, if index of cell matches this cell.
     */
    public boolean isValid() {
        return matchesIndex(index);
    }

    /**
     * Whether index matches with current cell values.
     * @param accessibleIndex - index to check.
     * @return true, if the index is set and top fits to it.
     */
    public boolean matchesIndex(int accessibleIndex) {
        // For example, index 4 gives 4 % 3 = 1, so top must be 3.
        return accessibleIndex != -1 && top == (accessibleIndex % 3) * 3;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Computes the index from bottom & top attributes.
     */
    public void computeIndex() {
        // For example, bottom 65 and top 6 give (65/30)*3 + 6/3 = 6 + 2 = 8, since integer
        // division drops remainders.
        this.index = (bottom / 30) * 3 + (top / 3);
    }

    @Override
    public String toString() {
        return index + "|" + bottom;
    }
}
