/*
 * Declares an open subclass of SuperBase that adds no behavior.
 */
package unnamed

open class DefaultSubclass : SuperBase() {
}
