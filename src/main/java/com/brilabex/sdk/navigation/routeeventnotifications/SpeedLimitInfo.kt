package com.brilabex.sdk.navigation.routeeventnotifications

import android.os.Parcelable
import com.brilabex.sdk.map.MapView
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize
import kotlin.text.trimIndent

/**
 * This class provides information about the current speed limit,
 * fine-grained information about the data, and
 * next speed limit.
 */
@Parcelize
class SpeedLimitInfo(
                     /**
                      * Contains the current speed limit for the road you are currently driving on.
                      * Measurements are returned in kilometers per hour (km/h).
                      */
                     val speedLimit: Float,
                     /**
                      * Contains your current driving speed.
                      * Measurements are returned in kilometers per hour (km/h).
                      */
                     val currentSpeed: Float,
                     /**
                      * Contains info whether the road you are currently driving on is in municipality or not.
                      */
                     val inMunicipality: Boolean,
                     /**
                      * Contains information about speed limit location.
                      */
                     @MapView.CountrySignage val countrySignage: Int,
                     /**
                      * Contains information about speed units.
                      */
                     val countrySpeedUnits: SpeedUnits,
                     /**
                      * Contains the next speed limit if speed limit change is in front of you.
                      * If there is no speed limit change ahead, next speed limit is equal to current speed
                      * limit, and next speed limit distance is equal to 0.
                      * Measurements are returned in kilometers per hour (km/h).
                      */
                     val nextSpeedLimit: Float,
                     /**
                      * Contains the distance from your position to position of the next speed limit.
                      * If there is no next speed limit change ahead, next speed limit is equal to current speed
                      * limit, and next speed limit distance is equal to 0.
                      * Measurements are returned in meters.
                      */
                     val nextSpeedLimitDistance: Int,
                     /**
                      * The position where the next speed limit change happens.
                      */
                     val nextSpeedLimitPosition: GeoCoordinates,
                     /**
                      * The list contains condition speeds
                      */
                     val conditionSpeeds: List<ConditionSpeed>) : Parcelable {

    /**
     * Kept in the outer companion so the nested ConditionSpeed can reuse the private conversion.
     */
    companion object {
        /**
         * Whole-meter approximation of the mile (1609.344 m), so converted values come out very
         * slightly high before truncation.
         */
        private const val METERS_PER_MILE = 1609
        private fun kmhToMph(kmh: Float): Int {
            // Truncates toward zero after dividing by a whole-meter mile. For example, 100 km/h
            // gives 100000 / 1609 = 62.15, returned as 62. A NaN input gives 0.
            return (kmh * 1000 / METERS_PER_MILE).toInt()
        }
    }

    /**
     * Indicates whether values have kilometers or miles value type.
     */
    enum class SpeedUnits (val value: Int){
        /**
         * Values type is in kilometers.
         */
        Kilometers(0),
        /**
         * Values type is in miles.
         */
        Miles(1);
        companion object {
            /**
             * first throws NoSuchElementException when no constant carries the given value.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }

    }

    /**
     * Provides information about the current speed limit for provided speed unit.
     *
     * @param requiredSpeedUnits Speed unit in which speed limit value should be returned.
     */
    fun getSpeedLimit(requiredSpeedUnits: SpeedUnits): Int {

        // Stored speeds are km/h whatever countrySpeedUnits says. Kilometers only truncates (50.9
        // gives 50), and every other unit goes through the mile conversion.
        return if(requiredSpeedUnits == SpeedUnits.Kilometers)
            this.speedLimit.toInt()
        else
            kmhToMph(this.speedLimit)
    }

    /**
     * Provides information about the current speed for provided speed unit.
     *
     * @param requiredSpeedUnits Speed unit in which current speed value should be returned.
     */
    fun getCurrentSpeed(requiredSpeedUnits: SpeedUnits): Int {

        // Same rule as getSpeedLimit: truncated km/h, or converted to whole miles per hour.
        return if(requiredSpeedUnits == SpeedUnits.Kilometers)
            this.currentSpeed.toInt()
        else
            kmhToMph(this.currentSpeed)
    }

    /**
     * Returns information whether the road you are currently driving on is in municipality or not.
     *
     * @return Returns true if the road you are currently driving on is in municipality.
     */
    fun isInMunicipality() = inMunicipality

    /**
     * Provides the next speed limit for provided speed unit if speed limit change is in front of you.
     *
     * @param requiredSpeedUnits Speed unit in which next speed limit value should be returned.
     */
    fun getNextSpeedLimit(requiredSpeedUnits: SpeedUnits): Int {

        // Same rule as getSpeedLimit: truncated km/h, or converted to whole miles per hour.
        return if(requiredSpeedUnits == SpeedUnits.Kilometers)
            this.nextSpeedLimit.toInt()
        else
            kmhToMph(this.nextSpeedLimit)
    }

    /**
     * This class provides information about condition speeds.
     */
    @Parcelize
    data class ConditionSpeed(val condition: Condition, val speed: Float, val countrySpeedUnits: SpeedUnits) : Parcelable {
        /**
         * Lookup goes by value, not by ordinal, so each new constant needs a value no other
         * constant uses.
         */
        enum class Condition(val value: Int) {
                /**
                 * Unknown speed limit.
                 */
                Unknown(0x00000000),
                /**
                 * Alternate speed limit.
                 */
                AlternateSpeed(0x00000001),
                /**
                 * The limit applies in the morning hours.
                 */
                Morning(0x00000002),
                /**
                 * The limit applies in the early morning.
                 */
                Dawn(0x00000003),
                /**
                 * The limit applies during evening rush hours.
                 */
                EveningRushHour(0x00000004),
                /**
                 * The limit applies during business hours.
                 */
                BusinessHours(0x00000005),
                /**
                 * The limit applies during morning rush hours.
                 */
                MorningRushHour(0x00000006),
                /**
                 * The limit applies at ski season.
                 */
                SkiSeason(0x00000007),
                /**
                 * The limit applies during off-peak hours.
                 */
                OffPeakHours(0x00000008),
                /**
                 * The limit applies during the tourist season.
                 */
                TouristSeason(0x00000009),
                /**
                 * The limit applies during daytime hours.
                 */
                Day(0x0000000A),
                /**
                 * The limit applies in autumn.
                 */
                Autumn(0x0000000B),
                /**
                 * The limit applies at night.
                 */
                Night(0x0000000C),
                /**
                 * The limit applies in spring,
                 */
                Spring(0x0000000D),
                /**
                 * The limit applies during non-school hours.
                 */
                NonSchoolHours(0x0000000E),
                /**
                 * The limit applies in summer.
                 */
                Summer(0x0000000F),
                /**
                 * The limit applies during school hours.
                 */
                SchoolHours(0x00000010),
                /**
                 * The limit applies in winter.
                 */
                Winter(0x00000011),
                /**
                 * The limit applies when children are present.
                 */
                WhenChildrenArePresent(0x00000012),
                /**
                 * The limit applies during church hours.
                 */
                ChurchHours(0x00000013),
                /**
                 * The limit applies during holidays.
                 */
                Holiday(0x00000014),
                /**
                 * The limit applies when it is not raining.
                 */
                DrySeason(0x00000015),
                /**
                 * The limit applies when school is in session.
                 */
                School(0x00000016),
                /**
                 * The limit applies when tide is high.
                 */
                HighTide(0x00000017),
                /**
                 * The limit applies from sunrise till sunset.
                 */
                SunriseTillSunset(0x00000018),
                /**
                 * The limit applies when water is high.
                 */
                HighWater(0x00000019),
                /**
                 * The limit applies from sunset till sunrise.
                 */
                SunsetTillSunrise(0x0000001A),
                /**
                 * The limit applies when tide is low.
                 */
                LowTide(0x0000001B),
                /**
                 * The limit applies in the afternoon.
                 */
                Afternoon(0x0000001C),
                /**
                 * The limit applies when water is low.
                 */
                LowWater(0x0000001D),
                /**
                 * The limit applies when it is windy.
                 */
                StrongWind(0x0000001E),
                /**
                 * The limit applies during summer school.
                 */
                SummerSchool(0x0000001F),
                /**
                 * The limit applies during an event.
                 */
                Event(0x00000020),
                /**
                 * The limit applies during the wet season.
                 */
                WetSeason(0x00000021),
                /**
                 * The limit applies during market hours.
                 */
                MarketHours(0x00000022),
                /**
                 * The limit applies when an avalanche occurs.
                 */
                Avalanche(0x00000023),
                /**
                 * The limit applies to different occasions.
                 */
                UndefinedOccasion(0x00000024),
                /**
                 * The limit applies during funerals.
                 */
                Funeral(0x00000025),
                /**
                 * The limit applies during race days.
                 */
                RaceDays(0x00000026),
                /**
                 * The limit applies in hunting season.
                 */
                HuntingSeason(0x00000027),
                /**
                 * The limit applies when pollution exists.
                 */
                Pollution(0x00000028),
                /**
                 * The limit applies when military exercise is in effect.
                 */
                MilitaryExercise(0x00000029),
                /**
                 * The limit applies at dusk.
                 */
                Dusk(0x0000002A),
                /**
                 * The limit applies when the thaw is freezing.
                 */
                Thaw(0x0000002B),
                /**
                 * The limit applies in the evening.
                 */
                Evening(0x0000002C),
                /**
                 * The limit applies when it is raining or when the road is wet.
                 */
                RainWetConditions(0x0000002D),
                /**
                 * The limit applies when it is snowing.
                 */
                Snow(0x0000002E),
                /**
                 * The limit applies when it is foggy.
                 */
                Fog(0x0000002F);
            companion object {
                /**
                 * Throws NoSuchElementException for any value outside 0x00 to 0x2F.
                 */
                @JvmStatic
                private fun fromValue(value: Int) = values().first { it.value == value }
            }
            }

        /**
         * Priovides information about condition speed based on provided speed unit
         *
         * @param requiredSpeedUnits Speed unit in which condition speed limit value should be returned.
         */
        fun getSpeed(requiredSpeedUnits: SpeedUnits): Int {

            // speed is converted as km/h like the outer fields. This entry's own countrySpeedUnits
            // is not consulted.
            return if(requiredSpeedUnits == SpeedUnits.Kilometers)
                this.speed.toInt()
            else
                kmhToMph(this.speed)
        }

    }

    /**
     * Written by hand because the class is not a data class. It compares all nine constructor
     * properties, so a new property must be added here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpeedLimitInfo) return false

        // Float.compareTo is used instead of == so that NaN equals NaN and 0.0 differs from -0.0.
        // With ==, a NaN field would make an object unequal to itself.
        if (speedLimit.compareTo(other.speedLimit) != 0) return false
        if (currentSpeed.compareTo(other.currentSpeed) != 0) return false
        if (inMunicipality != other.inMunicipality) return false
        if (countrySignage != other.countrySignage) return false
        if (countrySpeedUnits != other.countrySpeedUnits) return false
        if (nextSpeedLimit.compareTo(other.nextSpeedLimit) != 0) return false
        if (nextSpeedLimitDistance != other.nextSpeedLimitDistance) return false
        if (nextSpeedLimitPosition != other.nextSpeedLimitPosition) return false
        // List equality is order-sensitive, so the same condition speeds in a different order make
        // the objects unequal.
        if (conditionSpeeds != other.conditionSpeeds) return false

        return true
    }

    override fun hashCode(): Int {
        // Both 0.0 and -0.0 hash to 0 here, while equals tells them apart, which only adds a
        // collision. toBits folds every NaN to one bit pattern, matching compareTo treating all
        // NaNs as equal.
        var result = if (speedLimit != 0.0f) speedLimit.toBits() else 0
        result = 31 * result + (if (currentSpeed != 0.0f) currentSpeed.toBits() else 0)
        result = 31 * result + (if (inMunicipality) 1 else 0)
        result = 31 * result + countrySignage
        // The enum's value is hashed instead of the enum's own hashCode, which is identity-based
        // and can change between runs.
        result = 31 * result + countrySpeedUnits.value
        result = 31 * result + (if (nextSpeedLimit != 0.0f) nextSpeedLimit.toBits() else 0)
        result = 31 * result + nextSpeedLimitDistance
        result = 31 * result + nextSpeedLimitPosition.hashCode()
        result = 31 * result + conditionSpeeds.hashCode()
        return result
    }

    override fun toString(): String {

        // trimIndent drops the leading and trailing blank lines and the shared indentation, so the
        // text starts at "SpeedLimitInfo{" and the fields stay indented under it.
        return """
            SpeedLimitInfo{
                SpeedLimit=${speedLimit},
                CurrentSpeed=${currentSpeed},
                InMunicipality=$inMunicipality,
                CountrySignage=$countrySignage,
                CountrySpeedUnits=$countrySpeedUnits,
                NextSpeedLimit=$nextSpeedLimit,
                NextSpeedLimitDistance=$nextSpeedLimitDistance,
                NextSpeedLimitPosition= $nextSpeedLimitPosition,
                ConditionSpeeds=$conditionSpeeds
            }
        """.trimIndent()
    }
}
