/*
 * Holds one latitude/longitude position and its time, which Gson reads from the JSON key
 * "timestamp".
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TrajectoryPoint(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("timestamp")
    val time: Date
) {
}
