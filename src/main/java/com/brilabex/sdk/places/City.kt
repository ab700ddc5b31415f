package com.brilabex.sdk.places

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Representation of the concrete city.
 *
 * @property link linked [CityLink]
 * @property name name of the city
 * @property category type of the city
 */
@Parcelize
data class City(
    val link: CityLink,
    val name: String,
    val category: Int
) : Parcelable
