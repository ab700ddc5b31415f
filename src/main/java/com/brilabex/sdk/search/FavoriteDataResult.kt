package com.brilabex.sdk.search

import android.os.Parcelable
import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Geocoding result describing a favorite, carrying a flat result type and a payload.
 */
@Parcelize
data class FavoriteDataResult internal constructor(
    override val type: ResultType,
    override val distance: Double,
    override val title: String,
    override val subtitle: String,
    override val titleHighlights: List<StringRange>,
    override val location: GeoCoordinates,
    override val boundary: GeoBoundingBox,
    override val flatType: FlatResultType,
    override val payload: Parcelable
) : GeocodingResult(type, distance, title, subtitle, titleHighlights, location, boundary), FlatDataPayload
