/*
 * Defines the start/stop contract shared by sensors, plus a disabled flag that any caller can set
 * but only subclasses can read.
 */
package com.brilabex.driving.sensors

import android.content.Context
import com.brilabex.driving.jni.DrivingNative

abstract class SensorBase(protected val context: Context, protected val nativeInterface: DrivingNative) {

    protected var isDisabled: Boolean = false
        private set

    abstract fun start()

    abstract fun stop()

    fun disable(isDisabled: Boolean) {
        this.isDisabled = isDisabled
    }
}
