/*
 * Builds an alternation regex from aligned blocks of numbers. For example, 1000 to 2000 splits
 * into 1000-1999 and 2000, which gives (1[0-9][0-9][0-9]|2000).
 */
package com.lorrovia.sdk.android.common

/**
 * Builds a regular expression that matches exactly the whole numbers from low to high (both
 * included), such as the ports of a range "1000-2000".
 */
object NumericRangeRegexGenerator {

    fun rangeRegex(low: String, high: String): String {
        var from = low.trim().toLong()
        var to = high.trim().toLong()
        // Reversed bounds are swapped, so 20 to 5 gives the same as 5 to 20; non-numeric text
        // throws NumberFormatException.
        if (from > to) from = to.also { to = from }
        return "(" + split(from, to).joinToString("|") { pattern(it.first, it.second) } + ")"
    }

    /** Splits [from, to] into ranges whose numbers share all digits but a run of trailing 0-9 positions. */
    private fun split(from: Long, to: Long): List<Pair<Long, Long>> {
        val out = ArrayList<Pair<Long, Long>>()
        var start = from
        while (start <= to) {
            var step = 1L
            // widen while start stays aligned and the block fits
            while (start % (step * 10) == 0L && start + step * 10 - 1 <= to && (start != 0L || step < 10)) step *= 10
            val end = start + step - 1
            out.add(start to end)
            start = end + 1
        }
        return out
    }

    private fun pattern(start: Long, end: Long): String {
        val s = start.toString()
        val e = end.toString()
        val sb = StringBuilder()
        for (i in s.indices) {
            // Start and end have the same length within a block, so the digits pair up one by one.
            sb.append(if (s[i] == e[i]) s[i].toString() else "[${s[i]}-${e[i]}]")
        }
        return sb.toString()
    }
}
