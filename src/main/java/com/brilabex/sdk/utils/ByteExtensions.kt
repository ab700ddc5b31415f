/*
 * Converts between an Int and four little-endian bytes: index 0 holds the lowest byte, so
 * 0x01020304 becomes [4, 3, 2, 1].
 */
package com.brilabex.sdk.utils

internal fun ByteArray.toInt(): Int {
    var result = 0

    for (i in (0..3).reversed()) {
        result = result shl 8
        // Masking with 0xFF stops a negative byte from sign-extending over the higher bits.
        result = result or (this[i].toInt() and 0xFF)
    }

    return result
}

internal fun Int.toBytes(): ByteArray {
    val result = ByteArray(4)

    var number = this
    for (i in 0..3) {
        result[i] = (number and 0xFF).toByte()
        number = number ushr 8
    }

    return result
}
