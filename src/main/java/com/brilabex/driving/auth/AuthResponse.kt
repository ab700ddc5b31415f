/*
 * Holds the token response from the auth server, mapped by Gson from its snake_case JSON fields.
 */
package com.brilabex.driving.auth

import com.google.gson.annotations.SerializedName

class AuthResponse(@SerializedName("access_token") val accessToken: String,
                   @SerializedName("refresh_token") val refreshToken: String,
                   @SerializedName("expires_in") val expiration: Long)
