/*
 * Builds a refresh request body with snake_case JSON names; its grant type defaults to
 * "refresh_token".
 */
package com.brilabex.driving.auth

import com.google.gson.annotations.SerializedName

internal class RefreshTokenAuthRequest(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("grant_type") val grantType: String = "refresh_token",
    @SerializedName("refresh_token") val refreshToken: String
)
