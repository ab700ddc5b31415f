package com.brilabex.sdk.search

import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates

import kotlinx.android.parcel.Parcelize

/**
 * House number result.
 * @property exactMatch True when exact house number is found.
 */
@Parcelize
data class HouseNumberResult internal constructor(
        override val type: ResultType,
        override val distance: Double,
        override val title: String,
        override val subtitle: String,
        override val titleHighlights: List<StringRange>,
        override val location: GeoCoordinates,
        override val boundary: GeoBoundingBox,
        override val iso: String,
        override val addressComponent: Map<MapResultComponent, String>,
        val entry: GeoCoordinates,
        val exactMatch: Boolean
) : MapResult(type, distance, title, subtitle, titleHighlights, location, boundary, iso, addressComponent)
