/*
 * Fetches the details of one trip by its ID as TripDetails, authenticated with the current user's
 * Bearer token; the reply's unwrapped data, or null, reaches the callback.
 */
package com.brilabex.driving.api.request

import android.content.Context
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.api.TripDetails
import com.brilabex.driving.user.UserManager

@Suppress("LeakingThis")
class TripDetailsRequest internal constructor(
    context: Context,
    libSettings: LibSettings,
    configuration: Configuration?,
    private val tripId: String
) : Request<TripDetails>(context, libSettings, configuration) {

    override fun sendImpl() {
        drbsApi.getTripDetails("Bearer " + UserManager.getCurrentUser().token, tripId)
            .enqueue(DataWrapperCallback(this))
    }
}
