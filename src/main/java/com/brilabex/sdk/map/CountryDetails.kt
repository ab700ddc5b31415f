/*
 * Parcelable country record with continent, ISO code, region names, total size and map version, so
 * it can travel in a Bundle.
 */
package com.brilabex.sdk.map

import android.os.Parcelable

import com.brilabex.sdk.map.data.MapVersion

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CountryDetails(
    val name: String,
    val continentName: String,
    val iso: String,
    val regions: List<String>,
    val totalSize: Long,
    val version: MapVersion
) : Parcelable
