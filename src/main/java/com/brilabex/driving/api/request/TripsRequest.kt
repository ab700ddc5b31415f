/*
 * Requests trips whose start date falls in a given range, with paging and sort direction. The
 * setters only store options in a body builder, and the body is built when sendImpl runs, so only
 * settings made before sending take effect.
 */
package com.brilabex.driving.api.request

import android.content.Context
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.api.TripsView
import com.brilabex.driving.user.UserManager
import java.util.Date

class TripsRequest(context: Context, libSettings: LibSettings, configuration: Configuration?,
                   tripStartDateFromInclusive: Date, tripStartDateToExclusive: Date)
    : Request<TripsView>(context, libSettings, configuration) {

    private val bodyBuilder: TripsBody.Builder = TripsBody.Builder(tripStartDateFromInclusive, tripStartDateToExclusive)


    fun isDescending(descending: Boolean): TripsRequest {
        bodyBuilder.isDescending(descending)
        return this
    }

    fun page(page: Int): TripsRequest {
        bodyBuilder.page(page)
        return this
    }

    fun pageSize(pageSize: Int): TripsRequest {
        bodyBuilder.pageSize(pageSize)
        return this
    }


    override fun sendImpl() {
        // The bearer token is read from the current user at send time, not at construction. The
        // response is handled by a DataWrapperCallback bound to this request.
        drbsApi.getTrips(
                "Bearer " + UserManager.getCurrentUser().token,
                bodyBuilder.build()).enqueue(DataWrapperCallback<TripsView>(this))
    }

}
