/*
 * Checks and requests location and activity-recognition permissions, then checks location settings
 * through mobile services. ensurePermissions is the entry point: it skips finishing or destroyed
 * activities, requests any missing permissions and connects a MobileServicesWrapper with this
 * object as listener. onConnected then runs the settings check and disconnects once its callback
 * fires.
 */
package com.brilabex.driving.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brilabex.driving.mobile_services.ApiConnectionListener
import com.brilabex.driving.mobile_services.MobileServicesWrapper

class PermissionsUtils(val activity: Activity) : ApiConnectionListener {

    companion object {
        /**
         * Activity recognition is a runtime permission only from Android 10 (Q), so earlier
         * versions count it as granted.
         */
        private fun checkActivityRecognitionPermission(context: Context): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return true
            }
            val checkActivityRecognition = ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)

            return checkActivityRecognition == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Only ACCESS_FINE_LOCATION is checked here; background location is not part of this
         * result.
         */
        fun checkLocationPermission(context: Context): Boolean {
            val checkCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

            return checkCoarse == PackageManager.PERMISSION_GRANTED
        }

        fun checkPermissions(context: Context): Boolean {
            return checkLocationPermission(context) && checkActivityRecognitionPermission(context)
        }
    }

    private var gmsWrapper: MobileServicesWrapper? = null

    private fun requestPermissions() {
        // API 29 asks for background location along with the other two. Above 29 it is left out of
        // this request. Below 29 only fine location is asked, matching
        // checkActivityRecognitionPermission.
        val permissions = when {
            Build.VERSION.SDK_INT == 29 -> {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
            }
            Build.VERSION.SDK_INT > 29 -> {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
            }
            else -> {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        // The result is delivered to the activity's onRequestPermissionsResult with this request
        // code.
        ActivityCompat.requestPermissions(activity, permissions, 1098)
    }

    fun ensurePermissions() {
        if (activity.isFinishing) return
        if (activity.isDestroyed) {
            return
        }
        if (!checkPermissions(activity)) {
            requestPermissions()
        }
        // Runs even when a permission request was just shown, so the settings check does not wait
        // for the user's answer.
        if (Utils.isMobileServicesAvailable(activity)) {
            gmsWrapper = MobileServicesWrapper(activity, this).apply {
                connect()
            }
        }
    }

    /**
     * Called by the wrapper after connect(); the callback disconnects that same wrapper once the
     * settings check reports back.
     */
    override fun onConnected() {
        gmsWrapper?.checkLocationSettings(activity, resultCallback = {
            gmsWrapper?.disconnect()
        })
    }

}
