/*
 * Byte helpers for reading telemetry payloads: unsigned reads, prefix checks, bounds-checked
 * slicing, and little-endian integers built byte by byte through asInt.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.kontakt

internal object ConversionUtils {

    /**
     * Reads the byte unsigned, so 0xFF gives 255.
     */
    fun asInt(byte: Byte): Int = byte.toInt() and 0xFF

    /**
     * Returns false when the array is shorter than the prefix, and an empty prefix always matches,
     * so [1, 2, 3] begins with both [1, 2] and [].
     */
    fun doesArrayBeginWith(array: ByteArray, prefix: ByteArray): Boolean =
        array.size >= prefix.size && prefix.indices.all { array[it] == prefix[it] }

    /**
     * Returns a copy of length bytes from offset, or null when they do not lie within data.
     */
    fun extractSubdata(data: ByteArray, offset: Int, length: Int): ByteArray? =
        if (offset < 0 || length < 0 || offset + length > data.size) null
        else data.copyOfRange(offset, offset + length)

    /**
     * The first byte is the lowest, so [0x01, 0x02] gives 0x0201.
     */
    fun asIntFromLittleEndianBytes(bytes: ByteArray): Int =
        bytes.foldRight(0) { byte, result -> (result shl 8) or asInt(byte) }
}
