package com.brilabex.sdk.position

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Rectangular geographic area given by its top-left and bottom-right corners.
 */
@Parcelize
data class GeoBoundingBox(val topLeft: GeoCoordinates, val bottomRight: GeoCoordinates) : Parcelable
