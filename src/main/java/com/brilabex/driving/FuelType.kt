/*
 * Pairs each fuel kind with an integer code, and with a Gson serialized name used when the enum is
 * converted to or from JSON. fromInt turns a code back into an entry and falls back to NotSet.
 */
package com.brilabex.driving

import com.google.gson.annotations.SerializedName

enum class FuelType(val value: Int) {
    @SerializedName("unknown")
    NotSet(0),

    @SerializedName("diesel")
    Diesel(1),

    @SerializedName("unleaded")
    Unleaded(2),

    @SerializedName("super unleaded")
    SuperUnleaded(3),

    @SerializedName("LPG")
    LPG(4),

    @SerializedName("CNG")
    CNG(5),

    @SerializedName("bio ethanol")
    BioEthanol(6),

    @SerializedName("electric")
    Electric(7);

    companion object {
        /**
         * A null or unknown code maps to NotSet, for example fromInt(9) or fromInt(null).
         */
        internal fun fromInt(integer: Int?): FuelType {
            return when (integer) {
                NotSet.value -> NotSet
                Diesel.value -> Diesel
                Unleaded.value -> Unleaded
                SuperUnleaded.value -> SuperUnleaded
                LPG.value -> LPG
                CNG.value -> CNG
                BioEthanol.value -> BioEthanol
                Electric.value -> Electric
                else -> NotSet
            }
        }
    }
}
