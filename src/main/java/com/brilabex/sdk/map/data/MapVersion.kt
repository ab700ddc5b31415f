package com.brilabex.sdk.map.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Data model for Brilabex map version
 *
 * @param year Year of map release.
 * @param month Month of map release.
 */
@Parcelize
data class MapVersion(val year: Int, val month: Int) : Parcelable
