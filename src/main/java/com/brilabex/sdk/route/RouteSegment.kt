package com.brilabex.sdk.route

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/*
    This class describes a part of a route by its start position and length.
 */
@Parcelize
data class RouteSegment(
        val startPosition: Int,
        val length: Int
): Parcelable
