/*
 * Parcelable autocomplete suggestion that extends Result with a location id, category tags and a
 * category bounding box; the class is open so subclasses can override these fields.
 */
package com.brilabex.sdk.search

import android.os.Parcelable

import com.brilabex.sdk.position.GeoBoundingBox

import kotlinx.android.parcel.Parcelize

@Parcelize
open class AutocompleteResult(
    override val type: ResultType,
    override val distance: Double,
    override val title: String,
    override val subtitle: String,
    override val titleHighlights: List<StringRange>,
    open val locationId: String,
    open val categoryTags: List<String>,
    open val categoryBoundary: GeoBoundingBox
) : Result(type, distance, title, subtitle, titleHighlights)
