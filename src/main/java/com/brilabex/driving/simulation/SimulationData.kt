package com.brilabex.driving.simulation

/**
 * One record of each recorded sensor file, as SimulationPlayer reads it. Times are in seconds.
 */
internal data class SensorData(val time: Double, val x: Double, val y: Double, val z: Double)

internal data class GpsData(
    val lat: Double,
    val lon: Double,
    val time: Double,
    val altitude: Double,
    val hAccuracy: Double,
    val vAccuracy: Double,
    val speed: Double,
    val bearing: Double
)

internal data class PedoData(val steps: Int, val time: Double)

internal data class MotionActivityData(
    val stationary: Double,
    val walking: Double,
    val running: Double,
    val automotive: Double,
    val cycling: Double,
    val time: Double
)

internal data class AltimeterData(val altitude: Double, val pressure: Double, val time: Double)
