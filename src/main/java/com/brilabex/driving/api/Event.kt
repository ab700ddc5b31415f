/*
 * Gson-mapped record of one driving event, with its position, time, kind, duration, severity and
 * cornering side. JSON names differ from property names: timestamp maps to time, and
 * gForceDirection maps to corneringType.
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Event(

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("timestamp")
    val time: Date,

    @SerializedName("type")
    val type: Type,

    @SerializedName("durationInSeconds")
    val durationInSeconds: Double,

    @SerializedName("severity")
    val severity: String,

    @SerializedName("gForceDirection")
    val corneringType: CorneringType
) {

    /**
     * Each constant carries a numeric value next to its JSON name. Gson's enum adapter produces
     * null for a JSON name that matches no constant, even though these properties are non-null.
     */
    enum class Type(val value : Int) {
        /**
         * Both "unknown" and "harsh" deserialize to Harsh, with value 0.
         */
        @SerializedName(value = "unknown", alternate = ["harsh"])
        Harsh(0),

        @SerializedName("acceleration")
        Acceleration(1),

        @SerializedName("braking")
        Braking(2),

        @SerializedName("cornering")
        Cornering(3),

        @SerializedName("distraction")
        Distraction(4),

        @SerializedName("speeding")
        Speeding(5),

        @SerializedName("pothole")
        Pothole(8),

        @SerializedName("hole_in_data")
        HoleInData(9)
    }

    /**
     * The side the g-force of a cornering event points to.
     */
    enum class CorneringType {
        @SerializedName("left")
        Left,

        @SerializedName("right")
        Right
    }
}
