package com.brilabex.driving.auth

import com.brilabex.driving.utils.Utils
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface AuthApi {

    /**
     * All three grants post to the same token endpoint and differ only in the body type.
     */
    @POST("/oauth2/token")
    fun authenticate(
        @Body request: AuthRequest,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): Call<AuthResponse>

    @POST("/oauth2/token")
    fun authenticateWithJwt(
        @Body request: JwtTokenAuthRequest,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): Call<AuthResponse>

    @POST("/oauth2/token")
    fun refreshToken(
        @Body request: RefreshTokenAuthRequest,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): Call<AuthResponse>

    companion object {
        // Base URL for both auth clients. The endpoint paths start with "/", so Retrofit resolves
        // them against this host's root. A setting, so that another auth server can be used.
        var AUTH_SERVER: String = "https://auth.vendor.example"
    }
}
