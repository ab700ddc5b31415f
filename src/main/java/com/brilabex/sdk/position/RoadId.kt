/*
 * Wraps a road identifier held as raw bytes and keeps it parcelable. Equality and hashing compare
 * array contents, so two ids with the same bytes match.
 */
package com.brilabex.sdk.position

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RoadId(val id : ByteArray) : Parcelable
{
    // A data class compares ByteArray fields by reference, so equals and hashCode are overridden
    // to use content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoadId

        if (!id.contentEquals(other.id)) return false

        return true
    }

    override fun hashCode(): Int {
        return id.contentHashCode()
    }
}
