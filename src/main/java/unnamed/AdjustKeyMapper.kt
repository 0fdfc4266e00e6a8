/*
 * Matches on the enum constant's name, case-sensitively; an unknown value gives null, where
 * valueOf would throw.
 */
package unnamed

import com.obsavex.domain.Constants

/** Turns an attribution key reported by name back into its Constants.ADJUST_KEYS value. */
object AdjustKeyMapper {
    fun fromValue(value: String): Constants.ADJUST_KEYS? {
        return Constants.ADJUST_KEYS.values().firstOrNull { it.name == value }
    }
}
