/*
 * Bundles a geocoding entry with a flat type and a Parcelable payload; coordinates and boundary go
 * to the GeocodingResult constructor, so an instance can be used wherever that base type is
 * expected.
 */
package com.brilabex.sdk.search

import android.os.Parcelable
import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * As a data class, equals, hashCode and copy cover all nine constructor properties, payload
 * included.
 */
@Parcelize
public data class HistoryDataResult(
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
