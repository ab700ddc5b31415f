/*
 * Holds the auth settings and derives one fingerprint from them: all fields plus a fixed suffix
 * are concatenated, then hashed.
 */
package com.brilabex.lib.auth

import com.brilabex.lib.auth.utils.sha256

private const val CONFIG_STRING_SUFFIX = "01F15B4DDEE94C0788E151ACE8E22553"

data class AuthConfig(
    val url: String,
    val appId: String,
    val clientId: String,
    val clientSecret: String? = null,
    val deviceCode: String
) {
    internal fun getConfigString() = buildString {
        append(clientId)
        // A null and an empty clientSecret give identical strings.
        append(clientSecret ?: "")
        append(appId)
        append(deviceCode)
        append(url)
        append(CONFIG_STRING_SUFFIX)
    }

    internal fun sha256(): String = getConfigString().sha256

}
