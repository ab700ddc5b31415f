package com.brilabex.driving.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Class used for storing data about GPS or synthetic GPS position
 *
 * Extends the [Parcelable] interface
 */
data class GpsPosition(
    /** Timestamp of last position update in seconds */
    val timestamp: Double,
    /** Latitude in WGS84, in degrees */
    val latitude: Double,
    /** Longitude in WGS84, in degrees */
    val longitude: Double,
    /** Altitude in WGS84, in meters */
    val altitude: Double,
    /** Horizontal accuracy of the position in meters */
    val horizontalAccuracy: Double,
    /** Vertical accuracy of the position in meters */
    val verticalAccuracy: Double,
    /** Speed in meters per second*/
    val speed: Double,
    /** Course angle over north pole, in degrees */
    val course: Double
) : Parcelable {
    /** Reads the values in the order written by [writeToParcel] */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    /**
     * The write order must match the read order in the Parcel constructor. Parcel values carry no
     * labels, so reordering one side swaps fields, for example latitude with longitude.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(timestamp)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
        parcel.writeDouble(horizontalAccuracy)
        parcel.writeDouble(verticalAccuracy)
        parcel.writeDouble(speed)
        parcel.writeDouble(course)
    }

    /**
     * Zero, because only doubles are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR because Android looks up a static CREATOR field to rebuild the object
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GpsPosition> {
        override fun createFromParcel(parcel: Parcel): GpsPosition {
            return GpsPosition(parcel)
        }

        /**
         * Elements start as null, and the caller fills them.
         */
        override fun newArray(size: Int): Array<GpsPosition?> {
            return arrayOfNulls(size)
        }
    }
}
