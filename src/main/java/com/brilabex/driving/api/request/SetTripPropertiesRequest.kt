/*
 * Sends a trip's properties to the server, at present only whether the user drove it. Because the
 * result type is Unit, the callback receives only success and the status code.
 */
package com.brilabex.driving.api.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.user.UserManager

@Suppress("UNUSED")
class SetTripPropertiesRequest internal constructor(
    context: Context,
    libSettings: LibSettings,
    configuration: Configuration?,
    val tripId: String
) : Request<Unit>(context, libSettings, configuration) {

    /**
     * Holds the chosen flag until sendImpl runs, so userAsDriver calls made before send take
     * effect; the body is rebuilt on each send, including a retry.
     */
    private val bodyBuilder = SetTripPropertiesBody.Builder(tripId)

    internal class Response constructor(
        @SerializedName("isSuccess")
        val isSuccess: Boolean,
        @SerializedName("errorMessage")
        val errorMessage: String
    )

    /**
     * Uses TripPropertiesCallback because this reply is a plain success-and-message object rather
     * than a DataWrapper.
     */
    override fun sendImpl() {
        drbsApi.setTripProperties("Bearer " + UserManager.getCurrentUser().token, bodyBuilder.build())
            .enqueue(TripPropertiesCallback(this))
    }

    /**
     * Determines if user was driving this trip.
     *
     * @param userAsDriver true if user was driving
     * @return This request with the value set.
     */
    fun userAsDriver(userAsDriver: Boolean) = apply { bodyBuilder.userAsDriver(userAsDriver) }
}
