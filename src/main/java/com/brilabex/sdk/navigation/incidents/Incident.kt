/*
 * Pairs one incident link with its list of place details as a parcelable value.
 */
package com.brilabex.sdk.navigation.incidents

import android.os.Parcelable
import com.brilabex.sdk.places.PlaceDetail
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Incident(
    val link: IncidentLink,
    val details: List<PlaceDetail>
) : Parcelable {
}
