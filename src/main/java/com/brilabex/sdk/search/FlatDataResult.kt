/*
 * Extends a geocoding result with a numeric payload, passing type, distance, texts, location and
 * boundary unchanged to GeocodingResult.
 */
package com.brilabex.sdk.search

import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
open class FlatDataResult(
    override val type: ResultType,
    override val distance: Double,
    override val title: String,
    override val subtitle: String,
    override val titleHighlights: List<StringRange>,
    override val location: GeoCoordinates,
    override val boundary: GeoBoundingBox,
    val payload: Long
) : GeocodingResult(type, distance, title, subtitle, titleHighlights, location, boundary)
