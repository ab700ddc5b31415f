/*
 * String helpers: capitalizing the first character and hashing to lowercase hex SHA-256.
 */
package com.brilabex.lib.auth.utils

import java.security.MessageDigest
import java.util.Locale

internal fun String.capitalized(): String = replaceFirstChar {
    // Only a lowercase first character is changed, using the device's default locale.
    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
}

/**
 * Each digest byte prints as two lowercase hex digits, which gives 64 characters.
 */
internal val String.sha256: String
    get() = MessageDigest.getInstance("SHA-256")
        .digest(this.toByteArray())
        .joinToString(separator = "") { byte ->
            "%02x".format(byte)
        }
