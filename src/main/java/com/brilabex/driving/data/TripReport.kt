/*
 * Holds a trip summary and makes it parcelable: the time span, the distance, the start and end
 * reason codes, the GPS trajectory, the detected events, two probabilities and a validity score.
 * The trajectory and events are nested Parcelables written as typed arrays. Each element is
 * written through its own writeToParcel and rebuilt by the CREATOR of GpsPosition or TripEvent.
 */
package com.brilabex.driving.data

import android.os.Parcel
import android.os.Parcelable

data class TripReport(
    val startTime: Double,
    val endTime: Double,
    /**
     * Distance travelled
     */
    val traveledDistance: Double,
    /**
     * Describes trip start reason
     */
    val startReason: Int,
    /**
     * Describes trip end reason
     */
    val endReason: Int,
    /**
     * Trip trajectory
     */
    val trajectory: Array<GpsPosition>,
    /**
     * Array of detected events
     */
    val events: Array<TripEvent>,
    val probabilityOfCycling: Double,
    val probabilityOfFlying: Double,
    val validityScore: Double
) : Parcelable {

    /**
     * Mirrors the field order of writeToParcel exactly. A null array in the parcel makes !! throw
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArray(GpsPosition.CREATOR)!!,
        parcel.createTypedArray(TripEvent.CREATOR)!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(startTime)
        parcel.writeDouble(endTime)
        parcel.writeDouble(traveledDistance)
        parcel.writeInt(startReason)
        parcel.writeInt(endReason)
        // A typed array is stored as its length followed by each element, so the reader needs no
        // separate count.
        parcel.writeTypedArray(trajectory, flags)
        parcel.writeTypedArray(events, flags)
        parcel.writeDouble(probabilityOfCycling)
        parcel.writeDouble(probabilityOfFlying)
        parcel.writeDouble(validityScore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TripReport> {
        override fun createFromParcel(parcel: Parcel): TripReport {
            return TripReport(parcel)
        }

        override fun newArray(size: Int): Array<TripReport?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Integer codes for the trip start reason; 0 means UNKNOWN.
     */
    class TripStartReason {
        companion object {
            const val UNKNOWN = 0
            const val MANUAL = 1
            const val GPS = 2
            const val MOTION_ACTIVITY = 3
        }
    }

    /**
     * Integer codes for the trip end reason; 0 means UNKNOWN.
     */
    class TripEndReason {
        companion object {
            const val UNKNOWN = 0
            const val MANUAL = 1
            const val TIMEOUT_NOT_MOVING = 2
            const val GPS_GAP = 3
            const val STEPS = 4
            const val MAX_TRIP_DURATION = 5
            const val MOTION_ACTIVITY = 6
        }
    }
}
