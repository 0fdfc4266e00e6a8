package unnamed

interface Loadable {
    fun load()

    fun show()

    /**
     * Implementations decide how load and show affect it.
     */
    fun isLoaded(): Boolean
}
