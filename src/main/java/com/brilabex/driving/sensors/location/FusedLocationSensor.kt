package com.brilabex.driving.sensors.location

import android.content.Context
import android.location.Location
import com.brilabex.driving.Configuration
import com.brilabex.driving.DrivingService
import com.brilabex.driving.ObservableConfiguration
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.loggers.GeofenceLogger
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.mobile_services.ApiConnectionListener
import com.brilabex.driving.mobile_services.MobileServicesWrapper
import com.brilabex.driving.sensors.LocationSensor
import com.brilabex.driving.utils.isValid
import com.brilabex.driving.utils.toLogString
import com.brilabex.driving.utils.PermissionsUtils
import java.util.Date

internal class FusedLocationSensor(context: Context, nativeInterface: DrivingNative): LocationSensor(context, nativeInterface), ApiConnectionListener {

    /** Wrapper on Fused Location Provider (FLP) API */
    private val mobileServices = MobileServicesWrapper(context, this)

    private var bestCandidateForGeofence: Location? = null
    private var currentGeofenceLocation: Location? = null

    private var geofenceSearchStartTime = 0L

    private var searchingForGoodGpsForGeofence = false
    private var geofenceWasTriggered = false

    /** PendingIntent passed when adding geofences. */
    private val geofencePendingIntent = DrivingService.getGeofencingPendingIntent(context)

    /** PendingIntent passed when requesting location updates. */
    private var locationUpdatesPendingIntent = DrivingService.getLocationUpdatesPendingIntent(context)

    /**
     * No geofence log is kept in developer mode; every logger call below is null-safe.
     */
    private val geofenceLogger = if (nativeInterface.developerMode) null else GeofenceLogger(context)

    /** Disable geofences, taken from the current configuration */
    private var disableGeofences: Boolean

    private val brilabexGeofencing = BrilabexGeofencing(context)

    init {
        // The current value is read once here; after that the observer keeps it in step with
        // configuration changes.
        disableGeofences = ObservableConfiguration.value?.disableGeofences == true

        ObservableConfiguration.addObserver { _, observable ->
            disableGeofences = (observable as? Configuration)?.disableGeofences == true
        }
    }

    /**
     *  Geofence exit event: request high accuracy location updates and mark the geofence as triggered.
     */
    override fun onGeofenceExit(location: Location) {
        // enable both high accuracy and balanced power location providers
        requestLocationUpdates(LocationRequestType.HighAccuracy, LocationSensor.SWITCH_TO_BALANCED_POWER_DELAY)

        // Makes the next valid location pass shouldCreateGeofence, so a geofence is built around
        // the new position.
        geofenceWasTriggered = true
        geofenceLogger?.logGeofenceExit(location.latitude, location.longitude)
        Logger.logD("GEOFENCE -> exit event: [${location.toLogString()}")
    }

    override fun onNewLocations(locations: List<Location>) {
        super.onNewLocations(locations)

        // Locations are processed from the last entry back to the first, after
        // super.onNewLocations has handled the whole batch.
        for (location in locations.asReversed()) {
            // Invalid locations neither trigger the software geofence nor feed geofence creation.
            if (!location.isValid) {
                Logger.logD("GPS -> Invalid location ${location.toLogString()}")
                continue
            }

            // detect geofence exit from the received locations as well
            if (!searchingForGoodGpsForGeofence && brilabexGeofencing.checkGeofenceExit(location)) {
                // The exit check runs only when no search for a good geofence position is in
                // progress.
                Logger.logD("BrilabexGeofence was triggered: ${location.toLogString()}")
                requestLocationUpdates(LocationRequestType.HighAccuracy, LocationSensor.SWITCH_TO_BALANCED_POWER_DELAY)

                geofenceWasTriggered = true
            }

            // Called for every valid location; nothing happens unless shouldCreateGeofence allows
            // it.
            createGeofenceIfNeeded(location)
        }
    }

    override fun start() {
        locationUpdatesPendingIntent = DrivingService.getLocationUpdatesPendingIntent(context)
        super.start()

        if (mobileServices.isConnected()) {
            initialize()
        } else {
            mobileServices.connect()
        }
    }

