/*
 * Gson-mapped score comparing the user's value with global and same-country values for others.
 */
package com.brilabex.driving.api

import com.google.gson.annotations.SerializedName

data class ComparedScore(

    @SerializedName("me")
    val me: Double,

    @SerializedName("othersGlobally")
    val othersWorld: Double,

    @SerializedName("othersInTheSameCountry")
    val othersCountry: Double
)
