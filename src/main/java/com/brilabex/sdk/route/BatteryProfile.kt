/*
 * Describes a battery's total and remaining capacity and its charging thresholds as a parcelable
 * value.
 */
package com.brilabex.sdk.route

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatteryProfile(
    val batteryCapacity: Float,
    val remainingCapacity: Float,
    val batteryChargingThreshold: Float,
    val batteryFullChargeThreshold: Float,
    val batteryMinimumReserveThreshold: Float

) : Parcelable {

    /**
     * Writes every field as comma-separated name:value pairs, for example
     * batteryCapacity:60.0,remainingCapacity:30.0 followed by the three thresholds in declaration
     * order.
     */
    override fun toString(): String {
        return "batteryCapacity:" + batteryCapacity +
            ",remainingCapacity:" + remainingCapacity +
            ",batteryChargingThreshold:" + batteryChargingThreshold +
            ",batteryFullChargeThreshold:" + batteryFullChargeThreshold +
            ",batteryMinimumReserveThreshold:" + batteryMinimumReserveThreshold

    }

}
