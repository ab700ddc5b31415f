/*
 * Lists road categories by importance, plus ferry, railway and unknown, and stays parcelable so
 * Road can carry it.
 */
package com.brilabex.sdk.position

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class RoadType : Parcelable
{
    InternationalImportance,
    NationalImportance,
    RegionalImportance,
    LocalRoadWithHighImportance,
    LocalRoad,
    Ferry,
    Railway,
    Unknown
}
