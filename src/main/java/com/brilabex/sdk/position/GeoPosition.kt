package com.brilabex.sdk.position

import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.android.parcel.Parcelize

/**
 * This class represents current position.
 *
 * @param coordinates Latitude and longitude coordinates of actual position
 * @param speed Speed of current position in meters per second.
 * @param course Course of current position. Distance from geographical north in degrees.
 * @param latitudeAccuracy Accuracy of given latitude. Radius in degrees in which there is an 68.2% probability latitude coordinate is
 * @param longitudeAccuracy Accuracy of given longitude. Radius in degrees in which there is an 68.2% probability longitude coordinate is
 * @param altitudeAccuracy Altitude accuracy.
 * @param timestamp GPS timestamp.
 */
@Parcelize
data class GeoPosition(
    val coordinates: GeoCoordinates,
    val speed: Double,
    val course: Float,
    val latitudeAccuracy: Double,
    val longitudeAccuracy: Double,
    val altitudeAccuracy: Double,
    val timestamp: Long
) : Parcelable {

    /**
     * Fills all three accuracies with 0.0, which differs from the -1.0 that Invalid uses.
     */
    constructor(coordinates: GeoCoordinates, speed: Double, course: Float, timestamp: Long)
            : this(coordinates, speed, course, 0.0, 0.0, 0.0, timestamp)

    /**
     * Checks only the coordinates; speed, course, accuracies and timestamp are ignored, so -1
     * values elsewhere still count as valid.
     */
    val isValid
        get() = coordinates.isValid

    /**
     * Pairs GeoCoordinates.Invalid with -1 in every other field, so isValid on it follows
     * GeoCoordinates.Invalid.
     */
    companion object {

        /**
         * Represents Invalid geo position.
         */
        @JvmField
        val Invalid =
            GeoPosition(GeoCoordinates.Invalid, -1.0, -1f, -1.0, -1.0, -1.0, -1)
    }
}
