package unnamed

/**
 * Holds the system line separator.
 */
internal object LineSeparators {
    /**
     * The !! makes first use of this object throw if the property is unset.
     */
    val LINE_SEPARATOR: String = System.getProperty("line.separator")!!
}
