package com.brilabex.sdk.search

import android.os.Parcelable
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Stores a title, subtitle, location and payload of a place.
 */
@Parcelize
data class FlatData internal constructor(
    val title: String,
    val subtitle: String,
    val location: GeoCoordinates,
    val payload: Parcelable
) : Parcelable
