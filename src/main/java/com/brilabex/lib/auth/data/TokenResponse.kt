/*
 * Holds a token grant's result: the access and refresh tokens, the token type and the lifetime.
 */
package com.brilabex.lib.auth.data

internal data class TokenResponse(
    val access_token: String,
    val token_type: String,
    val expires_in: Int,
    val refresh_token: String
)
