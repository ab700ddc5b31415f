/*
 * Streams accelerometer and gyroscope readings into the native driving engine. start registers
 * this listener on the native handler thread's handler, synchronized on that thread, and acquires
 * a partial wake lock; stop unregisters and releases it under the same lock. Each event passes its
 * timestamp to setReferenceTime and is sent with the result of correctTime; accelerometer values
 * are converted to g and negated, gyroscope values are sent as delivered. A gyroscope that
 * Utils.isVirtualGyroscope flags is never registered and counts as unsupported.
 */
package com.brilabex.driving.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.utils.Utils

internal class MotionSensors(context: Context, nativeInterface: DrivingNative) : SystemSensorBase(context, nativeInterface), SensorEventListener {

    /**
     * A missing sensor service throws at construction rather than later.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            ?: throw NullPointerException("null cannot be cast to non-null type android.hardware.SensorManager")
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val gyro: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    private val wakeLock: PowerManager.WakeLock = (context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            ?: throw NullPointerException("null cannot be cast to non-null type android.os.PowerManager"))
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG)

    /**
     * False when there is no gyroscope.
     */
    private val isVirtualGyro = gyro?.let { Utils.isVirtualGyroscope(it) } == true

    fun isAccelerometerSupported(): Boolean = accelerometer != null

    fun isGyroscopeSupported(): Boolean = gyro != null && !isVirtualGyro

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        // The return inside let leaves onSensorChanged, dropping events without values.
        event?.values.let { values: FloatArray? ->
            if (event == null || values == null) return

            setReferenceTime(event.timestamp)

            // Events from any other sensor are ignored.
            when (event.sensor) {
                accelerometer -> {
                    // Each axis is scaled from m/s² to g and negated; 9.81 m/s² becomes about
                    // -1.0.
                    values.map { value -> value * MPS2_TO_G * -1.0f }.toFloatArray().also { accValues ->
                        nativeInterface.inputAccData(
                                correctTime(event.timestamp),
                                accValues[0].toDouble(),
                                accValues[1].toDouble(),
                                accValues[2].toDouble()
                        )
                    }
                }
                gyro -> {
                    nativeInterface.inputGyroData(
                            correctTime(event.timestamp),
                            values[0].toDouble(),
                            values[1].toDouble(),
                            values[2].toDouble()
                    )
                }
            }
        }
    }

    override fun start() {
        if (isDisabled) return
        nativeInterface.nativeHandlerThread.let { thread ->
            synchronized(thread) {
                // Listeners are added only while the thread runs, since its handler delivers the
                // callbacks; the wake lock is taken either way.
                if (thread.isRunning) {
                    accelerometer?.also {
                        sensorManager.registerListener(this@MotionSensors, it, SENSOR_DELAY_51HZ, thread.handler)
                    }

                    gyro?.also {
                        if (!isVirtualGyro) {
                            sensorManager.registerListener(this@MotionSensors, it, SENSOR_DELAY_51HZ, thread.handler)
                        }
                    }
                }
                // Timed acquire in milliseconds, so the system releases the lock after it even if
                // stop is never called.
                wakeLock.acquire(90000000)
            }
        }
    }

    override fun stop() {
        // synchronize with the NativeHandlerThread while stopping
        nativeInterface.nativeHandlerThread.let { thread ->
            synchronized(thread) {
                sensorManager.unregisterListener(this@MotionSensors)
                if (wakeLock.isHeld) wakeLock.release()
            }
        }
    }

    companion object {
        /**
         * Sampling period in microseconds passed to registerListener.
         */
        const val SENSOR_DELAY_51HZ = 19608
        const val WAKE_LOCK_TAG = "Driving:MotionSensors"
        const val WAKE_LOCK_TIMEOUT = 1000L * 60 * 1500
        const val MPS2_TO_G = 0.101972f
    }
}
