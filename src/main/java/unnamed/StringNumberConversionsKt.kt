package unnamed

/**
 * Parses as Int first, then rejects anything outside -128..127. For example, "200" parses but
 * returns null.
 */
public fun String.toByteOrNull(radix: Int): Byte? {
    val int = this.toIntOrNull(radix)
    if (int == null || int < Byte.MIN_VALUE || int > Byte.MAX_VALUE) return null
    return int.toByte()
}

/**
 * Parses the string as a signed [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toIntOrNull(): Int? = this.toIntOrNull(10)

/**
 * Parses the string as a signed [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param [radix] the base to use for conversion.
 */
public fun String.toIntOrNull(radix: Int): Int? {
    // Accumulates the value as a negative number, because the negative range is one larger than
    // the positive one. This way "-2147483648" parses without overflowing.
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var start: Int
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    // Both '+' and '-' sort below '0', so only characters in that range can be a sign.
    if (firstChar < '0') { // Possible leading sign
        start = 1
        // A sign with no digits after it is not a number.
        if (length == 1) return null

        when (firstChar) {
            '-' -> {
                limit = Integer.MIN_VALUE
                isNegative = true
            }
            '+' -> {
                // A positive result is negated at the end, so its negative form must not go below
                // -MAX_VALUE.
                limit = -Integer.MAX_VALUE
                isNegative = false
            }
            else -> return null
        }
    } else {
        start = 0
        isNegative = false
        limit = -Integer.MAX_VALUE
    }

    // This is Int.MIN_VALUE / 36, rounded toward zero. Until result passes it, multiplying by any
    // radix up to 36 cannot overflow.
    val limitForMaxRadix = -59652323
    var limitBeforeMul = limitForMaxRadix
    var result = 0

    var index = start
    while (index < length) {
        val digit = digitOf(this[index++], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            // The exact limit / radix is computed only once, on first need, so short strings skip
            // the division.
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix

                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }

        result *= radix
        // Checks that result - digit stays at or above limit. For "2147483648", -2147483640 <
        // -2147483647 + 8, so it returns null.
        if (result < limit + digit) {
            return null
        }
        result -= digit
    }

    // Undoes the negative accumulation for inputs without '-'.
    return if (isNegative) result else -result
}

/**
 * Parses the string as a signed [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toLongOrNull(): Long? = this.toLongOrNull(10)

/**
 * Parses the string as a signed [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param [radix] the base to use for conversion.
 */
public fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        start = 1
        if (length == 1) return null

        when (firstChar) {
            '-' -> {
                limit = Long.MIN_VALUE
                isNegative = true
            }
            '+' -> {
                limit = -Long.MAX_VALUE
                isNegative = false
            }
            else -> return null
        }
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    // This is Long.MIN_VALUE / 36, rounded toward zero. It follows the same scheme as toIntOrNull.
    val limitForMaxRadix = -256204778801521550L
    var limitBeforeMul = limitForMaxRadix
    var result = 0L

    var index = start
    while (index < length) {
        val digit = digitOf(this[index++], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix

                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }

        result *= radix
        if (result < limit + digit) {
            return null
        }
        result -= digit
    }

    return if (isNegative) result else -result
}

/**
 * Parses as Int first, then rejects anything outside -32768..32767.
 */
public fun String.toShortOrNull(radix: Int): Short? {
    val int = this.toIntOrNull(radix)
    if (int == null || int < Short.MIN_VALUE || int > Short.MAX_VALUE) return null
    return int.toShort()
}
