/*
 * Wraps a JNI driving and trip-detection library. The constructor queues native initialisation on
 * a dedicated handler thread and subscribes to the configuration and vehicle-setting observables,
 * forwarding their values to native setters. Setters, manual trip commands and the GPS and
 * motion-activity inputs are posted to that thread, so they run in order after nativeInit.
 * Accelerometer, altitude, gyro and pedometer inputs and every getter call native code directly on
 * the caller's thread. destroy() unsubscribes, stops the platform interface and quits the thread,
 * waiting up to two seconds, before calling nativeDestroy.
 */
package com.brilabex.driving.jni

import android.content.Context
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.ObservableConfiguration
import com.brilabex.driving.ObservableVehicleSetting
import com.brilabex.driving.VehicleSettings
import com.brilabex.driving.utils.kphToMps
import com.brilabex.driving.utils.Utils
import java.util.Observer

class DrivingNative(context: Context) {
    /**
     * Started by its own constructor. The private setter lets callers post through this thread but
     * not replace it.
     */
    var nativeHandlerThread = NativeHandlerThread()
        private set
    /**
     * Receives this instance, is handed to nativeInit, and is stopped in destroy before the thread
     * quits.
     */
    internal val platformInterface = PlatformInterface(context, this)
    val drivingInterface = DrivingInterface()

    /**
     * Observable notifications can carry any object, so arguments that are not a Configuration are
     * ignored.
     */
    private val configurationObserver = Observer { _, o ->
        (o as? Configuration)?.let {
            setTripEndTimeout(it.tripEndTimeout)
        }
    }

    private val vehicleSettingsObserver = Observer { _, o ->
        (o as? VehicleSettings)?.let {
            // The maximum speed is converted with kphToMps before reaching setVehicleSpeedLimit,
            // whose parameter is limitInMs.
            setVehicleSpeedLimit(it.maxSpeedKph.toDouble().kphToMps())
        }
    }

    init {
        val libSettings = LibSettings(context)
        // Posted before any other native call in this class, so nativeInit runs first. Trip
        // detection is turned on by default, and the stored developer mode and logging level are
        // applied.
        nativeHandlerThread.post {
            nativeInit(platformInterface, drivingInterface)
            nativeEnableTripDetection(true)
            nativeSetDeveloperMode(libSettings.developerMode)
            nativeSetLoggingLevel(libSettings.loggingLevel.toInt())
        }
        ObservableConfiguration.apply {
            addObserver(configurationObserver)
            // addObserver only reports later changes, so any current value is applied now. The
            // setter posts, which places it after nativeInit in the queue.
            value?.let {
                setTripEndTimeout(it.tripEndTimeout)
            }
        }
        ObservableVehicleSetting.apply {
            addObserver(vehicleSettingsObserver)
            value?.let {
                setVehicleSpeedLimit(it.maxSpeedKph.toDouble().kphToMps())
            }
        }
    }

    /**
     * Observers are removed first so no new posts arrive. nativeDestroy comes last, after
     * quitAndJoin has let queued calls run or two seconds have passed. Any post made after this is
     * dropped.
     */
    fun destroy() {
        ObservableConfiguration.deleteObserver(configurationObserver)
        ObservableVehicleSetting.deleteObserver(vehicleSettingsObserver)
        platformInterface.stop()
        nativeHandlerThread.quitAndJoin()
        nativeDestroy()
    }

    fun enableDashcam(enabled: Boolean, hasVision: Boolean) {
        nativeHandlerThread.post {
            nativeEnableDashcam(enabled, hasVision)
        }
    }

    fun enableTripDetection(enabled: Boolean) {
        nativeHandlerThread.post {
            nativeEnableTripDetection(enabled)
        }
    }

    /**
     * Read synchronously on the caller's thread, so the result may not yet reflect setters still
     * waiting in the queue.
     */
    val detectorState: Int
        get() {
            return nativeGetDetectorState()
        }

    /**
     * The getter reads native state directly while the setter is queued, so reading right after a
     * set can return the old value.
     */
    var developerMode: Boolean
        get() {
            return nativeGetDeveloperMode();
        }
        set(enabled) {
            nativeHandlerThread.post {
                nativeSetDeveloperMode(enabled)
            }
        }

    val tripDrivenDistance: Double
        get() {
            return nativeGetTripDrivenDistance()
        }

    val tripStartTime: Double
        get() {
            return nativeGetTripStartTime()
        }

    val tripState: Int
        get() {
            return nativeGetTripState()
        }

    /**
     * Called directly rather than posted, so accelerometer samples are not ordered against the
     * queued GPS and motion-activity inputs.
     */
    fun inputAccData(timestamp: Double, x: Double, y: Double, z: Double) {
        nativeInputAccData(timestamp, x, y, z)
    }

    fun inputAltitudeData(timestamp: Double, relativeAltitude: Double, kilopascals: Double) {
        nativeInputAltitudeData(timestamp, relativeAltitude, kilopascals)
    }

