/*
 * Wraps an integer place id as view object data that carries invalid coordinates.
 */
package com.brilabex.sdk.map.`object`.data

import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
class MapPlaceIdData(val placeId: Int) : ViewObjectData(GeoCoordinates.Invalid)
