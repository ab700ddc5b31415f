package com.brilabex.lib.auth

/**
 * The private constructor keeps subclasses inside this class. GoogleToken and GoogleIdToken share
 * AccountType.Google, so accountType alone cannot tell them apart.
 */
sealed class AuthAccount private constructor(internal val accountType: AccountType) {

    /**
     * User is represented by device
     */
    object Device : AuthAccount(AccountType.Device)

    /**
     * Brilabex account with user name and password
     */
    data class BrilabexAccount(val userName: String, val password: String) : AuthAccount(AccountType.Brilabex)

    /**
     * Google account with token
     */
    data class GoogleToken(val googleToken: String) : AuthAccount(AccountType.Google)

    /**
     * Google account with id token
     */
    data class GoogleIdToken(val googleIdToken: String) : AuthAccount(AccountType.Google)

    /**
     * Facebook account with token
     */
    data class FacebookToken(val facebookToken: String) : AuthAccount(AccountType.Facebook)

    /**
     * External account with access token and authorization code
     */
    data class External(val accessToken: String, val authorizationCode: String, val idToken: String?) : AuthAccount(AccountType.External)
}
