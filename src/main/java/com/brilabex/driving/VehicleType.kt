/*
 * Lists vehicle categories, each with an integer used for preference storage and a name that Gson
 * uses in JSON, such as Camper written as "camper".
 */
package com.brilabex.driving

import com.google.gson.annotations.SerializedName

enum class VehicleType(val value: Int) {
    @SerializedName("unknown")
    NotSet(0),
    @SerializedName("car")
    Car(1),
    @SerializedName("truck")
    Truck(2),
    @SerializedName("van")
    Van(3),
    @SerializedName("camper")
    Camper(4),
    @SerializedName("rv/bus")
    RV_Bus(5);

    companion object {
        /**
         * Reverses value. Null or any unlisted number, such as 6 or -1, falls back to NotSet.
         */
        internal fun fromInt(integer: Int?): VehicleType {
            return when (integer) {
                NotSet.value -> NotSet
                Car.value -> Car
                Truck.value -> Truck
                Van.value -> Van
                Camper.value -> Camper
                RV_Bus.value -> RV_Bus
                else -> NotSet
            }
        }
    }
}
