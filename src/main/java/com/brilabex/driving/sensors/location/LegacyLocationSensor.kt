/*
 * Requests platform location updates that are delivered through the service's pending intent. The
 * requested type picks either fine, high-power criteria or coarse, low-power criteria, and
 * stopping removes that registration.
 */
package com.brilabex.driving.sensors.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.LocationManager
import com.brilabex.driving.DrivingService
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.sensors.LocationSensor

/**
 * Wrapper on Android Location API with its own criteria.
 */
internal class LegacyLocationSensor(context: Context, nativeInterface: DrivingNative): LocationSensor(context, nativeInterface) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager /* can be null */

    private val locationUpdatesPendingIntent = DrivingService.getLocationUpdatesPendingIntent(context)

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdatesImpl(type: LocationRequestType): Boolean {
        // Without a location manager service, the method reports success without requesting
        // anything.
        val manager = locationManager ?: return true

        // Dropping the registration for this pending intent first means only the newly chosen type
        // stays active.
        manager.removeUpdates(locationUpdatesPendingIntent)
        // Any other type, such as None, leaves updates removed and still returns true.
        when (type) {
            LocationRequestType.HighAccuracy -> {
                // The minimum interval is 1000 ms and the minimum distance is 1 m. The balanced
                // branch uses 5000 ms and 5 m.
                manager.requestLocationUpdates(1000L,
                        1.0f,
                        highAccuracyCriteria,
                        locationUpdatesPendingIntent)
            }
            LocationRequestType.BalancedPower -> {
                manager.requestLocationUpdates(5000L,
                        5.0f,
                        balancedPowerCriteria,
                        locationUpdatesPendingIntent)
            }
            else -> return true
        }

        return true
    }

    override fun stop() {
        super.stop()
        // After the base stop, this unregisters the pending intent so no further fixes are
        // delivered.
        locationManager?.removeUpdates(locationUpdatesPendingIntent)
    }

    companion object {
        private val highAccuracyCriteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
            powerRequirement = Criteria.POWER_HIGH
        }
        private val balancedPowerCriteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_COARSE
            powerRequirement = Criteria.POWER_LOW
        }
    }
}
