package com.brilabex.sdk.auth

import com.brilabex.sdk.context.BrilabexContext

/**
 * Brilabex accounts auth manager. Use this class to manage Brilabex account authentication.
 */
class AuthManager {
    private val authWrapper: AuthLibWrapper
    private val signInStateChangeListeners = mutableSetOf<SignInStateChangeListener>()

    /**
     * The wrapper comes from BrilabexContext, so every AuthManager works with the wrapper that call
     * returns.
     */
    init {
        authWrapper = BrilabexContext.getInstance().getAuthWrapper()
    }

    /**
     * Builds the authentication headers.
     *
     * @param callback is used to report the result of authentication.
     */
    fun buildHeaders(callback: BuildHeadersCallback) {
        // Both results are forwarded unchanged to the caller's callback.
        authWrapper.buildHeaders(object : BuildHeadersCallback {
            override fun onSuccess(headers: Map<String, String>) {
                callback.onSuccess(headers)
            }

            override fun onError(errorCode: ErrorCode, errorMessage: String) {
                callback.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     * Add listener to changes to the authentication status.
     * A listener that was already added is not added again.
     */
    @Synchronized
    fun addSignInStateChangeListener(signInStateChangeListener: SignInStateChangeListener) {
        signInStateChangeListeners.add(signInStateChangeListener)
        authWrapper.addSignInStateChangeListener(signInStateChangeListener)
    }

    /**
     * Remove [signInStateChangeListener] from the authentication status change listeners.
     */
    @Synchronized
    fun removeSignInStateChangeListener(signInStateChangeListener: SignInStateChangeListener) {
        signInStateChangeListeners.remove(signInStateChangeListener)
        authWrapper.removeSignInStateChangeListener(signInStateChangeListener)
    }

    /**
     * Returns current state of authentication.
     */
    fun getCurrentSignInState() = authWrapper.getCurrentSignInState()

    /**
     * Signs in with the [authAccount].
     *
     * @param authAccount data for sign-in request.
     * @param loginCallback will be called to report the result.
     */
    fun login(authAccount: AuthAccount, loginCallback: LoginCallback) {
        authWrapper.login(authAccount, loginCallback)
    }

    /**
     * Notify that you don't want to be signed in anymore.
     */
    fun logout() {
        authWrapper.logout()
    }

    /**
     * Notifies [Auth] that the application was notified of failed authentication.
     */
    fun notifyAuthRejected() {
        authWrapper.notifyAuthRejected()
    }

    fun requestAuthenticationRefresh() {
        authWrapper.requestAuthenticationRefresh()
    }

    /**
     * The lock is this AuthManager instance, not the wrapper.
     */
    @Synchronized
    private fun destroy() {
        for (listener in signInStateChangeListeners) {
            authWrapper.removeSignInStateChangeListener(listener)
        }
        signInStateChangeListeners.clear()
    }

    /**
     * This runs when the manager is collected and removes from the wrapper the listeners that
     * were added through this AuthManager.
     */
    protected fun finalize() {
        destroy()
    }
}
