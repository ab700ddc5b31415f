/*
 * Builds the request objects for each server call. All of them share the same context, settings
 * and optional configuration, and the caller's arguments are passed through.
 */
package com.brilabex.driving.api

import android.content.Context
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.api.request.LiveStatsRequest
import com.brilabex.driving.api.request.MonthlyStatsRequest
import com.brilabex.driving.api.request.SetTripPropertiesRequest
import com.brilabex.driving.api.request.TripDetailsRequest
import com.brilabex.driving.api.request.TripsRequest
import java.util.Date

class ServerApi(
    private val context: Context,
    private val libSettings: LibSettings,
    private val configuration: Configuration?
) {

    fun setTripProperties(tripId: String): SetTripPropertiesRequest =
        SetTripPropertiesRequest(context, libSettings, configuration, tripId)

    fun liveStats() = LiveStatsRequest(context, libSettings, configuration)

    /**
     * The public order of the parameters is year then month, but the request constructor takes
     * month before year. For example, monthlyStats(2020, 3, 2020, 5) passes 3, 2020, 5, 2020.
     */
    fun monthlyStats(fromYear: Int, fromMonth: Int, toYear: Int, toMonth: Int) =
        MonthlyStatsRequest(context, libSettings, configuration, fromMonth, fromYear, toMonth, toYear)

    fun userTripDetails(tripId: String) =
        TripDetailsRequest(context, libSettings, configuration, tripId)

    /**
     * Both dates are forwarded unchanged. The parameter names mark the start as inclusive and the
     * end as exclusive.
     */
    fun userTrips(tripStartDateFromInclusive: Date, tripStartDateToExclusive: Date) =
        TripsRequest(context, libSettings, configuration, tripStartDateFromInclusive, tripStartDateToExclusive)
}
