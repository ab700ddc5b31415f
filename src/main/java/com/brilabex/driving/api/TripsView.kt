/*
 * Holds one page of a paged trip listing decoded by Gson, with the JSON key items bound to the
 * trips property. The equals and hashCode methods treat the trips array by content.
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName

data class TripsView (
                      @SerializedName("page") val page : Int,
                      @SerializedName("pageSize") val pageSize : Int,
                      @SerializedName("pagesCount") val pagesCount : Int,
                      @SerializedName("totalItemsCount") val totalItemsCount : Int,
                      @SerializedName("items") val trips : Array<Trip>
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TripsView

        if (page != other.page) return false
        if (pageSize != other.pageSize) return false
        if (pagesCount != other.pagesCount) return false
        if (totalItemsCount != other.totalItemsCount) return false
        // Pages are equal only if they hold the same trips in the same order.
        if (!trips.contentEquals(other.trips)) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: page 1, pageSize 20, pagesCount 3 and totalItemsCount 45 give 1, 51, 1584, then
        // 49149, before the trips hash is folded in.
        var result = page
        result = 31 * result + pageSize
        result = 31 * result + pagesCount
        result = 31 * result + totalItemsCount
        result = 31 * result + trips.contentHashCode()
        return result
    }
}
