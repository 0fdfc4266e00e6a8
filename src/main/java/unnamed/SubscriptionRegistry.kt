/*
 * Groups insertion-ordered sets of subscriptions and listeners with one Dispatcher.
 */
package unnamed

internal class SubscriptionRegistry {

    val keys: MutableSet<Subscription> =
        LinkedHashSet()
    val topics: MutableSet<Listener> =
        LinkedHashSet()
    val sequencer = Dispatcher()
}
