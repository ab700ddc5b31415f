/*
 * Extends AuthRequest with a token, defaulting the grant type to "external" and the platform to
 * "android".
 */
package com.brilabex.driving.auth

import com.google.gson.annotations.SerializedName

class JwtTokenAuthRequest(
    clientId: String,
    grantType: String = "external",
    deviceCode: String,
    token: String,
    devicePlatform: String = "android",
    appId: String
) : AuthRequest(clientId, grantType, deviceCode, devicePlatform, appId) {

    /**
     * Stored from the constructor parameter so Gson writes it as "token".
     */
    @SerializedName("token")
    val token: String = token
}
