/*
 * Builds a FlowImpl around the given scope, which defaults to null.
 */
package unnamed

public fun createFlow(scope: Scope? = null): Flow =
    FlowImpl(scope)
