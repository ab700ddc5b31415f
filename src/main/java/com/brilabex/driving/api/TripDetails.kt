/*
 * Holds one trip's detail record as decoded by Gson, whose JSON keys are bound to properties by
 * the SerializedName annotations: dates, vehicle settings, per-category scores, distances,
 * trajectory points and events. The equals and hashCode methods replace the data-class versions so
 * that the two array properties are judged by their elements. Both methods cover the same eighteen
 * properties in the same order.
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName
import com.brilabex.driving.VehicleSettings

data class TripDetails (@SerializedName("externalId") val externalId : String,
                        @SerializedName("startDate") val startDate: java.util.Date,
                        @SerializedName("endDate") val endDate: java.util.Date,
                        @SerializedName("vehicleSettings") val vehicleSettings: VehicleSettings,
                        @SerializedName("evaluationResult") val evaluationResult : String,
                        @SerializedName("totalScore") val totalScore : Double,
                        @SerializedName("totalDistanceInKm") val totalDistanceInKm: Double,
                        @SerializedName("totalDistanceInMiles") val totalDistanceInMiles: Double,
                        @SerializedName("accelerationScore") val accelerationScore: Double,
                        @SerializedName("brakingScore") val brakingScore: Double,
                        @SerializedName("corneringScore") val corneringScore: Double,
                        @SerializedName("distractionScore") val distractionScore: Double,
                        @SerializedName("harshScore") val harshScore: Double,
                        @SerializedName("speedingScore") val speedingScore: Double,
                        @SerializedName("contextualScore") val contextualScore: Double,
                        @SerializedName("trajectoryPoints") val trajectoryPoints : Array<TrajectoryPoint>,
                        @SerializedName("events") val events : Array<Event>,
                        @SerializedName("userAsDriver") val userAsDriver : Boolean
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        // Same reference skips every property check.
        if (this === other) return true
        // Requires the exact same runtime class, so null or any other type yields false and the
        // cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        // Smart-casts other so its properties can be read directly in the checks that follow.
        other as TripDetails

        // Each property is compared with ==, which for Date and VehicleSettings uses their own
        // equals, and the first mismatch returns false at once.
        if (externalId != other.externalId) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (vehicleSettings != other.vehicleSettings) return false
        if (evaluationResult != other.evaluationResult) return false
        // Score and distance doubles are compared by numeric value, so 87.5 and 87.5 from two
        // separate decodes match.
        if (totalScore != other.totalScore) return false
        if (totalDistanceInKm != other.totalDistanceInKm) return false
        if (totalDistanceInMiles != other.totalDistanceInMiles) return false
        if (accelerationScore != other.accelerationScore) return false
        if (brakingScore != other.brakingScore) return false
        if (corneringScore != other.corneringScore) return false
        if (distractionScore != other.distractionScore) return false
        if (harshScore != other.harshScore) return false
        if (speedingScore != other.speedingScore) return false
        if (contextualScore != other.contextualScore) return false
        // contentEquals requires equal lengths and then compares each pair of elements with the
        // element type's equals, so two separately decoded trips with identical points compare
        // equal.
        if (!trajectoryPoints.contentEquals(other.trajectoryPoints)) return false
        if (!events.contentEquals(other.events)) return false
        // The last property's comparison is returned directly instead of through one more if.
        return userAsDriver == other.userAsDriver
    }

    override fun hashCode(): Int {
        // Starts from externalId and folds in each later property as 31 * result + hash, in the
        // same order as equals; Int overflow simply wraps around.
        var result = externalId.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + vehicleSettings.hashCode()
        result = 31 * result + evaluationResult.hashCode()
        result = 31 * result + totalScore.hashCode()
        result = 31 * result + totalDistanceInKm.hashCode()
        result = 31 * result + totalDistanceInMiles.hashCode()
        result = 31 * result + accelerationScore.hashCode()
        result = 31 * result + brakingScore.hashCode()
        result = 31 * result + corneringScore.hashCode()
        result = 31 * result + distractionScore.hashCode()
        result = 31 * result + harshScore.hashCode()
        result = 31 * result + speedingScore.hashCode()
        result = 31 * result + contextualScore.hashCode()
        // contentHashCode is derived from the elements' hashes, so arrays that pass the
        // contentEquals check above hash alike; an empty array contributes 1.
        result = 31 * result + trajectoryPoints.contentHashCode()
        result = 31 * result + events.contentHashCode()
        result = 31 * result + userAsDriver.hashCode()
        return result
    }
}
