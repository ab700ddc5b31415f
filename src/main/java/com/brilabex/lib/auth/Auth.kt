package com.brilabex.lib.auth

/**
 * Results are delivered through callbacks and the sign-in state listener, not returned.
 */
interface Auth {

    companion object {
        fun build(
            authConfig: AuthConfig,
            signInStateChangeListener: SignInStateChangeListener,
            authHttp: AuthHttp,
            storage: Storage
        ): Auth {
            // The logger is always AuthLoggerImpl, which discards every message, and callers
            // cannot supply another one.
            return AuthImpl(
                authConfig = authConfig,
                signInStateChangeListener = signInStateChangeListener,
                authHttp = authHttp,
                storage = storage,
                authLogger = AuthLoggerImpl()
            )
        }
    }

    /**
     * Gets auth headers
     */
    fun buildHeaders(callback: BuildHeadersCallback)

    /**
     * Gets current sign in state
     */
    fun getCurrentSignInState(): SignInState

    /**
     * Logs out user
     */
    fun logout()

    /**
     * Logs in with provided account
     *
     * @param account AuthAccount to log in
     */
    fun login(account: AuthAccount, callback: LoginCallback)

    /**
     * Requests refresh of the current authentication
     */
    fun requestAuthenticationRefresh()

    /**
     * Notifies that backend rejected current authentication
     */
    fun notifyAuthRejected()
}