    fun inputGPSData(
        timestamp: Double,
        latitude: Double,
        longitude: Double,
        altitude: Double,
        horizontalAccuracy: Double,
        verticalAccuracy: Double,
        speed: Double,
        course: Double
    ) {
        // Queued, so it runs after any earlier posted setter or trip command.
        nativeHandlerThread.post {
            nativeInputGPSData(timestamp, latitude, longitude, altitude,
                    horizontalAccuracy, verticalAccuracy, speed, course)
        }
    }

    fun inputGyroData(timestamp: Double, x: Double, y: Double, z: Double) {
        nativeInputGyroData(timestamp, x, y, z)
    }

    fun inputMotionActivityData(
        timestamp: Double,
        stationary: Double,
        walking: Double,
        running: Double,
        automotive: Double,
        cycling: Double
    ) {
        nativeHandlerThread.post {
            nativeInputMotionActivityData(timestamp, stationary, walking, running, automotive, cycling)
        }
    }

    /**
     * The step count comes before the timestamp, the reverse of the other input methods.
     */
    fun inputPedometerData(stepsCount: Int, timestamp: Double) {
        nativeInputPedometerData(stepsCount, timestamp)
    }

    val isTripStarted: Boolean
        get() {
            return nativeIsTripStarted()
        }

    fun manualEndTrip() {
        nativeHandlerThread.post {
            nativeManualEndTrip()
        }
    }

    fun manualStartTrip() {
        nativeHandlerThread.post {
            nativeManualStartTrip()
        }
    }

    fun manualStartTripWithManualEnd() {
        nativeHandlerThread.post {
            nativeManualStartTripWithManualEnd()
        }
    }

    fun setLoggingLevel(level: Int) {
        nativeHandlerThread.post {
            nativeSetLoggingLevel(level)
        }
    }

    fun setRoadLimit(limitInMps: Double) {
        nativeHandlerThread.post {
            nativeSetRoadLimit(limitInMps)
        }
    }

    fun setSimulationEnabled(enabled: Boolean) {
        nativeHandlerThread.post {
            nativeSetSimulationEnabled(enabled)
        }
    }

    fun setTailgatingTimeDistance(timeInSeconds: Double) {
        nativeHandlerThread.post {
            nativeSetTailgatingTimeDistance(timeInSeconds)
        }
    }

    /**
     * Also called by configurationObserver and during construction with the current configuration
     * value.
     */
    fun setTripEndTimeout(timeoutSeconds: Double) {
        nativeHandlerThread.post {
            nativeSetTripEndTimeout(timeoutSeconds)
        }
    }

    /**
     * Forwarded to nativeSetVehicleLimit, and also driven by vehicleSettingsObserver.
     */
    fun setVehicleSpeedLimit(limitInMs: Double) {
        nativeHandlerThread.post {
            nativeSetVehicleLimit(limitInMs)
        }
    }

    /**
     * JNI bindings resolved in the library loaded by the companion initializer. Calling any of
     * them after nativeDestroy is not guarded here.
     */
    private external fun nativeDestroy()
    private external fun nativeEnableDashcam(enable: Boolean, hasVisionActive: Boolean)
    private external fun nativeEnableTripDetection(enable: Boolean)
    private external fun nativeGetDetectorState(): Int
    private external fun nativeGetDeveloperMode(): Boolean
    private external fun nativeGetTripDrivenDistance(): Double
    private external fun nativeGetTripState(): Int
    private external fun nativeInit(platformInterface: Any, drivingInterface: Any)
    private external fun nativeInputAccData(timestamp: Double, x: Double, y: Double, z: Double)
    private external fun nativeInputAltitudeData(timestamp: Double, relativeAltitude: Double, pressure: Double)
    private external fun nativeInputGPSData(timestamp: Double, latitude: Double, longitude: Double, altitude: Double,
                                            horizontalAccuracy: Double, verticalAccuracy: Double, speed: Double, course: Double)
    private external fun nativeInputGyroData(timestamp: Double, x: Double, y: Double, z: Double)
    private external fun nativeInputMotionActivityData(timestamp: Double, stationary: Double, walking: Double, running: Double, automotive: Double, cycling: Double)
    private external fun nativeInputPedometerData(stepsCount: Int, timestamp: Double)
    private external fun nativeGetTripStartTime(): Double
    private external fun nativeIsTripStarted(): Boolean
    private external fun nativeManualEndTrip()
    private external fun nativeManualStartTrip()
    private external fun nativeManualStartTripWithManualEnd()
    private external fun nativeSetDeveloperMode(value: Boolean)
    private external fun nativeSetLoggingLevel(loggingLevel: Int)
    private external fun nativeSetRoadLimit(limit: Double)
    private external fun nativeSetSimulationEnabled(enabled: Boolean)
    private external fun nativeSetTailgatingTimeDistance(value: Double)
    private external fun nativeSetTripEndTimeout(value: Double)
    private external fun nativeSetVehicleLimit(limit: Double)

    companion object {
        private val TAG = "DrivingNative"

        // Runs when the class is first initialised, before any external function can be called.
        init {
            System.loadLibrary(Utils.nativeLibraryName)
        }
    }
}
