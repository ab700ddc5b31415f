/*
 * Parcelable value holding a RoadId, two integer measures (distance and length) and a roadInverted
 * flag.
 */
package com.brilabex.sdk.route

import android.os.Parcelable

import com.brilabex.sdk.position.RoadId

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RouteElement(val roadId: RoadId, val distance: Int, val length: Int, val roadInverted: Boolean) : Parcelable
