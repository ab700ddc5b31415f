/*
 * Parcelable summary of a route: its length, three deprecated duration figures and a list of
 * WaypointDuration entries.
 */
package com.brilabex.sdk.route

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * The constructor is internal, so only this module creates instances; callers should read the
 * finish waypoint's entry in waypointDurations.
 */
@Parcelize
@Suppress("DataClassPrivateConstructor")
data class RouteInfo internal constructor(
    val length: Int,
    @Deprecated(message =
        """ Use waypointDurations finish waypoint instead
      """)
    val durationIdeal: Int,
    @Deprecated(message =
        """ Use waypointDurations finish waypoint instead
      """)
    val durationWithSpeedProfiles: Int,
    @Deprecated(message =
        """ Use waypointDurations finish waypoint instead
      """)
    val durationWithSpeedProfileAndTraffic: Int,
    val waypointDurations: List<WaypointDuration>) : Parcelable
