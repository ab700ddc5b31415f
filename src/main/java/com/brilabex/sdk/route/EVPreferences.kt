package com.brilabex.sdk.route

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Contains Electric Vehicle routing preferences.
 *
 * @property chargeRangeLowVal Lower value of the preferred charge range.
 * @property chargeRangeUpperVal Upper value of the preferred charge range.
 * @property preferredProvider List of preferred charging providers.
 * @property chargerPermission @see [EVChargerAccessType]
 * @property payType @see [EVPayType]
 */
@Parcelize
data class EVPreferences (
    val chargeRangeLowVal: Double = -1.0,
    val chargeRangeUpperVal: Double = -1.0,
    val preferredProvider: List<EVProvider>,
    val enforceDCChargers: Boolean = false,
    val enforceNonstopChargers: Boolean = false,
    val chargerPermission: EVChargerAccessType,
    val payType: EVPayType
) : Parcelable {

    /** @suppress */
    override fun toString(): String {
        // Providers are listed by id only. An empty list still yields ",preferredProviders:[]",
        // and this block is appended last.
        val prettyProviders = preferredProvider.joinToString(prefix = ",preferredProviders:[", postfix = "]", separator = ",") {
            it.id
        }

        return "chargeRangeLowVal:$chargeRangeLowVal" +
                ",chargeRangeUpperVal:$chargeRangeUpperVal" +
                ",enforceDCChargers:$enforceDCChargers" +
                ",enforceNonstopChargers:$enforceNonstopChargers" +
                ",chargerPermission:$chargerPermission" +
                ",payType:$payType" +
                prettyProviders
    }

    /**
     * Charger permission
     */
    @Parcelize
    enum class EVChargerAccessType(val value: Int) : Parcelable {
        /**
         * Codes must stay unique because fromValue returns the first element whose value matches.
         */
        Public(1),
        Restricted(2),
        Any(3);

        /**
         * An unmatched code throws NoSuchElementException rather than returning null.
         */
        companion object {
            /**
             * Get enum element from it's integer representation.
             * @param value Integer value of enum element.
             * @throws NoSuchElementException If received value don't match any enum element.
             * @return Corresponding enum element.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }

        override fun describeContents() = 0
    }

    /**
     * Charger payment type
     */
    @Parcelize
    enum class EVPayType(val value: Int) : Parcelable {
        /**
         * Codes must stay unique because fromValue returns the first element whose value matches.
         */
        Paid(1),
        Free(2),
        Any(3);

        companion object {
            /**
             * Get enum element from it's integer representation.
             * @param value Integer value of enum element.
             * @throws NoSuchElementException If received value don't match any enum element.
             * @return Corresponding enum element.
             */
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }

        override fun describeContents() = 0
    }


    /** @suppress */
    override fun describeContents() = 0

    /** @suppress */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is EVPreferences -> {
                // Doubles are compared with compareTo rather than ==, so NaN equals NaN and 0.0
                // differs from -0.0. This matches Double.hashCode below, so equal objects keep
                // equal hashes.
                chargeRangeLowVal.compareTo(other.chargeRangeLowVal) == 0 &&
                        chargeRangeUpperVal.compareTo(other.chargeRangeUpperVal) == 0 &&
                        preferredProvider == other.preferredProvider &&
                        enforceDCChargers == other.enforceDCChargers &&
                        enforceNonstopChargers == other.enforceNonstopChargers &&
                        chargerPermission == other.chargerPermission &&
                        payType == other.payType
            }
            else -> false
        }
    }

    /** @suppress */
    override fun hashCode(): Int {
        // Must combine exactly the fields equals compares. Each step multiplies by 31 before
        // adding the next field's hash.
        var result = chargeRangeLowVal.hashCode()
        result = 31 * result + chargeRangeUpperVal.hashCode()
        result = 31 * result + preferredProvider.hashCode()
        // Booleans add 1 for true and 0 for false.
        result = 31 * result + (if (enforceDCChargers) 1 else 0)
        result = 31 * result + (if (enforceNonstopChargers) 1 else 0)
        result = 31 * result + chargerPermission.hashCode()
        result = 31 * result + payType.hashCode()
        return result
    }
}
