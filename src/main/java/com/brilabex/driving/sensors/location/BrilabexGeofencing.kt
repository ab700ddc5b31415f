package com.brilabex.driving.sensors.location

import android.content.Context
import android.location.Location
import androidx.preference.PreferenceManager

/**
 * Internal simplified geofencing mechanism.
 */
internal class BrilabexGeofencing(private val context: Context) {
    companion object {
        const val PREF_LATITUDE = "BrilabexGeofence.Latitude"
        const val PREF_LONGITUDE = "BrilabexGeofence.Longitude"
        const val PREF_ACCURACY = "BrilabexGeofence.Accuracy"

        const val MIN_EXIT_DISTANCE = 100f
    }

    private var currentGeofence: Location? = null // Use for updating state of currently set geofence

    init {
        loadLastGeofence()
    }

    private fun loadLastGeofence() {
        // Init last geofence
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Coordinates are stored as strings, which keeps the full double value. If either one is
        // missing, no geofence is restored and no exit is reported.
        val lat = prefs.getString(PREF_LATITUDE, null)?.toDouble() ?: return
        val lon = prefs.getString(PREF_LONGITUDE, null)?.toDouble() ?: return
        // A missing accuracy reads as 0, so no tolerance is subtracted for the stored point.
        val acc = prefs.getFloat(PREF_ACCURACY, 0F)

        currentGeofence = Location("").apply {
            latitude = lat
            longitude = lon
            accuracy = acc
        }
    }

    private fun saveGeofenceToPrefs(location: Location) {
        // Save geofence to prefs so geofencing can be resumed even after restarting
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(PREF_LATITUDE, location.latitude.toString())
            .putString(PREF_LONGITUDE, location.longitude.toString())
            .putFloat(PREF_ACCURACY, location.accuracy)
            .apply()
    }

    /**
     * Checks if a location update has exited the set geofence.
     */
    fun checkGeofenceExit(location: Location): Boolean {
        // With no geofence set, an exit is never reported.
        val geofence = currentGeofence ?: return false

        // Distance is reduced by the accuracy of both locations to tolerate position errors
        val distance = location.distanceTo(geofence) - geofence.accuracy - location.accuracy
        // Example: 250 m apart with accuracies 20 and 30 gives 200, an exit. 140 m apart gives 90,
        // which is no exit.
        return distance > MIN_EXIT_DISTANCE
    }

    /**
     * Replaces the in-memory geofence and persists it, so the next instance's init restores it.
     */
    fun setGeofence(location: Location) {
        currentGeofence = location
        saveGeofenceToPrefs(location)
    }
}
