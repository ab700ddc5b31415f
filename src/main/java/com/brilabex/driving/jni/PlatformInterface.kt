/*
 * Bridges the native driving engine to the Android sensors: each sensor wrapper is built with the
 * same nativeInterface, and the methods here start, stop, reconfigure or query them. Most start
 * and stop calls are posted to the main looper through mainHandler, while stop(),
 * startLocationSensor() and disableSensors() act on the calling thread. serviceHandler forwards
 * platform events into the location and activity recognition sensors. The constructor also
 * prepares a "native" folder under the user directory and exposes its path with a trailing
 * separator.
 */
package com.brilabex.driving.jni

import android.content.Context
import android.location.Location
import android.os.Handler
import androidx.annotation.Keep
import com.brilabex.driving.LibSettings
import com.brilabex.driving.LogSeverity
import com.brilabex.driving.data.TripReport
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.mobile_services.MotionActivityResult
import com.brilabex.driving.report.TripReporter
import com.brilabex.driving.sensors.ActivityRecognitionSensor
import com.brilabex.driving.sensors.LocationSensor
import com.brilabex.driving.sensors.MotionSensors
import com.brilabex.driving.sensors.PedometerSensor
import com.brilabex.driving.sensors.PressureSensor
import com.brilabex.driving.serverlogging.ServerLogger
import com.brilabex.driving.utils.FileManager
import com.brilabex.driving.utils.secToMillis
import java.io.File

@Keep
internal class PlatformInterface(val context: Context, nativeInterface: DrivingNative) {

    /**
     * Always ends with the file separator, so callers can append a file name directly.
     */
    val writableStoragePath: String

    private val motionSensors: MotionSensors
    private val pedometerSensor: PedometerSensor
    private val pressureSensor: PressureSensor
    private val locationSensor: LocationSensor
    private val activityRecognitionSensor: ActivityRecognitionSensor
    private val mainHandler: Handler
    private val serverLogger: ServerLogger

    /**
     * Sends each platform callback to the sensor that owns it: vehicle detection, geofence exits
     * and location batches go to locationSensor, and activity results go to
     * activityRecognitionSensor.
     */
    val serviceHandler: ServiceHandler = object : ServiceHandler {
        override fun onActivityInVehicleDetected() {
            locationSensor.onActivityInVehicleDetected()
        }

        override fun onActivityRecognition(motionActivityResult: MotionActivityResult) {
            activityRecognitionSensor.onActivityRecognition(motionActivityResult)
        }

        override fun onGeofenceExit(location: Location) {
            locationSensor.onGeofenceExit(location)
        }

        override fun onLocations(locations: List<Location>) {
            locationSensor.onNewLocations(locations)
        }
    }

    init {
        motionSensors = MotionSensors(context, nativeInterface)
        pedometerSensor = PedometerSensor(context, nativeInterface)
        pressureSensor = PressureSensor(context, nativeInterface)
        locationSensor = LocationSensor.getLocationSensor(context, nativeInterface)
        activityRecognitionSensor = ActivityRecognitionSensor(context, nativeInterface)
        mainHandler = Handler(context.mainLooper)
        serverLogger = ServerLogger(context)

        // mkdirs also creates any missing parent folders; an existing folder is left as it is.
        val writableStorage = File(FileManager.getUserDir(context), "native")
        if (!writableStorage.exists())
            writableStorage.mkdirs()
        // Example: a path "userDir/native" becomes "userDir/native/", and a path that already ends
        // in the separator is kept unchanged.
        writableStoragePath = if (writableStorage.path.endsWith(File.separatorChar)) writableStorage.path else writableStorage.path + File.separatorChar
    }

    /**
     * Disables every sensor first. A request from the user then stops them all; any other caller
     * restarts automatic trip detection, but only when the settings ask to start on reboot.
     */
    fun disableSensors(byUser: Boolean) {
        locationSensor.disable(byUser)
        motionSensors.disable(byUser)
        pedometerSensor.disable(byUser)
        activityRecognitionSensor.disable(byUser)
        pressureSensor.disable(byUser)
        if (byUser)
            stop()
        else {
            val settings = LibSettings(context)
            if (settings.startOnReboot)
                startTripDetectionSensors()
        }
    }

    fun isAccelerometerSupported() = motionSensors.isAccelerometerSupported()

    fun isAltitudeSupported() = pressureSensor.isSupported

    fun isGyroscopeSupported() = motionSensors.isGyroscopeSupported()

    /**
     * Reported as supported only when the sensor is available and the user has not disabled it.
     */
    fun isMotionActivitySupported() = activityRecognitionSensor.isSupported && !activityRecognitionSensor.isDisabledByUser()

    fun isPedometerSupported() = pedometerSensor.isSupported()

    /**
     * The timestamp is converted with secToMillis before it reaches Logger, whose time parameter
     * is in the same milliseconds as Date().time.
     */
    fun log(severity: Int, message: String, timestamp: Double) {
        val logSeverity = LogSeverity.fromInt(severity)
        Logger.log(logSeverity, message, timestamp.secToMillis())
    }

    /**
     * A new TripReporter is created for every report.
     */
    fun sendReport(tripReport: TripReport) {
        val reporter = TripReporter(context)
        reporter.addTrip(tripReport)
    }

    /**
     * Posted to the main looper, so the location request change runs on the main thread whichever
     * thread calls this.
     */
    fun setHighPrecisionGps() {
        mainHandler.post { locationSensor.requestLocationUpdates(LocationSensor.LocationRequestType.HighAccuracy) }
    }

    fun setLowPrecisionGps() {
        mainHandler.post { locationSensor.requestLocationUpdates(LocationSensor.LocationRequestType.BalancedPower) }
    }

    /**
     * Unlike startTripDetectionSensors, this runs on the caller's thread and leaves the automatic
     * trip detection flag untouched.
     */
    fun startLocationSensor() = locationSensor.start()

    fun startSendingAltitudeData() {
        mainHandler.post { pressureSensor.start() }
    }

    fun startSendingMotionActivityData() {
        mainHandler.post { activityRecognitionSensor.start() }
    }

    /**
     * Motion streaming and activity recognition are swapped: activity recognition is stopped while
     * motion data is sent, and stopSendingSensorData switches it back on.
     */
    fun startSendingSensorData() {
        mainHandler.post {
            motionSensors.start()
            activityRecognitionSensor.stop()
        }
    }

    fun startSendingSteps() {
        mainHandler.post { pedometerSensor.start() }
    }

    /**
     * The flag is set before start() inside the same posted block, so the sensor already sees
     * automatic detection when it starts.
     */
    fun startTripDetectionSensors() {
        mainHandler.post {
            locationSensor.isAutomaticTripDetection = true
            locationSensor.start()
        }
    }

    /**
     * Stops all five sensors synchronously on the calling thread, without going through
     * mainHandler.
     */
    fun stop() {
        locationSensor.stop()
        motionSensors.stop()
        pedometerSensor.stop()
        activityRecognitionSensor.stop()
        pressureSensor.stop()
    }

    fun stopSendingAltitudeData() {
        mainHandler.post { pressureSensor.stop() }
    }

    fun stopSendingMotionActivityData() {
        mainHandler.post { activityRecognitionSensor.stop() }
    }

    fun stopSendingSensorData() {
        mainHandler.post {
            motionSensors.stop()
            activityRecognitionSensor.start()
        }
    }

    fun stopSendingSteps() {
        mainHandler.post { pedometerSensor.stop() }
    }
}
