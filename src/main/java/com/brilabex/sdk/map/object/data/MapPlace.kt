/*
 * Immutable place record with id, description, coordinates and category, parcelable for passing
 * between Android components.
 */
package com.brilabex.sdk.map.`object`.data

import android.os.Parcelable
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so each property type must
 * be one it can write.
 */
@Parcelize
data class MapPlace(val id: Int,
                    val description: String,
                    val location: GeoCoordinates,
                    val category: String) : Parcelable
