/*
 * Holds one detected trip event, with its position, sample statistics, speeding figures and raw
 * samples, and lets Android pass it between components as a Parcel. A Parcel carries no field
 * names, so writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order and with the same types. The CREATOR companion sends unparceling to that constructor.
 */
package com.brilabex.driving.data

import android.os.Parcel
import android.os.Parcelable

data class TripEvent(
    val id: Int,
    val timestamp: Double,
    val eventType: Int,
    val gpsPosition: GpsPosition,
    val length: Double,
    val maxSize: Double,
    val numSamples: Double,
    val sumOfSamples: Double,
    val currentSize: Double,
    /**
     * For speeding event this is speed limit in m/s.
     */
    val roadLimitInMS: Double,
    val speedingSeverity: Double,
    val speedingDistance: Double,
    val rawData: DoubleArray,
    val angle: Double,
    /**
     * If this event was computed at back-end.
     */
    val isBackComputed: Boolean,
    val hasVision: Boolean
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null position or sample array in
     * the parcel makes !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readParcelable(GpsPosition::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.createDoubleArray()!!,
        parcel.readDouble(),
        parcel.readByte() == 1.toByte(),
        parcel.readByte() == 1.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(timestamp)
        parcel.writeInt(eventType)
        parcel.writeParcelable(gpsPosition, flags)
        parcel.writeDouble(length)
        parcel.writeDouble(maxSize)
        parcel.writeDouble(numSamples)
        parcel.writeDouble(sumOfSamples)
        parcel.writeDouble(currentSize)
        parcel.writeDouble(roadLimitInMS)
        parcel.writeDouble(speedingSeverity)
        parcel.writeDouble(speedingDistance)
        parcel.writeDoubleArray(rawData)
        parcel.writeDouble(angle)
        // Booleans travel as a byte, 1 for true and 0 for false. On reading, any byte other than 1
        // becomes false.
        parcel.writeByte(if (isBackComputed) 1 else 0)
        parcel.writeByte(if (hasVision) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android finds it as the static CREATOR field when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TripEvent> {
        override fun createFromParcel(parcel: Parcel): TripEvent {
            return TripEvent(parcel)
        }

        override fun newArray(size: Int): Array<TripEvent?> {
            return arrayOfNulls(size)
        }
    }
}
