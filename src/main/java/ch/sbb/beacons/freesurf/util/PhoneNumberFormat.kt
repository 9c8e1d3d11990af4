/*
 * Describes one phone number layout as a template in which X stands for a digit. From the template
 * it derives the fixed prefix and the space positions that every conversion uses. format re-spaces
 * typed text, isValidAndBeautified checks a finished number, and simplify and beautify convert
 * between the spaced form with '+' and a plain digit string.
 */
package ch.sbb.beacons.freesurf.util

open class PhoneNumberFormat(val numberFormat: String) {

    /**
     * The space positions are ascending, e.g. [3, 6, 10, 13] for "+41 7X XXX XX XX"; the prefix is
     * the text before the first X, trimmed, e.g. "+41 7" or "+423".
     */
    val spaceIndices = numberFormat.mapIndexed { i, char -> if (char == ' ') i else null }.filterNotNull()
    val prefix = numberFormat.split('X')[0].trim()
    private val simplifiedPrefix = prefix.replace("+", "").replace(" ", "")

    /**
     * Format the given phone number by inserting spaces at certain positions, depending on [numberFormat].
     */
    fun format(phoneNumber: String): String {
        var phoneNumber = phoneNumber.replace(" ", "")
        val formatBuilder = StringBuilder(phoneNumber)

        // Spaces are inserted in ascending order, so each insertion sees the text already shifted
        // by the earlier ones; a position at or past the end is skipped, so no trailing space
        // appears. Example: "+41791234567" becomes "+41 79 123 45 67".
        spaceIndices.forEach { spaceIndex ->
            if (spaceIndex >= formatBuilder.toString().length) {
                return@forEach
            }

            formatBuilder.insert(spaceIndex, ' ')
        }

        phoneNumber = formatBuilder.toString()
        if (phoneNumber.length > numberFormat.length) {
            phoneNumber = phoneNumber.substring(0, numberFormat.length)
        }

        return phoneNumber
    }

    /**
     * Check whether the given phone number equals the format.
     */
    fun isValidAndBeautified(phoneNumber: String): Boolean {
        (phoneNumber.length != numberFormat.length && return false)
            .takeIf { false }

        (phoneNumber.first() != PhoneNumberUtils.UNIVERSAL_PREFIX.first() && return false)
            .takeIf { false }

        // Each `cond && return false` leaves the function when cond holds, and takeIf only
        // discards the Boolean. Index 0 was already checked against '+'.
        for (i in 1 until phoneNumber.length) {
            val char = phoneNumber[i]

            val isSpacePosition = spaceIndices.contains(i)

            (((isSpacePosition && char != ' ') || (!isSpacePosition && !char.isDigit())) && return false)
                .takeIf { false }
        }

        return true
    }

    /**
     * Remove spaces and replace the prefix with the prefix without '+'.
     */
    fun simplify(phoneNumber: String): String =
            phoneNumber.replace(" ", "").replace(prefix.replace(" ", ""), simplifiedPrefix)

    /**
     * Try adding spaces and the prefix.
     */
    fun beautify(phoneNumber: String): String = phoneNumber.replace(" ", "")
            .let { number ->
                if (number.startsWith(simplifiedPrefix)) {
                    // Example: "41791234567" starts with "417", which becomes "+41 7", and format
                    // then yields "+41 79 123 45 67"; simplify does the reverse.
                    prefix + number.subSequence(simplifiedPrefix.length, number.length)
                } else {
                    number
                }
            }
            .let { number ->
                format(number)
            }

}
