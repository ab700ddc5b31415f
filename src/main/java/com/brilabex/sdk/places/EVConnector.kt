package com.brilabex.sdk.places

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Single EV charging connector for EV charging stations represented as place.
 *
 * @property id connector id
 * @property powerType type of power for connector
 * @property maxPower maximal power value of charging station
 * @property connectorType type of connector
 */
@Parcelize
data class EVConnector(
    val id: String,
    val powerType: PowerType,
    val maxPower: Int,
    val connectorType: ConnectorType
) : Parcelable {

    /**
     * Power type of station.
     */
    @Parcelize
    enum class PowerType(val value: Int): Parcelable {
        AC(1),
        DC(2);
        
        /**
         * Lookup matches the value field, not the ordinal: AC is 1 but has ordinal 0. An unknown
         * code throws NoSuchElementException.
         */
        companion object {
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }
    }

    /**
     * Type of EV charger connector.
     */
    @Parcelize
    enum class ConnectorType(val value: Int): Parcelable {
        Type1(1),
        Type2_any(2),
        Type3(3),
        Household_any(4),
        Ccs1(5),
        Ccs2(6),
        Chademo(7),
        Tesla_any(8),
        Type2_plug(11),
        Type2_socket(12),
        Household_e(21),
        Household_f(22),
        Household_j(23),
        Household_g(24),
        Cee_blue(31),
        Cee_red(32),
        Cee_plus(33),
        Nema5(41),
        Nema14(42),
        China_gb2(51),
        China_gb3(52);
        
        /**
         * Codes have gaps (Type2_plug is 11 but has ordinal 8), so only a search by value finds
         * the right constant; unknown codes throw.
         */
        companion object {
            @JvmStatic
            private fun fromValue(value: Int) = values().first { it.value == value }
        }
    }
}