    override fun stop() {
        super.stop()

        // Drops a queued retry. The runnable also checks started before acting.
        handler.removeCallbacks(retryCreateGfRunnable)
        removeGeofences()
        mobileServices.removeLocationUpdates(locationUpdatesPendingIntent)

        // Updates are removed before the PendingIntent is cancelled.
        locationUpdatesPendingIntent.cancel()

        if (mobileServices.isConnected()) {
            mobileServices.disconnect()
        }
    }

    override fun onConnected() {
        initialize()
    }

    override fun requestLocationUpdatesImpl(type: LocationSensor.LocationRequestType): Boolean {
        if (mobileServices.isConnected()) {
            // For None nothing is requested, but the call still reports success. A real request
            // clears pendingLocationUpdate because it is issued now.
            if (type != LocationRequestType.None) {
                pendingLocationUpdate = LocationRequestType.None
                mobileServices.requestLocationUpdates(type, locationUpdatesPendingIntent)
            }

            return true
        } else {
            // Returns false because no request was issued while disconnected.
            retryRequestLocationUpdates(type)
            return false
        }
    }

    /**
     * Searching good position for geofence.
     * Returns true when currentGeofenceLocation was set: either the location is accurate enough,
     * or the search timed out and the most accurate candidate found meanwhile is taken.
     */
    fun searchGoodPositionForGeofence(location: Location): Boolean {
        // The comparison is strict, so an accuracy of exactly 70 m starts or continues a search
        // instead.
        if (location.accuracy < MAX_ACCURACY_FOR_GOOD_GEOFENCE) {
            Logger.logD("Found good GPS for geofence", true)
            searchingForGoodGpsForGeofence = false
            currentGeofenceLocation = location
            return true
        } else if (!searchingForGoodGpsForGeofence) { // if no searching GPS for geofence
            Logger.logD("Start searching good GPS for geofence", true)
            searchingForGoodGpsForGeofence = true
            // Wall-clock milliseconds, compared against GOOD_GEOFENCE_SEARCH_TIME (50 s).
            geofenceSearchStartTime = Date().time
            bestCandidateForGeofence = location

        } else {
            // update best candidate for geofence
            val candidate = bestCandidateForGeofence
            // Keeps the most accurate poor location seen during the search.
            if (candidate == null || location.accuracy < candidate.accuracy) {
                bestCandidateForGeofence = location
            }

            // check timeout
            if (Date().time - geofenceSearchStartTime > GOOD_GEOFENCE_SEARCH_TIME) {
                // The timeout is checked only when another poor location arrives. A search started
                // at t ends at the first poor fix after t + 50 s.
                Logger.logD("Finished search for geofence due to timeout. Best candidate: ${bestCandidateForGeofence?.toLogString()}",
                        true)

                currentGeofenceLocation = bestCandidateForGeofence
                bestCandidateForGeofence = null
                searchingForGoodGpsForGeofence = false
                return true
            }
        }
        return false
    }

    /**
     * Creates the geofence object and addes the geofence to the GeofencingClient's monitoring list, using the passed geofence
     * object and a PendingIntent that the system can fire the next time a geofence event occurs.
     */
    fun createGeofenceIfNeeded(location: Location) {
        if (shouldCreateGeofence(location)) {
            val geofenceLocation = currentGeofenceLocation
            // Normally set by searchGoodPositionForGeofence whenever shouldCreateGeofence returns
            // true.
            if (geofenceLocation == null) {
                Logger.logE("Geofence location was not set!")
                return
            }

            // remove any existing geofences before creating a new one
            removeGeofences()

            // Without location permission no geofence is registered, and creation is retried after
            // RETRY_CREATE_GEOFENCE_DELAY.
            if (PermissionsUtils.checkLocationPermission(context)) {
                // A creation attempt happens now, so a queued retry is dropped.
                handler.removeCallbacks(retryCreateGfRunnable)
                Logger.logD("GEOFENCE -> create ${geofenceLocation.toLogString()}", true)

                // create geofence object
                mobileServices.createGeofences(geofenceLocation, geofencePendingIntent) { success ->
                    if (success) {
                        geofenceLogger?.logNewGeofence(geofenceLocation.latitude, geofenceLocation.longitude, GEOFENCE_RADIUS.toDouble())
                    } else {
                        // A failed registration schedules another attempt after
                        // RETRY_CREATE_GEOFENCE_DELAY.
                        retryCreateGeofence()
                    }
                }

                // setup new brilabex geofence to recognize error geofence triggering
                brilabexGeofencing.setGeofence(geofenceLocation)
            } else {
                retryCreateGeofence()
            }
        }
    }

