package com.brilabex.sdk.navigation.routeeventnotifications

import android.os.Parcelable
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Additional truck related information about current maneuver.
 *
 * @param maneuverPosition The position of maneuver.
 * @param restrictionPosition Geographical position of the restriction.
 * @param iso [country].[region] code of region where restriction is located.
 * @param restrictionType Type of the restriction effective on current maneuver.
 * @param turnClassification Classification of the maneuver.
 * @param importance Classification of the importance of warning on current maneuver.
 * @param restrictionValue Value of the restriction on this maneuver.
 * @param junctionIndex Index of junction where maneuver takes place.
 * @param distanceToManeuver The distance from the last node of the restricted part to the location where the restriction is reached.
 * @param distanceToProhibitedElement The difference of distance to maneuver and distance of prohibited element.
 * @param restrictedRoad Flag whether the restricted element is road.
 */
@Parcelize
data class TruckAidInfo(
    val maneuverPosition: GeoCoordinates,
    val restrictionPosition: GeoCoordinates,
    val iso: String,
    val restrictionType: RestrictionType,
    val turnClassification: TurnClassification,
    val importance: TruckAidImportance,
    val restrictionValue: Int,
    val junctionIndex: Int,
    val distanceToManeuver: Int,
    val distanceToProhibitedElement: Int,
    val restrictedRoad: Boolean
) : Parcelable {
    /**
     * Turn classification on current maneuver.
     */
    @Parcelize
    enum class TurnClassification(val value: Int) : Parcelable {
        /**
         * These numbers are the keys fromValue looks up, so editing one changes which constant an
         * incoming value maps to.
         */
        Straight(0),
        Left(1),
        Right(2),
        SharpLeft(3),
        SharpRight(4);

        companion object {
            /**
             * fromValue matches on the stored number, not the ordinal, so constants may be
             * reordered but each number must stay unique; a number with no matching constant makes
             * first() throw NoSuchElementException instead of returning null.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }
    }

    /**
     * Importance of maneuver restriction.
     */
    @Parcelize
    enum class TruckAidImportance(val value: Int) : Parcelable {
        Standard(0),
        Minor(1),
        Major(2);

        companion object {
            /**
             * An unknown importance number throws here rather than falling back to Standard.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }
    }

    /**
     * Type of the restriction effective on current maneuver.
     */
    @Parcelize
    enum class RestrictionType(val value: Int) : Parcelable {
        None(0),
        DeadEnd(1),
        Hazmat(2),
        MaxWeight(3),
        AxleWeight(4),
        MaxWidth(5),
        MaxHeight(6),
        MaxLength(7),
        ProhibitedManeuver(8),
        ProhibitedEntry(9);

        companion object {
            /**
             * None is returned only for 0; any number outside 0 through 9 throws.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }
    }
}
