/*
 * Declares the Retrofit endpoints of the driving server. Each method takes the Authorization
 * header value as given and defaults User-Agent to Utils.userAgent when a Kotlin caller omits it.
 * Every method returns a DrbsCall rather than a plain Call, so creating the Retrofit service needs
 * a DrbsCallAdapterFactory. That adapter lets authentication or token refresh run before the
 * request is sent. Most responses come inside DataWrapper.
 */
package com.brilabex.driving.api

import com.brilabex.driving.api.request.MonthlyStatsBody
import com.brilabex.driving.api.request.SetTripPropertiesBody
import com.brilabex.driving.api.request.SetTripPropertiesRequest
import com.brilabex.driving.api.request.TripsBody
import com.brilabex.driving.utils.Utils
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface DrbsApi {
    /**
     * The request body carries the trip filter, and the trip list is parsed into DataWrapper of
     * TripsView.
     */
    @POST("/api/v2/trip/user-trips")

    fun getTrips(
        @Header("Authorization") token: String,
        @Body body: TripsBody,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): DrbsCall<DataWrapper<TripsView>>

    /**
     * Live stats come back as an array of UserStats, the same shape monthly stats use.
     */
    @GET("/api/v2/user-stats/live-stats")
    fun getLiveStats(
        @Header("Authorization") token: String,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): DrbsCall<DataWrapper<Array<UserStats>>>

    /**
     * The trip id is sent as the externalId query parameter.
     */
    @GET("/api/v2/trip/user-trip-detail")
    fun getTripDetails(
        @Header("Authorization") token: String,
        @Query("externalId") tripId: String,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): DrbsCall<DataWrapper<TripDetails>>

    @POST("/api/v2/user-stats/monthly-stats")
    fun getMonthlyStats(
        @Header("Authorization") token: String,
        @Body body: MonthlyStatsBody,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): DrbsCall<DataWrapper<Array<UserStats>>>

    /**
     * Unlike the other endpoints, the response here is parsed directly into
     * SetTripPropertiesRequest.Response, without DataWrapper.
     */
    @POST("/api/v2/trip/set-user-trip-perspective")
    fun setTripProperties(
        @Header("Authorization") token: String,
        @Body body: SetTripPropertiesBody,
        @Header("User-Agent") userAgent: String = Utils.userAgent
    ): DrbsCall<SetTripPropertiesRequest.Response>

    /**
     * Holds the base server address used for these relative paths.
     */
    companion object {
        const val DRB_SERVER = "https://adas-device-gw.api.example"
    }
}
