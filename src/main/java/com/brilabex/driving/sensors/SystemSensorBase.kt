package com.brilabex.driving.sensors

import android.content.Context
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.utils.millisToSec
import com.brilabex.driving.utils.nanosToSec

internal abstract class SystemSensorBase(context: Context, nativeInterface: DrivingNative)
    : SensorBase(context, nativeInterface) {

    /** Reference time [seconds]. Initialized by first sensor event */
    private var referenceTimeSec = -1.0

    /** Sensor event [nanos] to [seconds] hybrid timestamps */
    protected fun correctTime(eventTimestampNanos: Long): Double {
        // Adds the offset fixed by setReferenceTime: a reference of 1000.0 s plus 2_500_000_000 ns
        // gives 1002.5 s.
        return referenceTimeSec + eventTimestampNanos.nanosToSec()
    }

    /** Set reference time, if not already set */
    protected fun setReferenceTime(eventTimestampNanos: Long) {
        // A negative value means unset. The offset is computed only from the first event and kept
        // for the lifetime of this object.
        if (referenceTimeSec < 0) {
            referenceTimeSec = System.currentTimeMillis().millisToSec() - eventTimestampNanos.nanosToSec()
        }
    }
}
