/*
 * Runs a three-step login chain and reports either the final tokens or the first error to one
 * callback. First, a client-credentials request with the device and app ids yields an access
 * token. That token authorizes the user id at the DRBS server, which returns a JWT. The JWT is
 * then exchanged for access and refresh tokens. Each step starts the next from its own response
 * handler.
 */
package com.brilabex.driving.auth

import com.brilabex.driving.utils.Utils
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class Authentication(private val clientId: String, private val appId: String,
                              private val userId: String, private val deviceId: String,
                              private val drbsServerUrl: String) {


    /**
     * Set by authenticate and read by every later step and by onError. A second authenticate call
     * replaces it, so a chain still running then reports to the new callback.
     */
    private var callback: Callback<AuthenticationInfo>? = null

    private val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create()

    /**
     * Created on first use, so AuthApi.AUTH_SERVER is read when authenticate first runs, not at
     * construction.
     */
    private val authApi: AuthApi by lazy {
        Retrofit.Builder()
            .baseUrl(AuthApi.AUTH_SERVER)
            .addConverterFactory(gsonConverterFactory)
            .client(Utils.httpClient)
            .build()
            .create(AuthApi::class.java)
    }

    /**
     * Because this is lazy, a malformed drbsServerUrl fails only when the second step first runs,
     * inside the first step's response handler.
     */
    private val drbsAuthApi: DrbsAuthApi by lazy {
        Retrofit.Builder()
            .baseUrl(drbsServerUrl)
            .addConverterFactory(gsonConverterFactory)
            .client(Utils.httpClient)
            .build()
            .create(DrbsAuthApi::class.java)
    }

    /**
     * Set at the start of each step, before its request is sent, so an error's Result names the
     * step that failed. A success carries AuthWithJwt.
     */
    private var phase: Phase = Phase.None

    fun authenticate(callback: Callback<AuthenticationInfo>) {
        phase = Phase.AuthDevice
        this.callback = callback

        val request = AuthRequest(clientId, deviceCode = deviceId, appId = appId)
        authApi.authenticate(request).enqueue(object : retrofit2.Callback<AuthResponse> {
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                t.printStackTrace()
                // Transport failures have no HTTP status, so each step uses its own negative code:
                // -1 here, -2 and -3 in the later steps.
                onError("error while 'authenticate': " +
                        "deviceId=$deviceId message=${t.message}", -1)
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                if (response.isSuccessful) {
                    // A successful response without an access token is treated as an error that
                    // carries the 2xx code.
                    val token: String? = response.body()?.accessToken
                    if (token != null) {
                        authorizeExternalUserData(token)
                        return
                    }
                }
                onError("error while 'authenticate': " +
                        "deviceId=$deviceId code=${response.code()}", response.code())
            }
        })
    }

    private fun authorizeExternalUserData(token: String) {
        phase = Phase.AuthExternalUser

        val request = ExternalUserRequest(ExternalUserRequestData(userId))
        drbsAuthApi.authorizeExternalUser("Bearer $token", request).enqueue(object : retrofit2.Callback<ExternalUserResponse> {
            override fun onFailure(call: Call<ExternalUserResponse>, t: Throwable) {
                t.printStackTrace()
                onError("error while 'authorizeExternalUserData': " +
                        "message=${t.message}", -2)
            }

            override fun onResponse(call: Call<ExternalUserResponse>, response: Response<ExternalUserResponse>) {
                if (response.isSuccessful) {
                    val jwt: String? = response.body()?.jwt
                    if (jwt != null) {
                        authorizeWithJwt(jwt)
                        return
                    }
                }
                onError("error while 'authorizeExternalUserData': " +
                        "code=${response.code()}", response.code())
            }

        })
    }

    companion object {
        const val TAG = "Authentication"
    }


    private fun authorizeWithJwt(jwt: String) {
        phase = Phase.AuthWithJwt
        val request = JwtTokenAuthRequest(clientId, deviceCode = deviceId, token = jwt, appId = appId)
        authApi.authenticateWithJwt(request).enqueue(object : retrofit2.Callback<AuthResponse> {
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                t.printStackTrace()
                onError("error while 'authorizeWithJwt': " +
                        "deviceId=$deviceId message=${t.message}", -3)
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                if (response.isSuccessful) {
                    val responseBody: AuthResponse? = response.body()
                    val authInfo: AuthenticationInfo? = responseBody?.let {
                        AuthenticationInfo(it.accessToken, it.refreshToken, it.expiration)
                    }
                    if (authInfo != null) {
                        // Only this branch reports success. The access token from the first step
                        // is not returned.
                        callback?.onResult(Result(authInfo, true, null, response.code(), phase))
                        return
                    }
                }
                onError("error while 'authorizeWithJwt': " +
                        "deviceId=$deviceId code=${response.code()}", response.code())
            }

        })
    }

    /**
     * Uses phase as it stands when called; within a single chain, that is the step whose handler
     * failed.
     */
    private fun onError(error: String, errorCode: Int) {
        callback?.onResult(Result(null, false, error, errorCode, phase))
    }

    enum class Phase {
        None, AuthDevice, AuthExternalUser, AuthWithJwt
    }
}
