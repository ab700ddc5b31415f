package com.brilabex.driving.auth

import com.brilabex.driving.utils.Utils
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface DrbsAuthApi {

    /**
     * The User-Agent header defaults to Utils.userAgent, so callers pass only the access
     * token and request.
     */
    @POST("/api/v2/user/authorize-external-user-data")
    fun authorizeExternalUser(
        @Header("Authorization") accessToken: String,
        @Body request: ExternalUserRequest,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): Call<ExternalUserResponse>
}
