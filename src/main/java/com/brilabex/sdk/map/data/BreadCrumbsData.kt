package com.brilabex.sdk.map.data

import android.os.Parcelable
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Data model for breadcrumbs information for particular map data.
 *
 * @param state Active breadcrumbs store state.
 * @param visibilityState Active breadcrumbs visibility state.
 * @param parts List of lists of [GeoCoordinates].
 */
@Parcelize
data class BreadCrumbsData(
    val state: Int,
    val visibilityState: Int,
    val parts: List<List<GeoCoordinates>>
) : Parcelable
