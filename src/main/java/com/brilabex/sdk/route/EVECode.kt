package com.brilabex.sdk.route

/**
 * Default API-Error codes.
 *
 *  @property value Code value.
 */
enum class EVECode(val value: Int) {
    /**
     * Unknown error.
     */
    Unknown(0),
    /**
     * Charging stations were not found for this route case.
     */
    StationsNotFound(1),
    /**
     * Invalid link was passed in waypoint.
     */
    InvalidLink(2),
    /**
     * Invalid route was passed in parameters.
     */
    InvalidRoute(3),
    /**
     * Invalid position was passed in waypoint.
     */
    InvalidPosition(4);

    /**
     * fromValue throws NoSuchElementException when no entry has the given value; codes are
     * distinct, so at most one entry matches.
     */
    companion object {
        @JvmStatic
        private fun fromValue(value: Int) = values().first { it.value == value }
    }
}
