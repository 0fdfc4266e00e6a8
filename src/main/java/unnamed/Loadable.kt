package unnamed

interface Loadable {
    fun load()

    fun unload()

    /**
     * Read-only here; implementations decide how load and unload affect it.
     */
    val isLoaded: Boolean
}
