/*
 * Starts with the given extras' entries and allows set; get casts each stored value to the key's
 * type unchecked.
 */
package unnamed

class MutableCoroutineExtras(
    initialExtras: CoroutineExtras = CoroutineExtras.Empty
) : CoroutineExtras() {

    init {
        map.putAll(initialExtras.map)
    }

    override fun <T> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return map[key] as T?
    }

    fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}
