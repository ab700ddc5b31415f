/*
 * Relays trip, detector, GPS, altitude, distance and event notifications to two optional
 * receivers. Only trip start and end reach tripListener, which is called at once on the calling
 * thread. Each notification that reaches serviceCallback is queued on the main looper, so it runs
 * later on the main thread, in the order it was queued. Both receivers can be swapped or cleared
 * at any time.
 */
package com.brilabex.driving.jni

import android.os.Handler
import android.os.Looper
import com.brilabex.driving.IServiceCallback
import com.brilabex.driving.data.GpsPosition
import com.brilabex.driving.data.TripEvent
import com.brilabex.driving.data.TripReport

class DrivingInterface {
    /**
     * Invoked directly on whatever thread calls tripDidStart or tripDidEnd, so implementations
     * must tolerate that thread.
     */
    var tripListener: TripListener? = null
    /**
     * Read when the posted runnable runs, not when the notification arrives; if it is null by
     * then, that notification is silently dropped.
     */
    var serviceCallback: IServiceCallback? = null
    /**
     * Bound to the main looper, so every serviceCallback call runs on the main thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    interface TripListener {
        fun onTripStarted()
        fun onTripEnded()
    }

    /**
     * The listener is notified synchronously, so it always hears of the start before the queued
     * service callback runs.
     */
    fun tripDidStart(distanceKm: Double, position: GpsPosition) {
        tripListener?.onTripStarted()
        mainHandler.post {
            serviceCallback?.onTripStarted(
                distanceKm,
                position
            )
        }
    }

    fun tripDidEnd(distanceKm: Double, position: GpsPosition) {
        tripListener?.onTripEnded()
        mainHandler.post {
            serviceCallback?.onTripEnded(
                distanceKm,
                position
            )
        }
    }

    fun tripStartCancelled(distanceKm: Double) {
        mainHandler.post {
            serviceCallback?.onTripStartCancelled(distanceKm)
        }
    }

    fun detectorDirectionAngle(angle: Double) {
        mainHandler.post {
            serviceCallback?.onDetectorAngleChanged(angle)
        }
    }

    fun detectorStateChanged(state: Int) {
        mainHandler.post {
            serviceCallback?.onDetectorStateChanged(
                state
            )
        }
    }

    fun systemGps(position: GpsPosition) {
        mainHandler.post {
            serviceCallback?.onSystemGps(
                position
            )
        }
    }

    fun systemRelativeAltitude(altitudeChange: Double, timeElapsed: Double, altitude: Double) {
        mainHandler.post {
            serviceCallback?.onSystemRelativeAltitude(
                altitudeChange,
                timeElapsed,
                altitude
            )
        }
    }

    fun distanceDrivenUpdated(distanceDiff: Double) {
        mainHandler.post {
            serviceCallback?.onDistanceDrivenUpdated(
                distanceDiff
            )
        }
    }

    fun eventUpdate(event: TripEvent) {
        mainHandler.post {
            serviceCallback?.onEventUpdated(event)
        }
    }

    fun eventStarted(event: TripEvent) {
        mainHandler.post {
            serviceCallback?.onEventStarted(event)
        }
    }

    fun eventEnded(event: TripEvent) {
        mainHandler.post {
            serviceCallback?.onEventEnded(event)
        }
    }

    fun eventCancelled(event: TripEvent) {
        mainHandler.post {
            serviceCallback?.onEventCancelled(event)
        }
    }

    fun finalTripData(trip: TripReport) {
        mainHandler.post { serviceCallback?.onTripFinalData(trip) }
    }

    fun tripModelHasChanged() {
    }

    /**
     * Only serviceCallback hears of a possible start; tripListener is not called until
     * tripDidStart.
     */
    fun tripPossiblyStarted(distanceKm: Double, position: GpsPosition) {
        mainHandler.post {
            serviceCallback?.onTripPossiblyStarted(
                distanceKm,
                position
            )
        }
    }

}
