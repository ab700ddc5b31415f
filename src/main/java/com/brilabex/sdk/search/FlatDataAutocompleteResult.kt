/*
 * Holds an autocomplete result that forwards its shared fields unchanged to the AutocompleteResult
 * constructor and adds a numeric payload.
 */
package com.brilabex.sdk.search

import com.brilabex.sdk.position.GeoBoundingBox
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates parceling for every primary constructor property, so payload travels with
 * the result.
 */
@Parcelize
data class FlatDataAutocompleteResult(
    override val type: ResultType,
    override val distance: Double,
    override val title: String,
    override val subtitle: String,
    override val titleHighlights: List<StringRange>,
    override val locationId: String,
    override val categoryTags: List<String>,
    override val categoryBoundary: GeoBoundingBox,
    val payload: Long
) : AutocompleteResult(
    type, distance, title, subtitle, titleHighlights, locationId, categoryTags,
    categoryBoundary
)
