package com.brilabex.sdk.search

import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates

import kotlinx.android.parcel.Parcelize

/**
 * Map result.
 * @property type [ResultType] of result.
 * @property iso Area country ISO code.
 * @property addressComponent Address components from result.
 */
@Parcelize
open class MapResult internal constructor(
        override val type: ResultType,
        override val distance: Double,
        override val title: String,
        override val subtitle: String,
        override val titleHighlights: List<StringRange>,
        override val location: GeoCoordinates,
        override val boundary: GeoBoundingBox,
        open val iso: String,
        open val addressComponent: Map<MapResultComponent, String>
) : GeocodingResult(type, distance, title, subtitle, titleHighlights, location, boundary)
