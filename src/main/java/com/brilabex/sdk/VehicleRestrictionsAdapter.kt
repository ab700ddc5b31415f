/*
 * Maps Routing.VehicleRestrictionsSettings to a JSON array of 17 integers and back, with each
 * property at a fixed position. toJson writes the properties in list order and fromJson reads them
 * by index, so the two orders must stay identical; the annotations let Moshi use these two methods
 * as an adapter.
 */
package com.brilabex.sdk

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object VehicleRestrictionsAdapter {
    @ToJson
    fun toJson(vehicleRestrictions: Routing.VehicleRestrictionsSettings): List<Int> =
        with(vehicleRestrictions) {
            // Position 15 holds Height and position 16 holds totalCombinationWeight. Moving an
            // entry here without changing its index in fromJson would swap values on a round trip.
            listOf<Int>(totalWeight,
                axleWeight,
                tandemWeight,
                tridemWeight,
                otherWeight,
                unladenWeight,
                totalLength,
                axleLength,
                trailerLength,
                tractorLength,
                kingpinLastAxle,
                kingpinLastTandem,
                kingpinEndTrailer,
                otherLength,
                width,
                Height,
                totalCombinationWeight)
        }

    @FromJson
    fun fromJson(vehicleRestrictions: List<Int>): Routing.VehicleRestrictionsSettings? =
        if (vehicleRestrictions.size == 17) {
            Routing.VehicleRestrictionsSettings(
            totalWeight = vehicleRestrictions[0],
            axleWeight = vehicleRestrictions[1],
            tandemWeight = vehicleRestrictions[2],
            tridemWeight = vehicleRestrictions[3],
            otherWeight = vehicleRestrictions[4],
            unladenWeight = vehicleRestrictions[5],
            totalLength = vehicleRestrictions[6],
            axleLength = vehicleRestrictions[7],
            trailerLength = vehicleRestrictions[8],
            tractorLength = vehicleRestrictions[9],
            kingpinLastAxle = vehicleRestrictions[10],
            kingpinLastTandem = vehicleRestrictions[11],
            kingpinEndTrailer = vehicleRestrictions[12],
            otherLength = vehicleRestrictions[13],
            width = vehicleRestrictions[14],
            Height = vehicleRestrictions[15],
            totalCombinationWeight = vehicleRestrictions[16]
        )
        } else null
}
