package com.brilabex.sdk.navigation.incidents

import android.os.Parcelable
import com.brilabex.sdk.position.GeoCoordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IncidentLink(
    /**
     * Identify incident provider if multiple providers are present.
     */
    val provider: String,

    /**
     * Position of the incident.
     */
    val location: GeoCoordinates,

    /**
     * Type of incident. See [IncidentType] for more details.
     */
    val type: String,

    /**
     * Binary data of the link.
     */
    val blob: ByteArray,

    /**
     * True if incident is premium, false otherwise.
     */
    val isPremium: Boolean
) : Parcelable {
    /**
     * Placeholder with empty fields and GeoCoordinates.Invalid. Because blob is an array,
     * data-class equality compares its reference, so compare against this instance itself.
     */
    companion object {
        @JvmField
        val Invalid = IncidentLink(
            "",
            GeoCoordinates.Invalid,
            "",
            byteArrayOf(),
            false
        )
    }
}
