/*
 * Wraps the Google Play services location APIs. Companion helpers parse the Intents that location,
 * activity-transition, activity-recognition and geofence PendingIntents deliver, and they start or
 * stop activity recognition. An instance builds a GoogleApiClient whose connection callbacks pass
 * through GoogleApiListener to the supplied ApiConnectionListener, and it also builds
 * fused-location and geofencing clients. Callers connect, check location settings from an
 * Activity, and then request location updates or a ring of exit geofences around a location. Each
 * of these is delivered to a PendingIntent the caller owns, and that same PendingIntent must be
 * passed to the matching remove or stop call to end the delivery.
 */
package com.brilabex.driving.mobile_services

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle

import androidx.annotation.RequiresPermission

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.sensors.LocationSensor
import com.brilabex.driving.utils.millisToSec

@Suppress("MemberVisibilityCanBePrivate")
class MobileServicesWrapper(context: Context, val connectionListener: ApiConnectionListener) {

    companion object {

        const val PACKAGE_NAME = "com.google.android.gms"

        // No permission check is performed here.
        fun hasRequiredPermissions(context: Context): Boolean {
            return true
        }

        /**
         * Gives true only when the availability check returns SUCCESS; any other status gives
         * false.
         */
        fun isAvailable(context: Context): Boolean {
            val instance = GoogleApiAvailability.getInstance()
            return instance != null && instance.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }

        /**
         * Returns the locations batched in a fused-location update Intent, or null when the Intent
         * carries no LocationResult. A result that is present may still hold an empty list.
         */
        fun getLocations(intent: Intent): List<Location>? {
            if (LocationResult.hasResult(intent)) {
                LocationResult.extractResult(intent)?.let {
                    return it.locations
                }
            }

            return null
        }

        /**
         * Only the newest transition event decides the answer, so an Intent holding an IN_VEHICLE
         * enter followed by any other event returns false. An Intent with no transition result or
         * no events also returns false.
         */
        fun isActivityInVehicleEnteredResult(intent: Intent): Boolean {
            if (ActivityTransitionResult.hasResult(intent)) {
                ActivityTransitionResult.extractResult(intent)?.let {
                    val transitionEvents = it.transitionEvents
                    if (!transitionEvents.isEmpty()) {
                        val latest = transitionEvents[transitionEvents.lastIndex]
                        return latest.activityType == DetectedActivity.IN_VEHICLE &&
                                latest.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
                    }
                }
            }

            return false
        }

        /**
         * Converts a recognition Intent into a MotionActivityResult. The result time goes from
         * milliseconds to seconds through millisToSec, and each following field holds the
         * confidence the API reports for one DetectedActivity type, in the data class's
         * constructor order. Returns null when the Intent carries no recognition result.
         */
        fun getMotionActivityResult(intent: Intent): MotionActivityResult? {
            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult.extractResult(intent)?.let {
                    return MotionActivityResult(
                        it.time.millisToSec(),
                        it.getActivityConfidence(DetectedActivity.IN_VEHICLE),
                        it.getActivityConfidence(DetectedActivity.ON_BICYCLE),
                        it.getActivityConfidence(DetectedActivity.ON_FOOT),
                        it.getActivityConfidence(DetectedActivity.RUNNING),
                        it.getActivityConfidence(DetectedActivity.STILL),
                        it.getActivityConfidence(DetectedActivity.TILTING),
                        it.getActivityConfidence(DetectedActivity.WALKING),
                        it.getActivityConfidence(DetectedActivity.UNKNOWN)
                    )
                }
            }

            return null
        }

        fun getGeofenceExitLocation(intent: Intent): Location? {
            // An Intent that yields no geofencing event ends here with null.
            val event = GeofencingEvent.fromIntent(intent) ?: return null
            // Only an error-free EXIT transition yields a location; any other transition falls
            // through to null.
            if (!event.hasError() && event.geofenceTransition == GEOFENCE_TRANSITION_EXIT) {
                return event.triggeringLocation
            }

            // Errors are logged with their code and still return null, so callers get the same
            // answer for an error as for a non-exit event.
            if (event.hasError()) {
                Logger.logW("GEOFENCE -> error: ${event.errorCode}")
            }
            return null
        }

