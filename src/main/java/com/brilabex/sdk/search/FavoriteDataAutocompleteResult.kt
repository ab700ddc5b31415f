/*
 * Autocomplete search result that adds a flat result type and a Parcelable payload to the fields,
 * including location id and category data, that it forwards to AutocompleteResult.
 */
package com.brilabex.sdk.search

import android.os.Parcelable

import com.brilabex.sdk.position.GeoBoundingBox

import kotlinx.android.parcel.Parcelize

/**
 * It holds no coordinates, only a location id, and Parcelize generates Parcel code for all ten
 * constructor parameters, including payload.
 */
@Parcelize
data class FavoriteDataAutocompleteResult(
        override val type: ResultType,
        override val distance: Double,
        override val title: String,
        override val subtitle: String,
        override val titleHighlights: List<StringRange>,
        override val locationId: String,
        override val categoryTags: List<String>,
        override val categoryBoundary: GeoBoundingBox,
        override val flatType: FlatResultType,
        override val payload: Parcelable
) : AutocompleteResult(
        type,
        distance,
        title,
        subtitle,
        titleHighlights,
        locationId,
        categoryTags,
        categoryBoundary
), FlatDataPayload
