/*
 * Geocoding search result that adds a flat result type and an arbitrary Parcelable payload to the
 * fields it forwards to GeocodingResult's constructor.
 */
package com.brilabex.sdk.search

import android.os.Parcelable

import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize derives Parcel writing and reading from these constructor parameters, so payload
 * travels through its own Parcelable implementation.
 */
@Parcelize
data class CustomPlaceDataResult(
        override val type: ResultType,
        override val distance: Double,
        override val title: String,
        override val subtitle: String,
        override val titleHighlights: List<StringRange>,
        override val location: GeoCoordinates,
        override val boundary: GeoBoundingBox,
        override val flatType: FlatResultType,
        override val payload: Parcelable
) : GeocodingResult(
        type,
        distance,
        title,
        subtitle,
        titleHighlights,
        location,
        boundary
), FlatDataPayload