    /**
     * A runnable which is responsible of geofence creation if it was not created before.
     * It is called with delay RETRY_CREATE_GEOFENCE_DELAY after creating a geofence could not be done.
     */
    private val retryCreateGfRunnable = Runnable {
        // Does nothing once the sensor is stopped.
        if (started) {
            removeGeofences()

            val currentLocation = currentGeofenceLocation
            // Reuses the last chosen geofence position when there is one; otherwise it asks for
            // the last known location.
            if (currentLocation != null) {
                createGeofenceIfNeeded(currentLocation)
            } else {
                createGeofenceAtCurrentPosition()
            }
        }
    }

    private fun retryCreateGeofence() {
        // removeCallbacks removes every queued copy of this runnable, including duplicates posted
        // by repeated failures.
        handler.postDelayed(retryCreateGfRunnable, RETRY_CREATE_GEOFENCE_DELAY)
    }

    /**
     * Creates a geofence in the current location.
     */
    private fun createGeofenceAtCurrentPosition() {
        if (PermissionsUtils.checkLocationPermission(context)) {
            mobileServices.getLastLocation { location ->
                createGeofenceIfNeeded(location)
            }
        } else {
            retryCreateGeofence()
        }
    }

    /**
     * We may want to create a new geofence when:
     *  1. for the first time if service started with automatic trip detection
     *  2. there is active geofence (currentGeofenceLocation != null) and
     *      - we are searching for good position [searchingForGoodGpsForGeofence == true]
     *      - the last geofence was triggered and we need to create the new one [geofenceWasTriggered == true]
     */
    private fun shouldCreateGeofence(location: Location): Boolean {
        // Geofences are built only with automatic trip detection, when configuration does not
        // disable them, and from a valid location.
        if (isAutomaticTripDetection && !disableGeofences && location.isValid) {
            if (currentGeofenceLocation == null || searchingForGoodGpsForGeofence || geofenceWasTriggered) {
                // Cleared before the search. If the search returns false,
                // searchingForGoodGpsForGeofence stays set, so later locations keep entering.
                geofenceWasTriggered = false
                return searchGoodPositionForGeofence(location)
            }
        }
        return false
    }

    /** remove geofence from the monitoring list */
    private fun removeGeofences() {
        mobileServices.removeGeofences(geofencePendingIntent)
    }

    fun initialize() {
        /*
            request the pending location updates, or high accuracy updates
            with a timeout for switching to balanced power
         */
        val requestType = if (pendingLocationUpdate != LocationRequestType.None) pendingLocationUpdate to locationRequestTimeout
                          else                         LocationRequestType.HighAccuracy to LocationSensor.SWITCH_TO_BALANCED_POWER_DELAY
        // A request queued before connection is issued with its own timeout. Otherwise high
        // accuracy is used, switching to balanced power after the delay.
        requestLocationUpdates(requestType.first, requestType.second)

        // create geofence in the current position if needed.
        createGeofenceAtCurrentPosition()
    }

    companion object {
        /** Request ID of the geofence */
        const val GEOFENCE_REQUEST_ID = "DriverBehaviour.Geofence"

        /**
         * The radius of the geofence.
         */
        const val GEOFENCE_RADIUS = 100.0

        /**
         * Locations with better accuracy are good enough for a geofence.
         */
        const val MAX_ACCURACY_FOR_GOOD_GEOFENCE = 70.0f

        /**
         * 30 seconds, in milliseconds.
         */
        const val RETRY_CREATE_GEOFENCE_DELAY = 30_000L

        /** Displacement between current location and where the last geofence was created */
        const val NEW_GEOFENCE_DISPLACEMENT = 200f

        /** Maximum time spent searching for a good geofence position */
        const val GOOD_GEOFENCE_SEARCH_TIME = 50_000
    }
}
