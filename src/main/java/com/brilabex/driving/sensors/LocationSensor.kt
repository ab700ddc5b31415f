/*
 * Feeds device locations into the native driving engine and manages how accurately they are
 * requested. Subclasses obtain fixes and pass them to onNewLocations, which filters mock fixes,
 * aligns each fix's time to the system clock and hands the values to nativeInterface. Requests go
 * through requestLocationUpdates, which calls the subclass's requestLocationUpdatesImpl. It uses
 * the main-looper handler to retry when permission is missing, or to drop a timed high-accuracy
 * request back to balanced power. Posted retries and switches act only after start, stop cancels
 * both, and getLocationSensor picks the fused or legacy implementation.
 */
package com.brilabex.driving.sensors

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Handler
import androidx.annotation.CallSuper
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.mobile_services.MobileServicesWrapper
import com.brilabex.driving.sensors.location.FusedLocationSensor
import com.brilabex.driving.sensors.location.LegacyLocationSensor
import com.brilabex.driving.utils.PermissionsUtils
import com.brilabex.driving.utils.Utils
import com.brilabex.driving.utils.millisToSec
import com.brilabex.driving.utils.toLogString
import java.util.Date

abstract class LocationSensor protected constructor(context: Context, nativeInterface: DrivingNative) : SensorBase(context, nativeInterface) {

    /**
     * Null until the clock offset is decided; afterwards a fixed millisecond offset added to every
     * location time and never reset in this class.
     */
    private var gpsTimeCompensation: Long? = null
    /**
     * Checked by both posted runnables, so a callback that fires after stop does nothing.
     */
    protected var started = false
    protected val handler = Handler(context.mainLooper)
    /**
     * True only after a HighAccuracy request with no timeout; while set, timed high-accuracy
     * requests are ignored and the scheduled switch to balanced power is skipped.
     */
    protected var isLongTermHighAccuracy = false
    /**
     * Timeout of the latest timed HighAccuracy request, else 0; reused when a request is retried
     * after missing permission.
     */
    protected var locationRequestTimeout = 0L

    /**
     * Locations held back while the clock offset is undecided, with their offsets from the system
     * clock kept at the same index in the list below.
     */
    private val locationsToCompensate = mutableListOf<Location>()
    private val locationsToCompensateDiffs = mutableListOf<Long>()

    var isAutomaticTripDetection = false

    @CallSuper
    override fun start() {
        started = true
    }

    @CallSuper
    override fun stop() {
        started = false
        // Cancels posted retries and power switches so no request is made after the sensor stops.
        handler.removeCallbacks(retryReqLocationUpdatesRunnable)
        handler.removeCallbacks(switchToBalancedPowerRunnable)
    }

    open fun onGeofenceExit(location: Location) { }

    /**
     * Returns whether the platform request succeeded; only a true result schedules the timed
     * switch back to balanced power.
     */
    abstract fun requestLocationUpdatesImpl(requestedUpdateType: LocationRequestType): Boolean

    @CallSuper
    open fun onNewLocations(locations: List<Location>) {
        for (location in locations) {
            inputGpsData(location)
        }
    }

    private fun inputGpsData(location: Location) {
        val isMocked = location.isFromMockProvider
        // Mock locations reach the engine only in developer mode.
        if (isMocked && !nativeInterface.developerMode) return
        val gpsTime = calculateGpsTimeIfNeeded(location)
        // Negative means the location was buffered until the clock offset is known; it is replayed
        // later.
        if (gpsTime < 0) return
        // Vertical accuracy is read only from Android O on; older devices send 0.0.
        val accuracyVert = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) 0.0 else location.verticalAccuracyMeters.toDouble()
        // Missing speed, bearing, accuracy or altitude values are sent as -1.0.
        val speed = if (location.hasSpeed()) location.speed.toDouble() else -1.0
        val heading = if (location.hasBearing()) location.bearing.toDouble() else -1.0
        val accuracyHor = if (location.hasAccuracy()) location.accuracy.toDouble() else -1.0
        val altitude = if (location.hasAltitude()) location.altitude else -1.0
        Logger.logD("GPS -> ${location.toLogString()}")

