package com.brilabex.sdk.places

import android.os.Parcelable

import com.brilabex.sdk.position.GeoCoordinates

import kotlinx.android.parcel.Parcelize

/**
 * Link to a concrete city.
 *
 * @property location geo position of the city
 * @property blob raw link data
 */
@Parcelize
data class CityLink private constructor(
    val location: GeoCoordinates,
    val blob: ByteArray
) : Parcelable {

    /**
     * A data class would compare blob by reference, so equality here needs an equal location and
     * equal blob bytes, and hashCode hashes that same content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CityLink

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
