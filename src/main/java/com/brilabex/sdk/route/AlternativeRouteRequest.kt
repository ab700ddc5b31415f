/*
 * Pairs a kind of alternative route, coded 0 to 3, with the listener to notify.
 */
package com.brilabex.sdk.route

import com.brilabex.sdk.route.listeners.RouteComputeListener

data class AlternativeRouteRequest(
    val alternativeType: RouteAlternativeType,
    val listener: RouteComputeListener
) {
    enum class RouteAlternativeType(val value: Int) {
        Shortest(0),
        Fastest(1),
        Economic(2),
        Avoid(3);
        companion object {
            /**
             * Maps a code back to its kind; first throws NoSuchElementException for unknown codes
             * such as 4.
             */
            @JvmStatic
            private fun fromValue(value: Int): RouteAlternativeType = values().first { it.value == value }
        }
    }
}
