/*
 * Holds one user's driving statistics for a period, as parsed by Gson: trip count, duration,
 * distance in both units, percentile rankings and per-category scores.
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON keys in the annotations, not the property names, so three properties differ
 * from their keys, such as tripsDurationInHours filling totalDurationInHours. Renaming a property
 * is harmless, but a key must match the JSON exactly. A missing key can leave a non-null property
 * null, because Gson does not call this constructor.
 */
data class UserStats(
    @SerializedName("period")
    val period: StatsPeriod,
    @SerializedName("tripsCount")
    val tripsCount: Int,
    @SerializedName("tripsDurationInHours")
    val totalDurationInHours: Double,
    @SerializedName("totalDistanceInKm")
    val totalDistanceInKm: Double,
    @SerializedName("totalDistanceInMiles")
    val totalDistanceInMiles: Double,
    @SerializedName("percentileGlobally")
    val betterThanOthersWorld: Double,
    @SerializedName("percentileInTheSameCountry")
    val betterThanOthersCountry: Double,
    @SerializedName("totalScore")
    val totalScore: ComparedScore,
    @SerializedName("accelerationScore")
    val accelerationScore: ComparedScore,
    @SerializedName("brakingScore")
    val brakingScore: ComparedScore,
    @SerializedName("corneringScore")
    val corneringScore: ComparedScore,
    @SerializedName("distractionScore")
    val distractionScore: ComparedScore,
    @SerializedName("harshScore")
    val harshScore: ComparedScore,
    @SerializedName("speedingScore")
    val speedingScore: ComparedScore,
    @SerializedName("contextualScore")
    val contextualScore: ComparedScore
)
