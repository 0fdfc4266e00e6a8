package unnamed

/**
 * A time interval packed into a [Long]: the lowest bit tells whether the remaining
 * bits hold nanoseconds (0) or milliseconds (1).
 */
@JvmInline
value class Duration internal constructor(private val rawValue: Long) : Comparable<Duration> {

    init {
        if (DurationAssertions.enabled) {
            if (isInNanos) {
                if (value !in -4611686018426999999L..4611686018426999999L) {
                    throw AssertionError("$value ns is out of nanoseconds range")
                }
            } else {
                if (value !in -4611686018427387903L..4611686018427387903L) {
                    throw AssertionError("$value ms is out of milliseconds range")
                }
                // Millisecond values this small must use the nanosecond form, so each duration has
                // one encoding.
                if (value in -4611686018426L..4611686018426L) {
                    throw AssertionError("$value ms is denormalized")
                }
            }
        }
    }

    /**
     * shr is an arithmetic shift, so the sign survives removing the unit bit.
     */
    private val value: Long get() = rawValue shr 1
    private val isInNanos: Boolean get() = (rawValue and 1L) == 0L

    override fun compareTo(other: Duration): Int {
        // When both sides use the same unit, the plain values compare directly.
        if (isInNanos == other.isInNanos) return value.compareTo(other.value)
        // Millisecond values lie beyond the nanosecond range, so their sign decides the order
        return if (isInNanos) {
            if (other.value > 0) -1 else 1
        } else {
            if (value > 0) 1 else -1
        }
    }

    companion object {
        /**
         * A constant holding the zero Duration.
         */
        val ZERO: Duration = Duration(0L)
        /**
         * A constant holding the infinite Duration.
         */
        val INFINITE: Duration = durationOfMillis((1L shl 62) - 1)
        /**
         * Mirrors INFINITE at -(2^62 - 1) ms, the lowest millisecond value that init accepts.
         */
        val NEG_INFINITE: Duration = durationOfMillis(-(1L shl 62) + 1)
    }
}
