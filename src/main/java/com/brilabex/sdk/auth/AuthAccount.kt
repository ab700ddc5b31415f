/*
 * Sealed set of credential kinds: a data-less device identity, username and password, provider
 * tokens, or external tokens.
 */
package com.brilabex.sdk.auth

sealed class AuthAccount {
    object Device: AuthAccount()
    data class BrilabexAccount(val userName: String, val password: String): AuthAccount()
    data class GoogleToken(val googleToken: String): AuthAccount()
    data class GoogleIdToken(val googleIdToken: String): AuthAccount()
    data class FacebookToken(val facebookToken: String): AuthAccount()
    /**
     * Only idToken may be null; accessToken and authorizationCode are always required.
     */
    data class External(val accessToken: String, val authorizationCode: String, val idToken: String?): AuthAccount()
}
