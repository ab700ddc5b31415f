package com.brilabex.sdk.position

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Polyline made of geo coordinates.
 */
@Parcelize
data class GeoPolyline(val geoCoordinates: List<GeoCoordinates>) : Parcelable
