/*
 * Bundles an autocomplete entry with a flat type and a Parcelable payload; the shared fields go to
 * the AutocompleteResult constructor, so an instance can be used wherever that base type is
 * expected.
 */
package com.brilabex.sdk.search

import android.os.Parcelable
import com.brilabex.sdk.position.GeoBoundingBox
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every primary-constructor property to the Parcel, so the payload is written as
 * a nested Parcelable alongside the other fields.
 */
@Parcelize
public data class HistoryDataAutocompleteResult(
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
