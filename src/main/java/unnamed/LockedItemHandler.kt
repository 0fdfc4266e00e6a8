/*
 * Holds only a stateless singleton, so every locked row binds the identical value.
 */
package unnamed

/** What a locked list row is bound to; Holder is the one instance rows share. */
class LockedItemHandler {
    object Holder
}
