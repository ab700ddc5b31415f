/*
 * Sends step-counter readings to the native driving engine, registering on the native handler
 * thread's handler in start and unregistering in stop.
 */
package com.brilabex.driving.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.brilabex.driving.jni.DrivingNative

internal class PedometerSensor(context: Context, nativeInterface: DrivingNative) : SensorBase(context, nativeInterface), SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            ?: throw NullPointerException("null cannot be cast to non-null type android.hardware.SensorManager")
    private val pedometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)

    fun isSupported(): Boolean = pedometer != null

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        // The first value is the step counter total; it is sent with the current wall-clock time
        // in seconds, not the event timestamp.
        event?.values?.get(0)?.also {
            nativeInterface.inputPedometerData(it.toInt(), System.currentTimeMillis() / 1000.0)
        }
    }

    override fun start() {
        if (isDisabled) return
        nativeInterface.nativeHandlerThread.let { thread ->
            synchronized(thread) {
                // Registration is skipped when the handler thread is not running, leaving the
                // sensor silent until start is called again.
                if (thread.isRunning) {
                    pedometer?.also {
                        sensorManager.registerListener(this@PedometerSensor, it, SENSOR_DELAY, thread.handler)
                    }
                }
            }
        }
    }

    override fun stop() {
        sensorManager.unregisterListener(this@PedometerSensor)
    }

    companion object {
        /**
         * Sampling period hint in microseconds passed to registerListener.
         */
        const val SENSOR_DELAY = 3000000
    }
}
