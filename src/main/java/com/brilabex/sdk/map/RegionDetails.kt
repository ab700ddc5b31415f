/*
 * Parcelable record of one region's name, ISO code, size and map version, so it can travel in a
 * Bundle.
 */
package com.brilabex.sdk.map

import android.os.Parcelable

import com.brilabex.sdk.map.data.MapVersion

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RegionDetails(
    val name: String,
    val iso: String,
    val size: Long,
    val version: MapVersion
) : Parcelable
