package com.brilabex.sdk.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Base class for all search result types
 *
 *  @property type Type of the search result.
 *  @property distance Distance in meters between the search location and the search result.
 *  @property title Title of the search result (name of the place or address of the result).
 *  @property subtitle Subtitle of the search result (address of the place).
 */
@Parcelize
open class Result internal constructor(
    open val type: ResultType,
    open val distance: Double,
    open val title: String,
    open val subtitle : String,
    open val titleHighlights: List<StringRange>
) : Parcelable
