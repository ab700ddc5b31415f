/*
 * Persists a token's access value, type, refresh value and expiry under fixed storage keys. From
 * these it derives the sign-in state, whether the token is usable, and the Authorization header.
 * update and clear are the only writers of the sign-in state, and both go through setSignInState.
 */
package com.brilabex.lib.auth.data

import com.brilabex.lib.auth.SignInState
import com.brilabex.lib.auth.Storage

private const val ACCESS_TOKEN_KEY = "access_token"
private const val TOKEN_TYPE_KEY = "token_type"
private const val REFRESH_TOKEN_KEY = "refresh_token"
private const val EXPIRES_AT_KEY = "expires_at"
private const val SIGN_IN_STATE_KEY = "sign_in_state"

/**
 * The token held between starts: every value is read from and written to the storage. A change of
 * the sign-in state is told to onSignInStateChanged.
 */
internal class AccessToken(
    private val storage: Storage,
    private val onSignInStateChanged: (SignInState) -> Unit
) {

    val signInState: SignInState
        get() = storage.getString(SIGN_IN_STATE_KEY)?.let { SignInState.valueOf(it) } ?: SignInState.SIGNED_OUT

    val refreshToken: String
        get() = storage.getString(REFRESH_TOKEN_KEY) ?: ""

    fun isEmpty(): Boolean = storage.getString(ACCESS_TOKEN_KEY).isNullOrEmpty()

    /**
     * A missing expiry counts as 0, so after forceExpire or clear the token is never valid, even
     * though forceExpire keeps the token itself.
     */
    fun isValid(): Boolean = !isEmpty() && System.currentTimeMillis() < (storage.getLong(EXPIRES_AT_KEY) ?: 0L)

    /**
     * The value of the Authorization header.
     */
    fun use(): String = "${storage.getString(TOKEN_TYPE_KEY)} ${storage.getString(ACCESS_TOKEN_KEY)}"

    /**
     * Keeps the token, so the next request refreshes it.
     */
    fun forceExpire() {
        storage.setLong(EXPIRES_AT_KEY, 0L)
    }

    fun update(response: TokenResponse, newSignInState: SignInState) {
        storage.setString(ACCESS_TOKEN_KEY, response.access_token)
        storage.setString(TOKEN_TYPE_KEY, response.token_type)
        storage.setString(REFRESH_TOKEN_KEY, response.refresh_token)
        // expires_in is taken as seconds and turned into an absolute deadline in epoch
        // milliseconds; expires_in 3600 gives now + 3,600,000.
        storage.setLong(EXPIRES_AT_KEY, System.currentTimeMillis() + response.expires_in * 1000L)
        setSignInState(newSignInState)
    }

    fun clear() {
        // Keys are overwritten with empty strings rather than removed; isEmpty treats an empty
        // access token the same as a missing one.
        storage.setString(ACCESS_TOKEN_KEY, "")
        storage.setString(TOKEN_TYPE_KEY, "")
        storage.setString(REFRESH_TOKEN_KEY, "")
        storage.setLong(EXPIRES_AT_KEY, 0L)
        setSignInState(SignInState.SIGNED_OUT)
    }

    private fun setSignInState(newSignInState: SignInState) {
        // Comparing with the stored state means the callback fires only on a real change. The
        // state is stored before the callback runs, so a listener that reads signInState sees the
        // new value.
        if (newSignInState != signInState) {
            storage.setString(SIGN_IN_STATE_KEY, newSignInState.name)
            onSignInStateChanged(newSignInState)
        }
    }
}
