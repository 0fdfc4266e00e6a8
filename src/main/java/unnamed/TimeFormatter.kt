/*
 * Declares a formatter that turns a time in milliseconds into a string.
 */
package unnamed

interface TimeFormatter : kotlinx.coroutines.c {
    fun format(timeMillis: Long): String
}
