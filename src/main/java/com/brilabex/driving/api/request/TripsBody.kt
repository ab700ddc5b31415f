/*
 * Builds the JSON body for a trips query. A builder collects a start-date range plus ordering and
 * paging options, and build wraps them in a filter that Gson writes under the key "filter".
 */
package com.brilabex.driving.api.request

import com.google.gson.annotations.SerializedName
import java.util.Date

internal class TripsBody(
        @SerializedName("filter")
        val filter: TripsBodyFilter
) {
    class Builder internal constructor(val tripStartDateFromInclusive: Date,
                                       val tripStartDateToExclusive: Date) {
        /**
         * Unless set, these defaults hold: no order, page 0, page size 0 and descending true.
         */
        var orderBy: String? = null
        var page: Int = 0
        var pageSize: Int = 0
        var isDescending: Boolean = true

        fun orderBy(order: String): Builder {
            this.orderBy = order
            return this
        }

        fun page(page: Int): Builder {
            this.page = page
            return this
        }

        fun pageSize(pageSize: Int): Builder {
            this.pageSize = pageSize
            return this
        }

        fun isDescending(isDescending: Boolean): Builder {
            this.isDescending = isDescending
            return this
        }

        /**
         * Each call makes a new body from the builder's current values, so later setter calls show
         * up in the next build.
         */
        fun build(): TripsBody {
            val filter = TripsBodyFilter(tripStartDateFromInclusive, tripStartDateToExclusive, orderBy, page, pageSize, isDescending)
            return TripsBody(filter)
        }
    }
}
