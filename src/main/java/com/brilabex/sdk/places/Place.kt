package com.brilabex.sdk.places

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Place object is a representation of specific
 * place in the world.
 */
@Parcelize
data class Place(
    val link: PlaceLink,
    val details: List<PlaceDetail>
) : Parcelable
