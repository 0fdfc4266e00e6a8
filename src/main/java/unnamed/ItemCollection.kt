/*
 * Holds one mutable list of CollectionEntry values, starting out empty.
 */
package unnamed

class ItemCollection {
    val items: MutableList<CollectionEntry> = mutableListOf()
}
