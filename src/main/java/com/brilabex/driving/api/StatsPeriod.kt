/*
 * Gson-mapped statistics period, which gives the period kind and its from and to dates.
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName
import java.util.Date

data class StatsPeriod(

    @SerializedName("periodType")
    val type: Type,

    @SerializedName("dateFrom")
    val startDate: Date,

    @SerializedName("dateTo")
    val endDate: Date
) {
    /**
     * The JSON names are camel case, for example "last7Days" maps to Last7Days.
     */
    enum class Type {
        @SerializedName("last7Days")
        Last7Days,

        @SerializedName("last30Days")
        Last30Days,

        @SerializedName("total")
        Total,

        @SerializedName("month")
        Month
    }
}
