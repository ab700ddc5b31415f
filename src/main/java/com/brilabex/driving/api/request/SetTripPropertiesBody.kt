package com.brilabex.driving.api.request

import com.google.gson.annotations.SerializedName

@Suppress("UNUSED")
class SetTripPropertiesBody internal constructor(
    @SerializedName("tripExternalId")
    private val tripId: String,
    @SerializedName("perspective")
    private val perpective: Perspective
) {

    class Perspective internal constructor(
        @SerializedName("userAsDriver")
        val userAsDriver: Boolean
    )

    /**
     * Builder class for assembling SetTripPropertiesBody object.
     * Use if you need to set additional data to your request.
     *
     * @param tripId Trip ID
     */
    class Builder internal constructor(private val tripId: String) {

        /**
         * Stays false unless userAsDriver is called before build.
         */
        private var userAsDriver = false

        /**
         * Determines if user was driving this trip.
         *
         * Default: false
         * @param userAsDriver true if user was driving.
         */
        fun userAsDriver(userAsDriver: Boolean): Builder {
            this.userAsDriver = userAsDriver
            return this
        }

        /**
         * Each call makes a new body from the current state, so later setter calls affect only
         * later builds.
         */
        fun build() = SetTripPropertiesBody(tripId, Perspective(userAsDriver))
    }
}
