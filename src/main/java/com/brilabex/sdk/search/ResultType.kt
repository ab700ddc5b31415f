package com.brilabex.sdk.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Enumeration of all search result types.
 *
 * @property value Internal value of the search result type.
 */
@Parcelize
enum class ResultType (val value: Int) : Parcelable
{
    /** Result represents a GPS coordinate. */
    COORDINATE(1),

    /** Result represents a general location-based data. */
    FLAT_DATA(2),

    /** Result represents an administrative area, such as country or city. */
    ADMIN_AREA(4),

    /** Result represents a postal code. */
    POSTAL_CODE(8),

    /** Result represents a street. */
    STREET(16),

    /** Result represents a house number or a street block. */
    HOUSE_NUMBER(32),

    /** Result represents points of interest. */
    PLACE_CATEGORY(64),

    /** Result represents a business place. */
    PLACE(128),

    /** Result contains unknown type. Reserved for internal use. */
    UNKNOWN(0);

    // Values are bit flags with UNKNOWN as 0, so they don't match declaration positions and lookup
    // goes through a map.
    companion object {
        private val map = values().associateBy(ResultType::value)
        /**
         * A number that is no single constant, such as 3 (COORDINATE | FLAT_DATA), throws
         * IllegalArgumentException.
         */
        @JvmStatic
        private fun fromValue(type: Int) = map[type] ?: throw IllegalArgumentException()
    }
}
