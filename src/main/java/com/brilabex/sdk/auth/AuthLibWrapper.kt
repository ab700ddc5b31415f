/*
 * Bridges the auth library to the SDK by building one library Auth instance and converting
 * requests, callbacks and enums between the two packages' matching types. Calls such as login and
 * buildHeaders pass SDK arguments down. They wrap the caller's callback in a library callback that
 * translates error codes before forwarding. Sign-in events flow the other way: one library
 * listener, registered at construction, converts each event and passes it to every SDK listener in
 * a shared list that callers add to and remove from.
 */
package com.brilabex.sdk.auth

import com.brilabex.lib.auth.Auth
import com.brilabex.lib.auth.AuthConfig
import com.brilabex.lib.auth.AuthHttp
import com.brilabex.lib.auth.Storage
import java.util.concurrent.CopyOnWriteArrayList

/** Adapts the auth library to the SDK's auth types. */
class AuthLibWrapper(authConfig: AuthConfig, authStorage: Storage, authHttp: AuthHttp) {
    /**
     * Copy-on-write list, so the forEach dispatch below iterates a snapshot and listeners may be
     * added or removed during a callback without a ConcurrentModificationException.
     */
    private val signInStateChangeListeners = CopyOnWriteArrayList<SignInStateChangeListener>()

    /**
     * The only listener handed to the library; it converts the state or error code for each SDK
     * listener in turn.
     */
    private val signInStateChangeListener = object : com.brilabex.lib.auth.SignInStateChangeListener {
        override fun onStateChanged(newState: com.brilabex.lib.auth.SignInState) {
            signInStateChangeListeners.forEach { it.onStateChanged(newState.toSdkSignInState()) }
        }

        override fun onSignedOutWithoutRequest(
            error: com.brilabex.lib.auth.ErrorCode,
            errorMessage: String
        ) {
            signInStateChangeListeners.forEach {
                it.onSignedOutWithoutRequest(error.toSdkErrorCode(), errorMessage)
            }
        }
    }
    /**
     * Must stay below signInStateChangeListener: property initializers run in declaration order,
     * so moving this up would pass a still-null listener to Auth.build.
     */
    private val auth: Auth = Auth.build(authConfig, signInStateChangeListener, authHttp, authStorage)

    /**
     * The header map passes through unchanged; only the error code is translated.
     */
    fun buildHeaders(callback: BuildHeadersCallback) {
        auth.buildHeaders(object: com.brilabex.lib.auth.BuildHeadersCallback {
            override fun onError(error: com.brilabex.lib.auth.ErrorCode, errorMessage: String) {
                callback.onError(error.toSdkErrorCode(), errorMessage)
            }

            override fun onSuccess(headers: Map<String, String>) {
                callback.onSuccess(headers)
            }
        })
    }

    fun login(authAccount: AuthAccount, loginCallback: LoginCallback) {
        auth.login(authAccount.toAuthLibAccount(), object : com.brilabex.lib.auth.LoginCallback {
            override fun onSuccess() { loginCallback.onSuccess() }

            override fun onError(error: com.brilabex.lib.auth.ErrorCode, errorMessage: String) {
                loginCallback.onError(error.toSdkErrorCode(), errorMessage)
            }
        })
    }

    fun logout() {
        auth.logout()
    }

    fun notifyAuthRejected() {
        auth.notifyAuthRejected()
    }

    fun getCurrentSignInState(): SignInState = auth.getCurrentSignInState().toSdkSignInState()

    fun requestAuthenticationRefresh() {
        auth.requestAuthenticationRefresh()
    }

    /**
     * A listener already present is skipped, so each registered listener gets one call per event.
     */
    fun addSignInStateChangeListener(signInStateChangeListener: SignInStateChangeListener) {
        if (!signInStateChangeListeners.contains(signInStateChangeListener)) {
            signInStateChangeListeners += signInStateChangeListener
        }
    }

    fun removeSignInStateChangeListener(signInStateChangeListener: SignInStateChangeListener) {
        signInStateChangeListeners -= signInStateChangeListener
    }

    /**
     * Empties the SDK list only; the library listener stays registered, so later events reach no
     * one until listeners are added again.
     */
    fun onDestroy() {
        signInStateChangeListeners.clear()
    }

    /**
     * As an expression, this when must cover every library constant, so a constant added there
     * stops compiling until it is mapped.
     */
    private fun com.brilabex.lib.auth.SignInState.toSdkSignInState() = when(this) {
        com.brilabex.lib.auth.SignInState.SIGNED_IN -> SignInState.SIGNED_IN
        com.brilabex.lib.auth.SignInState.SIGNED_OUT -> SignInState.SIGNED_OUT
    }

    /**
     * Copies each account's fields into the library's matching type; Device carries no data.
     */
    private fun AuthAccount.toAuthLibAccount() = when(this) {
        is AuthAccount.Device -> com.brilabex.lib.auth.AuthAccount.Device
        is AuthAccount.BrilabexAccount -> com.brilabex.lib.auth.AuthAccount.BrilabexAccount(userName, password)
        is AuthAccount.FacebookToken -> com.brilabex.lib.auth.AuthAccount.FacebookToken(facebookToken)
        is AuthAccount.GoogleIdToken -> com.brilabex.lib.auth.AuthAccount.GoogleIdToken(googleIdToken)
        is AuthAccount.GoogleToken -> com.brilabex.lib.auth.AuthAccount.GoogleToken(googleToken)
        is AuthAccount.External -> com.brilabex.lib.auth.AuthAccount.External(accessToken, authorizationCode, idToken)
    }

    private fun com.brilabex.lib.auth.ErrorCode.toSdkErrorCode() = when(this) {
        com.brilabex.lib.auth.ErrorCode.NetworkError -> ErrorCode.NetworkError
        com.brilabex.lib.auth.ErrorCode.BadResponseData -> ErrorCode.BadResponseData
        com.brilabex.lib.auth.ErrorCode.NotAuthenticated -> ErrorCode.NotAuthenticated
        com.brilabex.lib.auth.ErrorCode.WrongCredentials -> ErrorCode.WrongCredentials
        com.brilabex.lib.auth.ErrorCode.TokenExpired -> ErrorCode.TokenExpired
        com.brilabex.lib.auth.ErrorCode.ServerError -> ErrorCode.ServerError
        com.brilabex.lib.auth.ErrorCode.UnrecognizedResponseError -> ErrorCode.UnrecognizedResponseError
    }
}
