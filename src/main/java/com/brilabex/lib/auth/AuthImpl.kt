package com.brilabex.lib.auth

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.brilabex.lib.auth.data.AccessToken
import com.brilabex.lib.auth.data.AuthThrowable
import com.brilabex.lib.auth.data.Client
import com.brilabex.lib.auth.data.TokenRequest
import com.brilabex.lib.auth.data.TokenResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class AuthImpl(
    authConfig: AuthConfig,
    private val signInStateChangeListener: SignInStateChangeListener,
    private val authHttp: AuthHttp,
    storage: Storage,
    internal val authLogger: AuthLogger
) : Auth {

    internal val accessToken = AccessToken(storage, signInStateChangeListener::onStateChanged)

    private val url: String
    private val client: Client

    /**
     * All queued work runs on the IO dispatcher, so callbacks are invoked from a background
     * thread, not the caller's thread.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    private val taskQueue = MutableSharedFlow<suspend () -> Unit>()

    init {
        url = authConfig.url + "/oauth2/token"
        client = Client(authConfig.clientId, authConfig.clientSecret, authConfig.appId, authConfig.deviceCode)
        initAuthConfig(storage, authConfig)
        initTaskQueue()
    }

    /**
     * Check if config hash changed.
     * If yes -> user who sign in with different config should be automatically logged out.
     *
     * @param storage - Permanent state data are stored here
     * @param config - Auth config to compare to stored hash
     */
    private fun initAuthConfig(storage: Storage, config: AuthConfig) {
        // A config hash mismatch only matters while a token is held; with no token the new
        // hash is simply stored.
        if (!accessToken.isEmpty()) { //authenticated user or authenticated as device
            val configHash = storage.getString("config_hash")
            if (configHash == null) {
                //no stored hash yet
                storage.setString("config_hash", config.sha256())
            } else if (configHash != config.sha256()) {
                //config hash changed so signed in user should be logged out as he used different config
                accessToken.clear()
                // The new hash is saved before notifying, so the forced sign-out is reported only
                // once and not again on the next start.
                storage.setString("config_hash", config.sha256())
                signInStateChangeListener.onSignedOutWithoutRequest(ErrorCode.NotAuthenticated, "Auth config changed")
            }
        } else {
            //not logged user - it's safe to set config hash
            storage.setString("config_hash", config.sha256())
        }
    }

    /**
     * A single collector runs queued tasks one after another, so buildHeaders and login never
     * overlap and a token request is never sent twice at the same time. The collector subscribes
     * before the constructor returns, as the flow drops what is emitted while nobody collects.
     */
    private fun initTaskQueue() {
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            taskQueue.collect { task -> task() }
        }
    }

    /**
     * Emitting from a launched coroutine keeps callers from blocking while the collector is busy
     * with an earlier task.
     */
    private fun queueTask(task: suspend () -> Unit) {
        coroutineScope.launch {
            taskQueue.emit { task() }
        }
    }

    /**
     * If asked for header, there is 3 scenarios:
     * - AccessToken (AT) is still valid (not expired) -> response with valid AT
     * - AT is empty -> device login sequence and response with valid AT
     * - refreshToken available -> send it, get new AT, response with valid AT
     *
     * @param callback - Returns headers map in onSuccess method when done or error with description otherwise
     */
    override fun buildHeaders(callback: BuildHeadersCallback) {
        queueTask {
            when {
                accessToken.isValid() -> {
                    authLogger.logMessage(
                        AuthLogger.LogLevel.INFO,
                        "AuthLib",
                        "buildHeaders: AT is valid (${accessToken.signInState.name})"
                    )
                    callback.onSuccess(mapOf(Pair("Authorization", accessToken.use())))
                }
                accessToken.isEmpty() -> {
                    deviceLogin(callback)
                }
                else -> {
                    // Reached when the token is neither valid nor empty, so a refresh token is
                    // expected to be present.
                    refreshToken(callback)
                }
            }
        }
    }

    /**
     * Ignore access token to request new one
     */
    override fun requestAuthenticationRefresh() {
        // Not queued: the token is expired at once, and the next buildHeaders takes the refresh
        // path.
        authLogger.logMessage(AuthLogger.LogLevel.DEBUG, "AuthLib", "requestAuthenticationRefresh")
        accessToken.forceExpire()
    }

    /**
     * The feature works when receiving the response from the server
     */
    override fun notifyAuthRejected() {
        // Same effect as requestAuthenticationRefresh: the next buildHeaders refreshes instead of
        // reusing this token.
        authLogger.logMessage(AuthLogger.LogLevel.DEBUG, "AuthLib", "notifyAuthRejected")
        accessToken.forceExpire()
    }

    /**
     * Sign-in method depends on used AuthAccount
     *
     * @param authAccount - Log-in using to AuthAccount
     * @param loginCallback - Resolving the success or error (with description) of sign-in
     */
    override fun login(authAccount: AuthAccount, loginCallback: LoginCallback) {
        queueTask {
            try {
                val response = when (authAccount) {
                    is AuthAccount.Device -> getDeviceAccessToken()
                    is AuthAccount.BrilabexAccount -> brilabexLogin(authAccount.userName, authAccount.password)
                    is AuthAccount.FacebookToken -> facebookLogin(authAccount.facebookToken)
                    is AuthAccount.GoogleToken -> googleLogin(authAccount.googleToken)
                    is AuthAccount.GoogleIdToken -> googleIdLogin(authAccount.googleIdToken)
                    is AuthAccount.External -> externalLogin(
                        authAccount.accessToken,
                        authAccount.authorizationCode,
                        authAccount.idToken
                    )
                }

                authLogger.logMessage(AuthLogger.LogLevel.INFO, "AuthLib", "login: success (${authAccount.accountType.name})")
                // A device login is stored as SIGNED_OUT; every other account type counts as
                // SIGNED_IN.
                accessToken.update(response, if (authAccount is AuthAccount.Device) SignInState.SIGNED_OUT else SignInState.SIGNED_IN)
                loginCallback.onSuccess()
            } catch (throwable: AuthThrowable) {
                authLogger.logMessage(AuthLogger.LogLevel.ERROR, "AuthLib", "login: failed (${authAccount.accountType.name} - ${throwable.errorCode}/${throwable.errorMessage})")
                // A failed login also drops any token held before, leaving the user with no
                // session.
                accessToken.clear()
                loginCallback.onError(throwable.errorCode, throwable.errorMessage)
            }
        }
    }

    /**
     * Runs on the caller's thread, outside the task queue.
     */
    override fun logout() {
        authLogger.logMessage(AuthLogger.LogLevel.DEBUG, "AuthLib", "logout (from ${accessToken.signInState.name})")
        accessToken.clear()
    }

    override fun getCurrentSignInState(): SignInState {
        return accessToken.signInState
    }

    private suspend fun deviceLogin(callback: BuildHeadersCallback) {
        try {
            val tokenResponse = getDeviceAccessToken()
            // The current sign-in state is kept, so a device token obtained here never marks the
            // user as signed in.
            accessToken.update(tokenResponse, accessToken.signInState)
            authLogger.logMessage(AuthLogger.LogLevel.DEBUG, "AuthLib", "buildHeaders: Logged as device")
            authLogger.logMessage(
                AuthLogger.LogLevel.INFO,
                "AuthLib",
                "buildHeaders: New AT obtained (${accessToken.signInState})"
            )
            callback.onSuccess(mapOf(Pair("Authorization", accessToken.use())))

        } catch (throwable: AuthThrowable) {
            callback.onError(throwable.errorCode, throwable.errorMessage)
        }
    }

    private suspend fun refreshToken(callback: BuildHeadersCallback) {
        try {
            val tokenResponse = getRefreshedToken()
            accessToken.update(tokenResponse, accessToken.signInState)
            authLogger.logMessage(
                AuthLogger.LogLevel.INFO,
                "AuthLib",
                "buildHeaders: New AT obtained (${accessToken.signInState})"
            )
            callback.onSuccess(mapOf(Pair("Authorization", accessToken.use())))

        } catch (throwable: AuthThrowable) {
            authLogger.logMessage(AuthLogger.LogLevel.WARNING, "AuthLib", "buildHeaders: RT failed")
            // Only a 409 reply maps to TokenExpired; any other refresh failure is passed to the
            // caller without touching the stored token.
            if (throwable.errorCode == ErrorCode.TokenExpired) {
                // A device token is already SIGNED_OUT, so the listener is told only when a real
                // user session is lost.
                if (accessToken.signInState != SignInState.SIGNED_OUT) {
                    signInStateChangeListener.onSignedOutWithoutRequest(throwable.errorCode, throwable.errorMessage)
                }
                // The token is cleared before falling back, so deviceLogin starts from an empty
                // token and the caller still gets headers.
                accessToken.clear()
                //RT expired -> ask for device token (fallback to device)
                deviceLogin(callback)
            } else {
                //other error than expired RT
                callback.onError(throwable.errorCode, throwable.errorMessage)
            }
        }
    }

    internal suspend fun getDeviceAccessToken(): TokenResponse {
        return getNewToken(TokenRequest.DeviceRequest(client))
    }

    private suspend fun getRefreshedToken(): TokenResponse {
        return getNewToken(TokenRequest.RefreshRequest(client, accessToken.refreshToken))
    }

    internal suspend fun brilabexLogin(userName: String, password: String): TokenResponse {
        return getNewToken(TokenRequest.BrilabexRequest(client, userName, password))
    }

    internal suspend fun facebookLogin(facebookToken: String): TokenResponse {
        return getNewToken(TokenRequest.FacebookRequest(client, facebookToken))
    }

    internal suspend fun googleLogin(googleToken: String): TokenResponse {
        return getNewToken(TokenRequest.GoogleRequest(client, googleToken))
    }

    internal suspend fun googleIdLogin(googleIdToken: String): TokenResponse {
        return getNewToken(TokenRequest.GoogleIdRequest(client, googleIdToken))
    }

    internal suspend fun externalLogin(
        accessToken: String,
        authorizationCode: String,
        idToken: String?
    ): TokenResponse {
        return getNewToken(TokenRequest.ExternalRequest(client, accessToken, authorizationCode, idToken))
    }

    /**
     * The callback must call exactly one of onSuccess or onError, and only once, because resuming
     * the continuation a second time throws.
     */
    private suspend fun getNewToken(request: TokenRequest): TokenResponse = suspendCoroutine { cont ->
        authHttp.sendRequest(request.createRequest(url), object : AuthHttp.ResponseCallback {
            override fun onSuccess(statusCode: Int, responseData: String) {
                try {
                    val response = processHttpResponse(statusCode, responseData)
                    cont.resume(response)
                } catch (throwable: AuthThrowable) {
                    cont.resumeWithException(throwable)
                }
            }

            override fun onError(errorMessage: String) {
                cont.resumeWithException(AuthThrowable(ErrorCode.NetworkError, errorMessage))
            }
        })
    }

    internal fun processHttpResponse(statusCode: Int, responseData: String): TokenResponse {
        authLogger.logMessage(AuthLogger.LogLevel.DEBUG, "AuthLib", "processHttpResponse: $statusCode")
        //a successful response carries the tokens, so only error bodies are logged
        if (statusCode != 200) {
            authLogger.logMessage(AuthLogger.LogLevel.VERBOSE, "AuthLib", "responseData: $responseData")
        }
        if (statusCode == 200) {
            try {
                // Malformed JSON in a 200 reply becomes BadResponseData instead of escaping as a
                // Gson exception.
                return GsonBuilder().create().fromJson(responseData, TokenResponse::class.java)
            } catch (e: JsonSyntaxException) {
                val errorMessage =
                    "Network response invalid data (statusCode: $statusCode, data: $responseData)"
                throw AuthThrowable(ErrorCode.BadResponseData, errorMessage)
            }
        } else if (statusCode == 400) {
            val errorMessage = "Bad request format (statusCode: $statusCode, data: $responseData)"
            throw AuthThrowable(ErrorCode.NotAuthenticated, errorMessage)
        } else if (statusCode == 401) {
            val errorMessage =
                "Username or password is incorrect, or technical error on token provider side (statusCode: $statusCode, data: $responseData)"
            throw AuthThrowable(ErrorCode.WrongCredentials, errorMessage)
        } else if (statusCode == 409) {
            val errorMessage = "Refresh token expired (statusCode: $statusCode, data: $responseData)"
            throw AuthThrowable(ErrorCode.TokenExpired, errorMessage)
        } else if (statusCode in 500..599) {
            val errorMessage = "Server error (statusCode: $statusCode, data: $responseData)"
            throw AuthThrowable(ErrorCode.ServerError, errorMessage)
        } else {
            //other error codes than described above
            val errorMessage =
                "Auth server responded with error (statusCode: $statusCode, data: $responseData)"
            // Anything not matched above, including other 2xx and 3xx codes, is reported as
            // unrecognized.
            throw AuthThrowable(ErrorCode.UnrecognizedResponseError, errorMessage)
        }
    }
}
