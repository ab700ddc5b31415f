/*
 * Exchanges a refresh token for new authentication tokens at the auth server and reports the
 * outcome to a Callback as a Result. Each instance builds its own Retrofit client with Gson
 * conversion and the shared Utils.httpClient.
 */
package com.brilabex.driving.auth

import com.brilabex.driving.utils.Utils
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** This class forces to refresh authentication tokens
 *
 */
class AuthRefreshToken {
    private val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create()

    /**
     * AuthApi.AUTH_SERVER is read once, when this instance is created, so a later change to it
     * does not reach an existing instance.
     */
    private val authApi: AuthApi = Retrofit.Builder()
        .baseUrl(AuthApi.AUTH_SERVER)
        .addConverterFactory(gsonConverterFactory)
        .client(Utils.httpClient)
        .build()
        .create(AuthApi::class.java)

    fun refreshToken(refreshToken: String, clientId: String, callback: Callback<AuthenticationInfo>) {
        val request = RefreshTokenAuthRequest(clientId, refreshToken = refreshToken)

        authApi.refreshToken(request).enqueue(object : retrofit2.Callback<AuthResponse> {
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                val errorMsg: String = "error while 'refreshToken': " +
                        "message=${t.message}"
                // A transport or parsing failure has no HTTP status, so it is reported with code
                // -4 and no phase.
                callback.onResult(Result(null, false, errorMsg, -4, null))
            }

            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                // A 2xx response with an empty body falls through to the error path below with
                // that 2xx code. Success is reported only when a body was parsed.
                if (response.isSuccessful) {
                    val responseBody: AuthResponse? = response.body()
                    val authInfo: AuthenticationInfo? = responseBody?.let {
                        AuthenticationInfo(it.accessToken, it.refreshToken, it.expiration)
                    }
                    if (authInfo != null) {
                        callback.onResult(Result(authInfo, true, null, response.code(), null))
                        return
                    }
                }
                val errorMsg: String = "error while 'refreshToken': " +
                        "code=${response.code()}"
                callback.onResult(Result(null, false, errorMsg, response.code(), null))
            }
        })

    }
}
