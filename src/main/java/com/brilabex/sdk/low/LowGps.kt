/*
 * Keeps one location manager and one orientation manager alive across start/stop cycles, creating
 * them lazily once the shared BrilabexContext is available. The started flag is shared between
 * startUpdate, its asynchronous init callback and stopUpdate, so a stop issued before the context
 * arrives cancels the pending start.
 */
package com.brilabex.sdk.low

import androidx.annotation.Keep
import com.brilabex.sdk.context.CoreInitException
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.low.gps.GpsLocationManager
import com.brilabex.sdk.low.gps.OrientationManager

@Suppress("unused")
object LowGps {
    private var locationManager: GpsLocationManager? = null
    private var orientationManager: OrientationManager? = null
    private var started = false

    @Keep
    fun notifyPermissionGranted() {
        // On the first call no manager exists yet, so only startUpdate runs and the manager is
        // created inside its callback.
        locationManager?.onPermissionGranted()
        startUpdate()
    }

    @Keep
    @JvmStatic
    private fun startUpdate() {
        started = true
        BrilabexContext.getInstance(object : BrilabexContext.OnInitCallback {
            override fun onInstance(brilabexContext: BrilabexContext) {
                // Rechecked because stopUpdate may have cleared started before this callback ran;
                // then nothing is created or started.
                if (started) {
                    val context = brilabexContext.context

                    if (locationManager == null) {
                        locationManager = GpsLocationManager.createLocationManager(context, object : GpsLocationManager.ManagerSwitchListener {
                            // The outgoing manager is stopped before being replaced, so only one
                            // manager delivers updates at a time.
                            override fun onManagerSwitch(newManager: GpsLocationManager) {
                                locationManager?.stopLocationUpdate()
                                locationManager = newManager
                                locationManager?.startLocationUpdate()
                            }
                        })
                    }
                    if (orientationManager == null) {
                        orientationManager = OrientationManager(context)
                    }

                    // Runs on every startUpdate, including repeat calls where both managers
                    // already exist.
                    locationManager?.startLocationUpdate()
                    orientationManager?.start()
                }
            }

            override fun onError(error: CoreInitException) {
                // do nothing
            }
        })
    }

    @Keep
    @JvmStatic
    private fun stopUpdate() {
        // Cleared first so a still-pending init callback sees false and does not restart updates.
        started = false
        locationManager?.stopLocationUpdate()
        orientationManager?.stop()
    }

}
