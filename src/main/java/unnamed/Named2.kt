package unnamed

/**
 * Something that has a name.
 */
public interface Named: MemberName {
    /**
     * Adds a required name on top of MemberName.
     */
    public val name: String
}
