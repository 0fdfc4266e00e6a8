/*
 * A named visibility level with a public-API flag. Subclasses decide access through isVisible and
 * may override comparison or normalization.
 */
package unnamed

abstract class Visibility(@JvmField val name: String, @JvmField val isPublicAPI: Boolean) {
    abstract fun isVisible(from: DeclarationDescriptor?, what: Tagged, target: RenderTarget): Boolean

    open fun compareVisibility(visibility: Visibility): Int? {
        return VisibilityComparison.compare(this, visibility)
    }

    open fun normalize(): Visibility {
        return this
    }

    open fun getName(): String {
        return name
    }

    fun isPublicAPI(): Boolean {
        return isPublicAPI
    }

    /**
     * Marked final, so the printed form always follows getName, even when a subclass overrides it.
     */
    final override fun toString(): String {
        return getName()
    }
}
