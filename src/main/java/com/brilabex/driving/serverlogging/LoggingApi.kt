/*
 * Retrofit description of the log upload endpoint. It sends one merged log file as a multipart
 * part with a bearer token. UploadLogsWorker reads LOGGING_URL each time it builds the client.
 */
package com.brilabex.driving.serverlogging

import com.brilabex.driving.utils.Utils
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Interface for server logging API
 */
internal interface LoggingApi {

    companion object {
        // A setting, so that another log server can be used.
        var LOGGING_URL = "https://logs.service.example/"
    }

    /**
     * The path starts with "/", so Retrofit resolves it from the host root and drops any path in
     * LOGGING_URL.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("/api/v2/telemetry/post-events")
    fun sendLogs(
            @Header("Authorization") authHeader: String,
            @Part file: MultipartBody.Part,
            @Header("User-Agent") userAgent: String = Utils.userAgent
    ): Call<ResponseBody>
}
