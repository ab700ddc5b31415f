package com.brilabex.sdk.places

import android.os.Parcelable

import com.brilabex.sdk.position.GeoCoordinates

import kotlinx.android.parcel.Parcelize

/**
 * Link to a concrete place, as the engine hands it out and takes it back.
 *
 * @property location geo position of the place
 * @property blob raw link data
 */
@Parcelize
data class PlaceLink(
    val location: GeoCoordinates,
    val blob: ByteArray
) : Parcelable {

    /**
     * Equal links have an equal location and equal blob bytes; hashCode hashes the same content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlaceLink

        if (location != other.location) return false
        if (!blob.contentEquals(other.blob)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = location.hashCode()
        result = 31 * result + blob.contentHashCode()
        return result
    }
}
