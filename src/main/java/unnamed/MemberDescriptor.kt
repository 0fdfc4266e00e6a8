/*
 * Declares a member descriptor that reports its visibility and whether it is expect, abstract or
 * final.
 */
package unnamed

public interface MemberDescriptor : DeclarationDescriptorNonRoot {

    public fun isExpect(): Boolean

    public
    val visibility: Visibility

    public fun isAbstract(): Boolean

    public fun isFinal(): Boolean
}
