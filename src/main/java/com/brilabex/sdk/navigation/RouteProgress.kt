package com.brilabex.sdk.navigation

import android.os.Parcelable
import androidx.annotation.FloatRange
import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.route.RoutingOptions
import com.brilabex.sdk.route.WaypointDuration
import kotlinx.android.parcel.Parcelize

/**
 * progress is a fraction from 0.0 to 1.0, not a percentage. Parcelize writes every constructor
 * property in order, so adding, removing or reordering a parameter changes the parcel layout. The
 * three timeToEnd values are deprecated in favour of the finish waypoint in waypointTimes.
 * transportMode must be one of the RoutingOptions.TransportMode constants.
 */
@Parcelize
class RouteProgress(@get:FloatRange(from = 0.0,
                                    to = 1.0) val progress: Float,
                    /** Distance to the end */
                    val distanceToEnd: Int,

                    @Deprecated(
                        message = " Use waypointTimes finish waypoint instead\n      "
                    )
                    /** Estimated time to reach the end waypoint */
                    val timeToEnd: Int,

                    @Deprecated(
                        message = " Use waypointTimes finish waypoint instead\n      "
                    )
                    /** Time to the end waypoint recalculated using speed profiles */
                    val timeToEndWithSpeedProfiles: Int,

                    @Deprecated(
                        message = " Use waypointTimes finish waypoint instead\n      "
                    )
                    /**
                     * Time to the end waypoint recalculated using speed profiles and traffic data
                     */
                    val timeToEndWithSpeedProfileAndTraffic: Int,

                    val waypointTimes: List<WaypointDuration>,

                    @get:RoutingOptions.TransportMode
                    val transportMode: Int,
                    /** Bounding box of remaining part of a progress route */
                    val toEndBoundingBox: GeoBoundingBox) : Parcelable
