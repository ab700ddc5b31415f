package com.brilabex.sdk.position

import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.android.parcel.Parcelize

/**
 * This class represents current course.
 *
 * @param course Course of current position. Distance from geographical north in degrees.
 * @param courseAccuracy Accuracy of given course. Straight line radius in which true course is with expected 68% probability. Radius in degrees.
 * @param timestamp GPS timestamp.
 */
@Parcelize
data class GeoCourse(
    val course: Float,
    val courseAccuracy: Float,
    val timestamp: Long
) : Parcelable {
    /**
     * Invalid uses -1 for every field. Since data class equality compares all three values, only
     * an exact copy of these values equals Invalid.
     */
    companion object {

        /**
         * Represents Invalid geo course.
         */
        @JvmField
        val Invalid = GeoCourse(-1f, -1f, -1)
    }
}
