package com.brilabex.sdk.navigation.traffic

/**
 * Service providing traffic information.
 */
class TrafficManager {

    /**
     * Starts the service.
     */
    fun enableTrafficService() = StartTraffic(true)

    /**
     * Stops the service.
     */
    fun disableTrafficService() = StartTraffic(false)

    /**
     * Each value must equal its declaration position (0, 1, 2), because fromValue indexes values()
     * with the raw number; any other number throws.
     */
    enum class ErrorCode(val value: Int) {
        UNKNOWN(0),
        INVALID_ROUTE(1),
        SERVICE_DISABLED(2);

        companion object {
            // Looks up the constant by its ordinal position
            @JvmStatic
            private fun fromValue(value: Int) = values()[value]
        }
    }

    private external fun StartTraffic(start: Boolean)
}
