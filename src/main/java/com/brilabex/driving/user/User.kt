/*
 * Holds one user's identity and tokens, which Gson serializes to JSON under the annotated names.
 * Identity is the pair of userId and clientId, which both equals and isUser compare, while update
 * replaces the token data in place.
 */
package com.brilabex.driving.user

import com.google.gson.annotations.SerializedName
import java.util.Date

class User(@SerializedName("userId") val userId: String,
                @SerializedName("clientId") val clientId: String,
                @SerializedName("signedUserId") var signedUserId: String?,
                @SerializedName("token") var token: String,
                @SerializedName("tokenExpirationDate") var tokenExpirationDate: Long,
                @SerializedName("refreshToken") var refreshToken: String,
                @SerializedName("refreshTokenExpirationDate") var refreshTokenExpirationDate: Long) {

    /**
     * Kept out of the JSON. After a load it is set to the canonical directory the user's file was
     * read from.
     */
    @Transient
    var dirPath: String = ""

    @SerializedName("shouldAuthenticateAtInit")
    var shouldAuthenticateAtInit: Boolean = true

    @SerializedName("shouldAuthenticateAtRequest")
    var shouldAuthenticateAtRequest: Boolean = true

    @SerializedName("lastUpdatedTimestamp")
    var lastUpdatedTimestamp: Long? = Date().time

    /**
     * Two users are equal when userId and clientId match, whatever their tokens.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is User && other.isUser(userId, clientId)
    }

    fun isUser(userId: String, clientId: String): Boolean {
        return (this.userId == userId && this.clientId == clientId)
    }

    /**
     * True when an expiry is set and less than one hour (3,600,000 ms) of it remains, including an
     * expiry already past. An expiry of 0 or -1, as a new user has, never asks for a refresh.
     */
    fun shouldRefreshToken(): Boolean {
        return tokenExpirationDate > 0 && tokenExpirationDate - Date().time < 3600 * 1000
    }

    /**
     * Token fields are always overwritten. A null flag keeps its current value.
     */
    fun update(token: String,
               tokenExpirationDate: Long,
               refreshToken: String,
               refreshTokenExpirationDate: Long,
               shouldAuthenticateAtInit: Boolean?,
               shouldAuthenticateAtRequest: Boolean?) {
        this.token = token
        this.tokenExpirationDate = tokenExpirationDate
        this.refreshToken = refreshToken

        this.refreshTokenExpirationDate = refreshTokenExpirationDate
        if (shouldAuthenticateAtInit != null) {
            this.shouldAuthenticateAtInit = shouldAuthenticateAtInit
        }
        if (shouldAuthenticateAtRequest != null) {
            this.shouldAuthenticateAtRequest = shouldAuthenticateAtRequest
        }
    }
}
