package com.brilabex.sdk.route

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so it can be passed in a Bundle or Intent. The three durations cover the same
 * segment under different assumptions.
 */
@Parcelize
data class WaypointDuration(
    /** Time that it takes to drive from the waypoint to the next one while ignoring any traffic and speed limits. **/
    val ideal: Int,
    /** Time that it takes to drive from the waypoint to the next one while considering speed limits. **/
    val withSpeedProfiles: Int,
    /** Time that it takes to drive from the waypoint to the next one while considering traffic and speed limits. **/
    val withSpeedProfileAndTraffic: Int,
    /** Source or intermediate waypoint from which the route segment duration is calculated. **/
    val waypoint: Waypoint
) : Parcelable
