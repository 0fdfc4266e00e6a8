/*
 * Holds a single RenderTarget in a read-only property.
 */
package unnamed

internal class TargetWrapper(val target: RenderTarget)
