package com.brilabex.sdk.position.data

import com.brilabex.sdk.position.GeoCoordinates

/**
 * TrajectoryPoint holds some basic informations about trajectory points
 */
data class TrajectoryPoint (
    /**
     * The point position
     */
    val position: GeoCoordinates,

    /**
     * The point course
     */
    val course: Double,

    /**
     * The course angle to the source GNSS position.
     */
    val angle: Double,

    /**
     * The distance from the very start of trajectory.
     */
    val distanceFromStart: Double
)
