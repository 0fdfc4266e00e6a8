/*
 * Declares a step that maps one Request2 to another and reports whether it is enabled.
 */
package unnamed

interface RequestTransformer {
    fun transform(request: Request2): Request2

    fun isEnabled(): Boolean
}
