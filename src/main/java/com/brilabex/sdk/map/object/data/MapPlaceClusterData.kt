/*
 * Parcelable cluster data holding location, expansionZoom and placeCount, with location also
 * passed to ViewObjectData.
 */
package com.brilabex.sdk.map.`object`.data

import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
class MapPlaceClusterData(val location: GeoCoordinates, val expansionZoom: Float, val placeCount: Int) : ViewObjectData(location)
