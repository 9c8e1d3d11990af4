package ch.sbb.esta.mobile.android.beaconlib.beacon

/**
 * Uic of beacon in bluetooth name
 *
 * @property value          value of your UIC.
 * @property constructionCode     * 2 Digit - Construction Plan group
 * @property countryCode          * 2 Digit - UIC Country Code
 * @property wagonNumber          * 1 Digit - Class of Vehicle
 * @property id1                  * 3 Digit - Serial Number
 * @property id2                  * 3 Digit - Serial Number Supplement
 * @property checkDigit           * 1 Digit - Check Digit (compatible with Luhn-formula)
 * @property formattedUic         formatted to fit
 *                                * 55 80 0 123 456-0
 */
class Uic (private val value: String) {

    /**
     * This block is declared before the properties, so it runs first. Input shorter than 12
     * characters then fails with this message instead of a StringIndexOutOfBoundsException from
     * substring.
     */
    init {
        require(value.length == 12 && isNumeric(value) && isLuhnValid(value)) { "Provided string is invalid UIC identification mark: $value" }
    }

    val constructionCode = value.substring(0, 2)
    val countryCode = value.substring(2, 4)
    val wagonNumber = value.substring(4, 5)
    val id1 = value.substring(5, 8)
    val id2 = value.substring(8, 11)
    val checkDigit = value.substring(11, 12)

    val formattedUic = "$constructionCode $countryCode $wagonNumber $id1 $id2-$checkDigit"

    override fun toString(): String {
        return "UIC{value='$formattedUic'}"
    }

    private fun isNumeric(value: String): Boolean = value.all { it in '0'..'9' }

    /**
     * Digits are read from the right, and every second one (odd index) is doubled. Example: the
     * digit 7 at index 1 gives 14, which becomes 4 + 1 = 5. The total must be a multiple of 10.
     */
    private fun isLuhnValid(value: String): Boolean =
            value.reversed()
                    .map { Character.getNumericValue(it) }
                    .mapIndexed { index, digit -> luhn(index, digit) }
                    .sum() % 10 == 0

    private fun luhn(index: Int, digit: Int): Int {
        var sum = digit
        if (index % 2 != 0) {
            sum *= 2
            // For doubled values 10 to 18, sum % 10 + 1 equals sum - 9.
            if (sum > 9) sum = sum % 10 + 1
        }
        return sum
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Uic

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
