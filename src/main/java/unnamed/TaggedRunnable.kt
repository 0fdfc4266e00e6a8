/*
 * Pairs a Runnable with a string tag and a flag that marks it as delayed.
 */
package unnamed

class TaggedRunnable(val tag: String, val delayed: Boolean, val runnable: Runnable)
