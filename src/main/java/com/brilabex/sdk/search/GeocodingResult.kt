package com.brilabex.sdk.search

import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Searching results with location coordinates and boundaries.
 *
 * @see Result
 */
@Parcelize
open class GeocodingResult(
    override val type: ResultType,
    override val distance: Double,
    override val title: String,
    override val subtitle: String,
    override val titleHighlights: List<StringRange>,
    open val location: GeoCoordinates,
    open val boundary: GeoBoundingBox
) : Result(type, distance, title, subtitle, titleHighlights)
