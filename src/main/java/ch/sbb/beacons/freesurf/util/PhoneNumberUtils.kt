/*
 * Chooses among the known formats by a text's leading characters and forwards each operation to
 * the chosen format.
 */
package ch.sbb.beacons.freesurf.util

object PhoneNumberUtils {

    /** The prefix shared by all phone number formats. */
    const val UNIVERSAL_PREFIX = "+"

    private val phoneNumberFormats = listOf(

            SwissPhoneNumberFormat(),
            LiechtensteinPhoneNumberFormat()

    )

    fun compatiblePhoneNumberFormat(charSequence: CharSequence): PhoneNumberFormat {
        val filteredFormats = ArrayList<PhoneNumberFormat>()
        filteredFormats.addAll(phoneNumberFormats)

        // Formats are scanned in reverse, so removeAt does not shift those not yet visited. The
        // first time only one format is left, it is returned, even if it differs too: for "+5",
        // Liechtenstein is dropped first and Swiss is returned. Undecided text, such as "+4" or
        // empty text, gets Swiss.
        charSequence.forEachIndexed { charIndex, char ->
            filteredFormats.indices.reversed().forEach { formatIndex ->
                val prefix = filteredFormats[formatIndex].prefix

                if (prefix.length <= charIndex) {
                    return@forEach
                }

                if (char != prefix[charIndex]) {
                    filteredFormats.removeAt(formatIndex)
                    if (filteredFormats.size == 1) {
                        return filteredFormats.first()
                    }
                }
            }
        }

        return phoneNumberFormats.first()
    }


    fun format(phoneNumber: String) = compatiblePhoneNumberFormat(phoneNumber).format(phoneNumber)

    fun isValidAndBeautified(phoneNumber: String) = compatiblePhoneNumberFormat(phoneNumber).isValidAndBeautified(phoneNumber)

    fun simplify(phoneNumber: String) = compatiblePhoneNumberFormat(phoneNumber).simplify(phoneNumber)

    /**
     * A simplified number has no '+', so one is added only for choosing the format.
     */
    fun beautify(phoneNumber: String) = compatiblePhoneNumberFormat(UNIVERSAL_PREFIX + phoneNumber.removePrefix(UNIVERSAL_PREFIX)).beautify(phoneNumber)

}