        /**
         * Registers two separate streams: transitions into IN_VEHICLE go to
         * transitionPendingIntent, and periodic full recognition results at about
         * detectionIntervalMillis go to recognitionPendingIntent. The returned Tasks are not
         * observed here, so the caller gets no success or failure signal.
         */
        fun startVehicleActivityRecognition(
            context: Context,
            transitionPendingIntent: PendingIntent,
            recognitionPendingIntent: PendingIntent,
            detectionIntervalMillis: Long
        ) {
            val transitionRecognition = ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()

            val transitionRequest = ActivityTransitionRequest(listOf(transitionRecognition))
            val activityRecognitionClient = ActivityRecognition.getClient(context)

            activityRecognitionClient.requestActivityTransitionUpdates(transitionRequest, transitionPendingIntent)
            activityRecognitionClient.requestActivityUpdates(detectionIntervalMillis, recognitionPendingIntent)
        }

        fun stopActivityRecognition(
            context: Context,
            transitionPendingIntent: PendingIntent,
            recognitionPendingIntent: PendingIntent
        ) {
            val activityRecognitionClient = ActivityRecognition.getClient(context)

            // Updates are removed before each PendingIntent is cancelled, because the removal is
            // matched by that PendingIntent. Both pairs follow this order.
            activityRecognitionClient.removeActivityTransitionUpdates(transitionPendingIntent)
            transitionPendingIntent.cancel()

            activityRecognitionClient.removeActivityUpdates(recognitionPendingIntent)
            recognitionPendingIntent.cancel()
        }
    }

    /**
     * One listener object serves both connection-callback roles of the client below.
     */
    private val googleApiListener = GoogleApiListener()

    /**
     * Only LocationServices is added. connect and disconnect drive this client, and its outcome
     * reaches connectionListener through googleApiListener.
     */
    private var googleApiClient = GoogleApiClient.Builder(context)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(googleApiListener)
        .addOnConnectionFailedListener(googleApiListener)
        .build()

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)

    /**
     * Asks for updates about every 1000 ms at the highest accuracy; used for HighAccuracy
     * requests.
     */
    private val locationRequestHighAccuracy = LocationRequest().apply {
        interval = 1000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Asks for updates about every 10000 ms, never faster than every 2000 ms, and only after at
     * least 5 metres of movement; used for BalancedPower requests.
     */
    private val locationRequestBalancedPower = LocationRequest().apply {
        interval = 10000
        fastestInterval = 2000
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        smallestDisplacement = 5f
    }

    /**
     * Checks device settings against both request profiles at once, so success means the settings
     * fit the high-accuracy profile as well. resultCallback gets true on success and false on any
     * failure, including when a resolution dialog is started. The user's choice in that dialog
     * comes back separately as the Activity's result for request code 1097.
     */
    fun checkLocationSettings(activity: Activity, resultCallback: (Boolean) -> Unit) {
        val builder = LocationSettingsRequest.Builder()
        for (locationRequest in arrayOf(locationRequestHighAccuracy, locationRequestBalancedPower)) {
            builder.addLocationRequest(locationRequest)
        }

        // setAlwaysShow(true) marks location as required for the dialog shown on resolution.
        val settingsRequest = builder.setAlwaysShow(true).build()
        val settingsClient = LocationServices.getSettingsClient(activity)
        val task = settingsClient.checkLocationSettings(settingsRequest)

        task.addOnSuccessListener {
            resultCallback.invoke(true)
        }

        task.addOnFailureListener { ex ->
            if (ex is ResolvableApiException) {
                ex.startResolutionForResult(activity, 1097)
            }

            resultCallback.invoke(false)
        }
    }

    /**
     * Adds eight circular exit geofences centred on bestLocation, with events delivered to
     * pendingIntent. If addGeofences yields null, no listener is attached and resultCallback is
     * never invoked.
     */
    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun createGeofences(bestLocation: Location, pendingIntent: PendingIntent, resultCallback: (Boolean) -> Unit) {
        // With INITIAL_TRIGGER_EXIT, a geofence the device is already outside of when it is added
        // fires an exit at once.
        val geofencingRequestBuilder = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)

        // A single counter runs across both loops so that each of the eight geofences gets a
        // distinct request id.
        var index = 0
        // Inner ring: i from 0 to 4 gives radii of 100, 150, 200, 250 and 300 metres, with ids
        // ending .0 to .4.
        for (i in 0 until 5) {
            val radius = 100.0f + 50.0f * i
            geofencingRequestBuilder.addGeofence(createSingleGeofence(bestLocation, radius, index++))
        }

        // Outer ring: i continues from 5 to 7, giving 500 + 1000 * 5 = 5500, then 6500 and 7500
        // metres, with ids .5 to .7.
        for (i in 5 until 8) {
            val radius = 500.0f + 1000.0f * i
            geofencingRequestBuilder.addGeofence(createSingleGeofence(bestLocation, radius, index++))
        }

        geofencingClient.addGeofences(geofencingRequestBuilder.build(), pendingIntent)?.apply {
            addOnSuccessListener {
                resultCallback.invoke(true)
            }
            addOnFailureListener { exception ->
                val reason = exception.message ?: "<empty>"
                Logger.logD("GEOFENCE -> adding failed! Error: $reason")
                resultCallback.invoke(false)
            }
        }
    }

    fun isConnected() = googleApiClient.isConnected

    /**
     * The connection result arrives later through GoogleApiListener, so isConnected can still be
     * false right after this returns.
     */
    fun connect() {
        googleApiClient.connect()
    }

    fun disconnect() {
        googleApiClient.disconnect()
    }

    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun getLastLocation(resultCallback: (Location) -> Unit) {
        fusedLocationClient.lastLocation.addOnCompleteListener {
            if (it.isSuccessful && it.result != null) {
                resultCallback.invoke(it.result!!)
            }
        }
    }

    /**
     * Returns the removal Task so callers can observe when it completes.
     */
    fun removeLocationUpdates(pendingIntent: PendingIntent) = fusedLocationClient.removeLocationUpdates(pendingIntent)

    /**
     * Only failures are logged; on success nothing is reported, and the caller gets no result
     * either way.
     */
    fun removeGeofences(pendingIntent: PendingIntent) {
        geofencingClient.removeGeofences(pendingIntent)?.apply {
            addOnFailureListener { exception ->
                val reason = exception.message ?: "<empty>"
                Logger.logD("Removing geofence failed! Reason: $reason")
            }
        }
    }

    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestLocationUpdates(
        locationRequestType: LocationSensor.LocationRequestType,
        pendingIntent: PendingIntent
    ) {
        // None leaves any updates already registered on pendingIntent running. The other two cases
        // first remove the existing request on the same PendingIntent, so switching between
        // HighAccuracy and BalancedPower leaves pendingIntent with only the newly requested
        // profile.
        when (locationRequestType) {
            LocationSensor.LocationRequestType.None -> {
            }
            LocationSensor.LocationRequestType.HighAccuracy -> {
                fusedLocationClient.removeLocationUpdates(pendingIntent)
                fusedLocationClient.requestLocationUpdates(locationRequestHighAccuracy, pendingIntent)
            }
            LocationSensor.LocationRequestType.BalancedPower -> {
                fusedLocationClient.removeLocationUpdates(pendingIntent)
                fusedLocationClient.requestLocationUpdates(locationRequestBalancedPower, pendingIntent)
            }
        }
    }

    /**
     * Builds one never-expiring circle that reports only exits. The request id
     * DriverBehaviour.Geofence.<index> is what tells the eight geofences apart, and it is distinct
     * for each index.
     */
    private fun createSingleGeofence(location: Location, radius: Float, index: Int): Geofence {
        return Geofence.Builder()
            .setRequestId("DriverBehaviour.Geofence.$index")
            .setCircularRegion(location.latitude, location.longitude, radius)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(GEOFENCE_TRANSITION_EXIT)
            .build()
    }

    /**
     * Declared as an inner class so it can reach connectionListener. Each callback forwards to the
     * matching ApiConnectionListener method and then logs; the Bundle, ConnectionResult and
     * suspend cause are not passed on.
     */
    inner class GoogleApiListener : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        override fun onConnected(bundle: Bundle?) {
            connectionListener.onConnected()
            Logger.logD("Google API connected")
        }

        override fun onConnectionFailed(result: ConnectionResult) {
            connectionListener.onConnectionFailed()
            Logger.logW("Google API connection failed")
        }

        override fun onConnectionSuspended(cause: Int) {
            connectionListener.onConnectionSuspended()
            Logger.logD("Google API suspended")
        }
    }
}
