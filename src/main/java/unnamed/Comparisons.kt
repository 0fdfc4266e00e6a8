package unnamed

open class Comparisons : BaseComparisons() {
    companion object {
        /**
         * Returns the greater of two values.
         */
        @JvmStatic
        public fun <T : Comparable<T>> max(a: T, b: T): T {
            // Ties return a, the first argument.
            return if (a >= b) a else b
        }
    }
}
