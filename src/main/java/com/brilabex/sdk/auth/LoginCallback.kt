package com.brilabex.sdk.auth

/**
 * Used to report result of [AuthManager.login] to the callee.
 */
interface LoginCallback {
    /**
     * Called if [AuthManager.login] is successful.
     */
    fun onSuccess()

    /**
     *  Called if [AuthManager.login] was unsuccessful.
     *
     *  @param errorCode Provides a code of the error.
     *  @param errorMessage Provides a message describing the error.
     */
    fun onError(errorCode: ErrorCode, errorMessage: String)
}
