package com.brilabex.sdk.position

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * This class represents road on which the current position matched.
 * @param id An unique identifier of the road.
 * @param referencePoint Input geo coordinates.
 * @param snappedPoint Coordinates on map matched road nearest referencePoint in the geometry.
 * @param distance Distance from referencePoint to matched road.
 * @param distanceFromGeomStart Distance from the road start point to snappedPoint in the geometry, measured along the road to snappedPoint.
 * @param length The length of the road.
 */
@Parcelize
data class MatchedRoad(
    val id: RoadId,
    val referencePoint: GeoCoordinates,
    val snappedPoint: GeoCoordinates,
    val distance: Double,
    val distanceFromGeomStart: Double,
    val length: Double
) : Parcelable