        nativeInterface.inputGPSData(gpsTime.millisToSec(), location.latitude, location.longitude, altitude, accuracyHor, accuracyVert, speed, heading)
    }

    fun requestLocationUpdates(requestedUpdateType: LocationRequestType, highAccuracyTimeout: Long = 0) {

        if (isDisabled) return
        Logger.logD("requestLocationUpdates $requestedUpdateType timeout=$highAccuracyTimeout", true)
        if (requestedUpdateType == LocationRequestType.None) return
        // A timed high-accuracy request, such as the one from onActivityInVehicleDetected, must
        // not shorten a long-term high-accuracy request already in force.
        if (isLongTermHighAccuracy && (requestedUpdateType == LocationRequestType.HighAccuracy && highAccuracyTimeout > 0)) return
        // remove any possible pending reqLUpdates
        handler.removeCallbacks(retryReqLocationUpdatesRunnable)
        handler.removeCallbacks(switchToBalancedPowerRunnable)
        // if type is changed to long term high accuracy (highAccuracyTimeout=0), cancel any timeouts
        locationRequestTimeout = if (highAccuracyTimeout > 0 && requestedUpdateType == LocationRequestType.HighAccuracy) highAccuracyTimeout else 0
        // BalancedPower or a timed request clears this flag, so a later scheduled switch to
        // balanced power can run again.
        isLongTermHighAccuracy = (requestedUpdateType == LocationRequestType.HighAccuracy && locationRequestTimeout == 0L)
        if (!PermissionsUtils.checkLocationPermission(context)) {
            Logger.logD("requestLocationUpdates -> permissions not granted", true)
            retryRequestLocationUpdates(requestedUpdateType)
        } else {
            val requested = requestLocationUpdatesImpl(requestedUpdateType)
            if (requested && highAccuracyTimeout > 0) {
                handler.postDelayed(switchToBalancedPowerRunnable, highAccuracyTimeout)
                // Stamped one second before the switch is due so the runnable's clock check passes
                // when it fires; a 50000 ms timeout at time T posts the switch for about T+50000
                // and stores T+49000.
                timeOfSwitchToBalancedPower = Date().time + highAccuracyTimeout - 1000
            }
        }
    }

    /**
     * Last type asked for, replayed by the retry runnable.
     */
    protected var pendingLocationUpdate: LocationRequestType = LocationRequestType.None
    protected fun retryRequestLocationUpdates(requestedUpdateType: LocationRequestType) {
        // remember the requested type and try the request again after a delay
        pendingLocationUpdate = requestedUpdateType
        handler.postDelayed(retryReqLocationUpdatesRunnable, RETRY_REQ_LOCATION_UPDATES_DELAY)
    }

    /**
     * Repeats the remembered request with the stored timeout only while started; since a request
     * without permission posts this again, it keeps retrying every
     * RETRY_REQ_LOCATION_UPDATES_DELAY ms until permission is granted or the sensor stops.
     */
    protected val retryReqLocationUpdatesRunnable = {
        if (started && pendingLocationUpdate != LocationRequestType.None) requestLocationUpdates(pendingLocationUpdate, locationRequestTimeout)
    }

    fun onActivityInVehicleDetected() {
        Logger.logD("Detected new activity: IN_VEHICLE")
        // Raises accuracy for SWITCH_TO_BALANCED_POWER_DELAY ms, after which
        // switchToBalancedPowerRunnable lowers it again.
        requestLocationUpdates(LocationRequestType.HighAccuracy, SWITCH_TO_BALANCED_POWER_DELAY)
    }

    private var timeOfSwitchToBalancedPower: Long = 0

    protected val switchToBalancedPowerRunnable = {
        if (started && !isLongTermHighAccuracy) {
            // this means request update was not called after this one with different type,
            // and the current one should still be active
            // therefore HIGH ACCURACY is still requested and needs to be switched
            if (Date().time > timeOfSwitchToBalancedPower)
                requestLocationUpdates(LocationRequestType.BalancedPower)
        }
    }

    /**
     * Returns the location time shifted onto the system clock, or -1 while the offset is
     * undecided. A fix within MAX_GPS_TIME_DIFF of now fixes the offset at 0; otherwise fixes are
     * buffered until LOCATIONS_COUNT_TO_APPROVE_TIME_COMPENSATION are off and the median is used:
     * diffs 11000, 15000, 12000, 14000, 13000 sort to index 5/2=2, giving 13000, so a fix stamped
     * T is reported as T+13000.
     */
    private fun calculateGpsTimeIfNeeded(location: Location): Long {
        val locationTime = location.time
        if (gpsTimeCompensation != null) return locationTime + gpsTimeCompensation!!

        // time diff from system clock is in MILLIS!
        val timeDiff = Date().time - locationTime
        if (Math.abs(timeDiff) <= MAX_GPS_TIME_DIFF) {
            // the time is OK
            Logger.logD("GPS time doesn't need to be compensated")
            // The offset is set before the buffered fixes are replayed so the replay takes the
            // early return above instead of buffering them again; they are sent uncompensated.
            gpsTimeCompensation = 0L
            locationsToCompensate.forEach { loc -> inputGpsData(loc) }
            locationsToCompensate.clear()
            locationsToCompensateDiffs.clear()
            return locationTime
        }

        locationsToCompensate.add(location)
        locationsToCompensateDiffs.add(timeDiff)
        if (locationsToCompensate.size >= LOCATIONS_COUNT_TO_APPROVE_TIME_COMPENSATION) {
            // enough locations exceed the allowed diff, compensate by the median diff
            val compDiffSorted = locationsToCompensateDiffs.sorted()
            val median = compDiffSorted[locationsToCompensateDiffs.size / 2]
            gpsTimeCompensation = median
            Logger.logW("GPS time will be compensated by $gpsTimeCompensation milliseconds.")
            // The current fix is in the buffer too, so this replay sends it and the -1 below stops
            // it being sent twice.
            locationsToCompensate.forEach { loc -> inputGpsData(loc) }
            locationsToCompensate.clear()
            locationsToCompensateDiffs.clear()
        }

        // return -1, so this location is discarded (re-input once the compensation is known)
        return -1
    }

    /**
     * None requests nothing and is ignored by requestLocationUpdates.
     */
    enum class LocationRequestType {
        None, HighAccuracy, BalancedPower
    }

    companion object {

        /**
         * Both delays are in milliseconds and used with the main-looper handler.
         */
        @JvmStatic
        val SWITCH_TO_BALANCED_POWER_DELAY = 50000L
        @JvmStatic
        val RETRY_REQ_LOCATION_UPDATES_DELAY = 30000L

        /**
         * Largest accepted difference, in milliseconds either way, between a fix time and the
         * system clock.
         */
        private val MAX_GPS_TIME_DIFF = 10000L
        private val LOCATIONS_COUNT_TO_APPROVE_TIME_COMPENSATION = 5

        @JvmStatic
        fun getLocationSensor(context: Context, nativeInterface: DrivingNative): LocationSensor {
            return when {
                Utils.isMobileServicesAvailable(context) -> when {
                    MobileServicesWrapper.hasRequiredPermissions(context) -> FusedLocationSensor(context, nativeInterface)
                    else -> {
                        Logger.logW("Mobile services have not all required permissions granted. Using legacy LocationProvider.")
                        LegacyLocationSensor(context, nativeInterface)
                    }
                }
                else -> LegacyLocationSensor(context, nativeInterface)
            }
        }
    }
}
