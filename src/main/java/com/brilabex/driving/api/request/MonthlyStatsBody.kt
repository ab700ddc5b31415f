/*
 * Builds the JSON body for a monthly statistics query, which is a filter holding start and end
 * months as strings. Only the nested Builder can create it: it checks the four numbers and formats
 * them, and build then wraps the results in a Filter.
 */
package com.brilabex.driving.api.request

import com.google.gson.annotations.SerializedName
import java.util.Locale

@Suppress("LeakingThis")
internal class MonthlyStatsBody private constructor(
    @SerializedName("filter")
    val filter: Filter
) {

    class Filter constructor(
        @SerializedName("startMonth")
        val startMonth: String,
        @SerializedName("endMonth")
        val endMonth: String
    )

    class Builder constructor(startMonth: Int, startYear: Int, endMonth: Int, endYear: Int) {

        private var start: String = ""
        private var end: String = ""

        /**
         * Rejects any year of 1970 or earlier and any month outside 1 to 12, so build never
         * receives an unchecked value.
         */
        init {
            if (startYear <= 1970) {
                throw IllegalArgumentException("year must be greater than 1970")
            }
            if (startMonth < 1 || startMonth > 12) {
                throw IllegalArgumentException("month must be value from 1..12")
            }
            if (endYear <= 1970) {
                throw IllegalArgumentException("year must be greater than 1970")
            }
            if (endMonth < 1 || endMonth > 12) {
                throw IllegalArgumentException("month must be value from 1..12")
            }

            // Locale.US keeps the digits ASCII, and %02d pads month 3 to 03 after the slash.
            start = String.format(Locale.US, "%d/%02d", startYear, startMonth)
            end = String.format(Locale.US, "%d/%02d", endYear, endMonth)
        }

        fun build(): MonthlyStatsBody {
            return MonthlyStatsBody(Filter(start, end))
        }
    }
}
