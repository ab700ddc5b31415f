/*
 * Declares a Retrofit multipart POST to api/v2/trip that uploads one trip report file and returns
 * a call whose body is a SendReportResponse.
 */
package com.brilabex.driving.report

import com.brilabex.driving.utils.Utils
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

internal interface ReportingApi {

    /**
     * Only the file is sent as a part; the token and the X-REQ-CHCK value travel as headers, and
     * User-Agent defaults to Utils.userAgent.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("api/v2/trip")
    fun sendTrip(
        @Header("Authorization") authToken: String,
        @Part reportFile: MultipartBody.Part,
        @Header("X-REQ-CHCK") trip: String,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): Call<SendReportResponse>
}
