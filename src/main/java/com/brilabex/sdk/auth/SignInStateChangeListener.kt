package com.brilabex.sdk.auth

/**
 * Used to report changes to the status of authentication.
 */
interface SignInStateChangeListener {
    /**
     * Called when the status of authentication changes.
     *
     * @param signInState Provides a [SignInState] containing the current status of authentication.
     */
    fun onStateChanged(signInState: SignInState)

    /**
     * Provides information that user was signed out even when he didn't request it.
     *
     * @param errorCode error code provided by [ErrorCode]
     * @param errorMessage message containing error description
     */
    fun onSignedOutWithoutRequest(errorCode: ErrorCode, errorMessage: String)
}
