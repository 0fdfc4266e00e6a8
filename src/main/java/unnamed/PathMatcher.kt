/*
 * Exposes groups and a range; every read of match wraps this matcher in a new MatchResult.
 */
package unnamed

interface PathMatcher {

    val groups:List<String>
    val match: MatchResult
        get() = MatchResult(this)
    val range: MatchRange
    fun next(): PathMatcher?

    class MatchResult(val match: PathMatcher)

}
