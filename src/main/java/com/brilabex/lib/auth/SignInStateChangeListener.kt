/*
 * Notified on sign-in state changes and on sign-outs nobody requested.
 */
package com.brilabex.lib.auth

interface SignInStateChangeListener {

    fun onStateChanged(state: SignInState)
    fun onSignedOutWithoutRequest(code: ErrorCode, message: String)
}
