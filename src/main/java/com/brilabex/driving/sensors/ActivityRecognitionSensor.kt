/*
 * Drives vehicle activity recognition through MobileServicesWrapper, using two PendingIntents
 * obtained from DrivingService, and feeds each recognition result into the native interface as
 * fractions. Support is fixed at construction. The user's disable flag follows configuration
 * changes through an observer that stops recognition when the flag is switched on. start runs only
 * when the sensor is supported and neither disable flag is set, while stop passes the intents of
 * the latest start, or those made at construction.
 */
package com.brilabex.driving.sensors

import android.app.PendingIntent
import android.content.Context

import com.brilabex.driving.Configuration
import com.brilabex.driving.DrivingService
import com.brilabex.driving.ObservableConfiguration
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.mobile_services.MobileServicesWrapper
import com.brilabex.driving.mobile_services.MotionActivityResult
import com.brilabex.driving.utils.Utils

class ActivityRecognitionSensor(context: Context, nativeInterface: DrivingNative) :
    SensorBase(context, nativeInterface) {
    companion object {
        const val DETECTION_INTERVAL_MILLIS = 3000L
    }

    /**
     * Created here too, so stop() has intents to pass even if start() never ran.
     */
    private var transitionPendingIntent: PendingIntent =
        DrivingService.getActivityTransitionPendingIntent(
            context
        )
    private var recognitionPendingIntent: PendingIntent =
        DrivingService.getActivityRecognitionPendingIntent(
            context
        )

    val isSupported: Boolean
    private var isDisabledByUser: Boolean

    init {
        isSupported = Utils.isMobileServicesAvailable(context)
        // The current observed configuration wins; when none is set yet, the value stored in
        // preferences is used.
        isDisabledByUser = ObservableConfiguration.value?.disableMotionActivity
            ?: Configuration.createFromPrefs(
                context
            ).disableMotionActivity

        if (!isSupported) {
            Logger.logD("ActivityRecognitionSensor is not supported")
        }

        // Only disabling acts here; turning the flag back off does not restart recognition until
        // start() is called again.
        ObservableConfiguration.addObserver { _, sender ->
            isDisabledByUser = (sender as Configuration).disableMotionActivity
            if (isDisabledByUser) {
                stop()
            }
        }
    }

    fun isDisabledByUser(): Boolean {
        return isDisabledByUser
    }

    fun onActivityRecognition(motionActivityResult: MotionActivityResult) {
        if (isSupported) {
            val timeSinceBootInSec = motionActivityResult.timeInSec
            // Results are forwarded only while the sensor is supported; each value is divided by
            // 100, so a vehicle value of 75 arrives as 0.75.
            nativeInterface.inputMotionActivityData(
                timeSinceBootInSec,
                motionActivityResult.still / 100.0,
                motionActivityResult.walking / 100.0,
                motionActivityResult.running / 100.0,
                motionActivityResult.vehicle / 100.0,
                motionActivityResult.bicycle / 100.0
            )
        }
    }

    override fun start() {
        if (isSupported && !isDisabled && !isDisabledByUser) {
            // stop() cancels the pending intents, so each start takes new ones.
            transitionPendingIntent = DrivingService.getActivityTransitionPendingIntent(context)
            recognitionPendingIntent = DrivingService.getActivityRecognitionPendingIntent(context)
            MobileServicesWrapper.startVehicleActivityRecognition(
                context,
                transitionPendingIntent,
                recognitionPendingIntent,
                DETECTION_INTERVAL_MILLIS
            )
        }
    }

    /**
     * No disable flags are checked, so the configuration observer can call this right after
     * setting isDisabledByUser.
     */
    override fun stop() {
        if (isSupported) {
            MobileServicesWrapper.stopActivityRecognition(
                context,
                transitionPendingIntent,
                recognitionPendingIntent
            )
        }
    }
}
