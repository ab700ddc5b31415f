/*
 * Holds the driving-time and rest inputs for an AETR-style driving-times computation as an
 * immutable Parcelable value, where every field has a default so a profile can be built from just
 * the values that matter. The two nested enums carry an Int code next to each constant. A custom
 * toString prints all fields in declaration order.
 */
package com.brilabex.sdk.route

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Profile which is used for driving times computing with AETR after Long/Short weekly rests rules.
 *
 * @param filters list of filters.
 */
@Parcelize
data class AETRProfile(
    val filters: List<String> = listOf("SYPetrolStation"),
    val searchRadius: Int = 50,
    val legalStopsStandard: LegalStopsStandard = LegalStopsStandard.Default,
    val currentTime: Int = 0,
    val fortnightDrivingTime: Int = 0,
    val weeklyDrivingTime: Int = 0,
    val dailyDrivingTime: Int = 0,
    val currentDrivingTime: Int = 0,
    val lastWeeklyRestTimestamp: Int = 0,
    val lastDailyRestTimestamp: Int = 0,
    val usedExtendedDrivingPeriod: Int = 0,
    val usedShortenedDailyRestPeriod: Int = 0,
    val lastWeeklyRestTaken: LastWeeklyRestTaken = LastWeeklyRestTaken.None
) : Parcelable {

    /**
     * Replaces the data-class toString with comma-separated name:value pairs and no spaces; with
     * defaults the output begins
     * "filters:[SYPetrolStation],searchRadius:50,legalStopsStandard:Default".
     */
    override fun toString(): String {
        return "filters:" + filters + ",searchRadius:" + searchRadius + ",legalStopsStandard:" + legalStopsStandard +
                ",currentTime:" + currentTime + ",fortnightDrivingTime:" + fortnightDrivingTime +
                ",weeklyDrivingTime:" + weeklyDrivingTime + ",dailyDrivingTime:" + dailyDrivingTime +
                ",currentDrivingTime:" + currentDrivingTime + ",lastWeeklyRestTimestamp:" + lastWeeklyRestTimestamp +
                ",lastDailyRestTimestamp:" + lastDailyRestTimestamp + ",usedExtendedDrivingPeriod:" +
                usedExtendedDrivingPeriod + ",usedShortenedDailyRestPeriod:" + usedShortenedDailyRestPeriod +
                ",lastWeeklyRestTaken:" + lastWeeklyRestTaken
    }

    /**
     * Enumerator used for specifying system of legal stops.
     */
    @Parcelize
    enum class LegalStopsStandard( val value: Int) : Parcelable {
        /**
         * Code 0, the constant the profile uses when no standard is given.
         */
        Default(0),

        /** Legal stops follow AETR standard. */
        AETR(1),

        /** Legal stops follow rules from legislature of Spain. */
        ES(2);

        companion object {
            /**
             * Returns the first constant whose code matches; an unmatched code such as 3 makes
             * first throw NoSuchElementException.
             */
            @JvmStatic private fun fromValue(value: Int) = values().first{ it.value == value }
        }
    }

    @Parcelize
    enum class LastWeeklyRestTaken( val value: Int) : Parcelable {
        /**
         * Code 0, the profile's default value.
         */
        None(0),
        Long(1),
        Short(2);

        companion object {
            /**
             * Same lookup as LegalStopsStandard: a code outside 0 to 2 throws
             * NoSuchElementException.
             */
            @JvmStatic private fun fromValue(value: Int) = values().first{ it.value == value }
        }
    }
}
