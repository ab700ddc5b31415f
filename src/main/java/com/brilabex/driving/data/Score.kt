package com.brilabex.driving.data

/**
 * Contains evaluation of the whole driving session
 *
 * Each separate value is provided in the range of [0, 100] with 100 is the best score
 * (safest driving, economic equipment).
 *
 */
data class Score(
    /** Score for acceleration */
    val accelerationScore: Double,
    /** Score for braking */
    val brakingScore: Double,
    /** Score for cornering */
    val corneringScore: Double,
    /** Score for distraction */
    val distractionScore: Double,
    /** Score for speeding */
    val speedingScore: Double,
    /** Overall score */
    val overall: Double,
    /** Number of acceleration events */
    val numAccelerationEvents: Int,
    /** Number of braking events */
    val numBrakingEvents: Int,
    /** Number of cornering events */
    val numCorneringEvents: Int,
    /** Number of distraction events */
    val numDistractionEvents: Int,
    /** Number of speeding events */
    val numSpeedingEvents: Int,
    /** Distance driven from the start of driving session in km */
    val distanceDriven: Double,
    /** Percentage of time when car exceeded city speed limit, in the range of [0, 1] */
    val percentSpeeding: Double
)
