/*
 * Joins CoroutineScope and ListView2 into one interface without adding members.
 */
package unnamed

interface TypedCollection<E> : CoroutineScope, ListView2<E>
