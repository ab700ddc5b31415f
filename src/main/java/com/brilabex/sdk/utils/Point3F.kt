package com.brilabex.sdk.utils

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Point3F(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f) : Parcelable {

    /**
     * Copies the coordinates of point into this one.
     */
    fun set(point: Point3F) {
        x = point.x
        y = point.y
        z = point.z
    }
}
