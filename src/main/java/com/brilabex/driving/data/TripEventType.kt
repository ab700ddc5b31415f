/*
 * Integer codes for kinds of trip event. The values skip 6 and 7, and POTHOLE (8) is listed before
 * HOLE_IN_DATA (9), so they are neither contiguous nor in order.
 */
package com.brilabex.driving.data

class TripEventType {
    companion object {
        const val HARSH = 0
        const val ACCELERATION = 1
        const val BRAKING = 2
        const val CORNERING = 3
        const val DISTRACTION = 4
        const val SPEEDING = 5
        const val HOLE_IN_DATA = 9
        const val POTHOLE = 8
        const val CAR_CRASH = 10
        const val TAIL_GATING = 11
        const val TRAFFIC = 12
        const val DASHCAM_START = 13
        const val DASHCAM_END = 14
    }
}
