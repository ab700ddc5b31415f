package com.brilabex.driving.sensors

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.loggers.Logger

internal class PressureSensor(context: Context, nativeInterface: DrivingNative)
    : SystemSensorBase(context, nativeInterface), SensorEventListener {

    /**
     * Start and stop do nothing when the barometer feature is absent, even if a pressure sensor
     * object exists.
     */
    val isSupported = context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    /**
     * Null when there is no sensor manager or no pressure sensor; start and stop then return
     * before touching the listener.
     */
    private val pressureSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PRESSURE)

    /* variable for storing first read altitude (for calculating relative changes of the device's altitude) */
    private var firstAltitude: Float? = null

    init {
        if (!isSupported) {
            Logger.logD("Pressure sensor is not supported")
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        // Must run before correctTime, so the first event fixes the wall-clock offset used for
        // every later timestamp.
        setReferenceTime(event.timestamp)

        /*
         * The altitude computed from the pressure against the standard atmosphere is only an approximation,
         * so only the change relative to the first reading is reported.
         */
        val pressure = event.values[0]
        /* calculate the altitude from pressure value using SensorManager.PRESSURE_STANDARD_ATMOSPHERE as reference */
        val altitudeRaw = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure)
        /* Pressure altitude range is low, so we can convert float to double without precision error */
        val altitudeAccuracy = pressure * 0.1

        /* Calculate altitude change. If it is the first reading there is no relative change. Otherwise calculate relative change */
        val firstAltitude = firstAltitude
        // The first reading after construction reports 0 and becomes the baseline. Later readings
        // report the difference: baseline 120.0 m and raw 123.5 m gives 3.5. Stop never clears the
        // baseline, so it carries over to a later start.
        if (firstAltitude == null) {
            val relativeAltitude = 0.0
            nativeInterface.inputAltitudeData(correctTime(event.timestamp), relativeAltitude, altitudeAccuracy)

            this.firstAltitude = altitudeRaw
        } else {
            val relativeAltitude = (altitudeRaw - firstAltitude).toDouble()
            nativeInterface.inputAltitudeData(correctTime(event.timestamp), relativeAltitude, altitudeAccuracy)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun start() {
        if (isDisabled) return

        if (isSupported) {
            val nativeHandlerThread = nativeInterface.nativeHandlerThread
            // Registration happens only while the native handler thread is running. Events are
            // then delivered through its handler.
            synchronized(nativeHandlerThread) {
                if (!nativeHandlerThread.isRunning) {
                    return
                }

                pressureSensor ?: return
                // The rate is a sampling period in microseconds and is only a hint, so events may
                // arrive more or less often.
                sensorManager?.registerListener(this, pressureSensor, SENSOR_DELAY_1_SEC, nativeHandlerThread.handler)
            }
        }
    }

    override fun stop() {
        if (isSupported) {
            pressureSensor ?: return
            // Unregisters this listener from every sensor it was registered for on this manager.
            sensorManager?.unregisterListener(this)
        }
    }

    companion object {
        /**
         * 1_000_000 microseconds is one second.
         */
        const val SENSOR_DELAY_1_SEC = 1_000_000
    }
}
