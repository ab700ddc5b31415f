/*
 * Holds a parcelable snapshot of the street, address and road details at one position, so it can
 * be passed between Android components through the Parcelable code generated by @Parcelize.
 */
package com.brilabex.sdk.navigation

import android.os.Parcelable
import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.position.RoadType
import kotlinx.android.parcel.Parcelize

/**
 * Being a data class, equality and hashing cover every field, including the roadNumbers list.
 */
@Parcelize
data class StreetInfo(val position: GeoCoordinates,
                      val countryIso: String,
                      val city: String,
                      val street: String,
                      val area: String,
                      val roadNumbers: List<String>,
                      val numberLeft: String,
                      val numberRight: String,
                      val urban: Boolean,
                      val roadType: RoadType) : Parcelable
