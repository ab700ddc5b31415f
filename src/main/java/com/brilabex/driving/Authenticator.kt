/*
 * Obtains and renews the user's access token and stores the outcome on the user through
 * UserManager. authenticate runs a full Authentication, and refreshToken runs AuthRefreshToken
 * with the stored refresh token. Both hand their result to onAuthResult, which works out the
 * expiry times and then reports success, error code and phase to the caller. Two atomic flags
 * allow at most one authentication and one refresh to run at a time. A call made while its flag is
 * set returns at once and never calls its callback.
 */
package com.brilabex.driving

import com.brilabex.driving.auth.AuthRefreshToken
import com.brilabex.driving.auth.Authentication
import com.brilabex.driving.auth.AuthenticationInfo
import com.brilabex.driving.auth.Callback
import com.brilabex.driving.auth.Result
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.user.User
import com.brilabex.driving.user.UserManager
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class Authenticator(private val user: User, private val libSettings: LibSettings, private val configuration: Configuration?) {

    private val isRefreshingToken = AtomicBoolean(false)
    private val isAuthenticating = AtomicBoolean(false)

    /**
     * Success needs both a successful result and non-null data, and success is reported with error
     * code -1. The access token expiry treats expiration as seconds: 3600 gives now + 3,600,000
     * ms. The refresh token always gets a fixed 30 days from now.
     */
    private fun onAuthResult(
        name: String,
        result: Result<AuthenticationInfo>,
        clearUser: Boolean,
        resultCallback: (Boolean, Int, Authentication.Phase?) -> Unit
    ) {
        val authenticationInfo: AuthenticationInfo? = if (result.isSuccessful) result.data else null
        val succeeded: Boolean
        val errorCode: Int

        if (authenticationInfo != null) {
            succeeded = true
            errorCode = -1
            val now = Date().time
            UserManager.updateUser(
                user,
                authenticationInfo.accessToken,
                now + authenticationInfo.expiration * 1000L,
                authenticationInfo.refreshToken,
                now + REFRESH_TOKEN_VALIDITY_MS,
                false,
                false
            )
        } else {
            Logger.logW("Auth: $name finished with code:${result.errorCode} message:${result.errorMessage}")
            // Only a failed full authentication wipes the tokens (empty strings, expiries -1); a
            // failed refresh leaves the stored tokens as they are.
            if (clearUser) {
                UserManager.updateUser(user, "", -1, "", -1, null, true)
            }
            succeeded = false
            errorCode = result.errorCode
        }
        resultCallback.invoke(succeeded, errorCode, result.phase)
    }

    internal fun authenticate(resultCallback: (Boolean, Int, Authentication.Phase?) -> Unit) {
        // compareAndSet lets exactly one caller through until the flag is cleared in the callback;
        // concurrent callers are dropped without a callback.
        if (isAuthenticating.compareAndSet(false, true)) {
            val baseUrl = configuration?.drivingServerUrl ?: "https://device-gateway.example"
            // Prefer the signed user id, fall back to the plain user id
            val signedUserId = user.signedUserId
            // A null or empty signed id both fall back to userId.
            val userId = if (signedUserId.isNullOrEmpty()) user.userId else signedUserId
            Authentication(
                user.clientId,
                libSettings.appId,
                userId,
                libSettings.deviceId,
                baseUrl
            ).authenticate(object : Callback<AuthenticationInfo> {
                override fun onResult(result: Result<AuthenticationInfo>) {
                    onAuthResult("Authentication", result, true, resultCallback)
                    // The flag is cleared only after the result has been stored and reported, so
                    // calling authenticate again from inside resultCallback is ignored.
                    isAuthenticating.set(false)
                }
            })
        }
    }

    internal fun refreshToken(resultCallback: (Boolean, Int, Authentication.Phase?) -> Unit) {
        val refreshToken = user.refreshToken
        // This check runs before the flag is touched, so the callback fires synchronously with
        // code -2 and no phase.
        if (refreshToken.isEmpty()) {
            Logger.logD("Cannot refreshToken. RefreshToken is empty")
            resultCallback.invoke(false, -2, null)
        } else {
            if (isRefreshingToken.compareAndSet(false, true)) {
                AuthRefreshToken().refreshToken(refreshToken, user.clientId, object : Callback<AuthenticationInfo> {
                    override fun onResult(result: Result<AuthenticationInfo>) {
                        onAuthResult("RefreshToken", result, false, resultCallback)
                        isRefreshingToken.set(false)
                    }
                })

            }
        }
    }

    fun shouldAuthenticateAtInit(): Boolean {
        return user.shouldAuthenticateAtInit
    }

    fun shouldAuthenticateAtRequest(): Boolean {
        return user.shouldAuthenticateAtRequest
    }

    fun shouldRefreshToken(): Boolean {
        return user.shouldRefreshToken()
    }

    companion object {
        /**
         * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms; the L suffix keeps the product in Long
         * arithmetic.
         */
        const val REFRESH_TOKEN_VALIDITY_MS = 30 * 24 * 60 * 60 * 1000L //30 days
    }

}
