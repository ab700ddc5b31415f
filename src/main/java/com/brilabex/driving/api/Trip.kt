/*
 * Describes one trip as Gson maps it from JSON: dates, vehicle settings, score, distance in both
 * units and optional start and end points. The evaluation result stays a raw string, and
 * EvaluationResult.fromString converts it to an enum constant on demand.
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName
import com.brilabex.driving.VehicleSettings
import java.util.Date

data class Trip(
    @SerializedName("externalId")
    val externalId: String,
    @SerializedName("startDate")
    val startDate: Date,
    @SerializedName("endDate")
    val endDate: Date,
    @SerializedName("vehicleSettings")
    val vehicleSettings: VehicleSettings,
    @SerializedName("evaluationResult")
    val evaluationResult: String,
    @SerializedName("totalScore")
    val totalScore: Double,
    @SerializedName("totalDistanceInKm")
    val totalDistanceInKm: Double,
    @SerializedName("totalDistanceInMiles")
    val totalDistanceInMiles: Double,
    @SerializedName("startPoint")
    val startPoint: TrajectoryPoint?,
    @SerializedName("endPoint")
    val endPoint: TrajectoryPoint?
) {

    /**
     * Each wire string appears twice: in the annotation, which Gson reads for the enum itself, and
     * in value, which fromString compares against.
     */
    enum class EvaluationResult(private val value: String) {
        @SerializedName("waitingForEvaluation")
        WaitingForEvaluation("waitingForEvaluation"),

        @SerializedName("evaluated")
        Evaluated("evaluated"),

        @SerializedName("invalid")
        Invalid("invalid"),

        @SerializedName("error")
        Error("error");

        companion object {
            /**
             * Matching is exact and case-sensitive, so "evaluated" yields Evaluated while
             * "EVALUATED" or any unknown string yields null.
             */
            fun fromString(stringValue: String): EvaluationResult? {
                return when (stringValue) {
                    WaitingForEvaluation.value -> WaitingForEvaluation
                    Evaluated.value -> Evaluated
                    Invalid.value -> Invalid
                    Error.value -> Error
                    else -> null
                }
            }
        }
    }

}
