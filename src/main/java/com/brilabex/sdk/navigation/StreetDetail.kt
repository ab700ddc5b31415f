package com.brilabex.sdk.navigation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * nextJunctionType is a set, so the next junction can have several types at once and no type
 * appears twice.
 */
@Parcelize
data class StreetDetail(
    /**
     * Represents the distance to the next junction.
     */
    val distanceToNextJunction: Int,

    val nextJunctionType: Set<JunctionType>) : Parcelable {

    @Parcelize
    enum class JunctionType(val value: Int) : Parcelable {
        /**
         * Used to specify an important junction.
         */
        ImportantJunction(0),

        /**
         * Used to specify a standard junction.
         */
        Junction(1),

        /**
         * Used to specify a minor junction.
         */
        MinorJunction(2),

        /**
         * Used to specify entering an urban area.
         */
        EnteringUrbanArea(3),

        /**
         * Used to specify a blind road.
         */
        BlindRoad(4),

        /**
         * Used to specify an intersection internal.
         */
        IntersectionInternal(5);

        companion object {

            /**
             * Maps an integer to its constant and throws NoSuchElementException for an unknown
             * value, so values must stay unique.
             */
            @JvmStatic
            private fun fromValue(value: Int): JunctionType = values().first { it.value == value }
        }
    }
}
