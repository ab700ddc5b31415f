/*
 * Integer trip states: 0 not started, 1 possibly started, 2 started.
 */
package com.brilabex.driving.data

class TripState {
    companion object {
        const val NOT_STARTED = 0
        const val POSSIBLY_STARTED = 1
        const val STARTED = 2
    }
}
