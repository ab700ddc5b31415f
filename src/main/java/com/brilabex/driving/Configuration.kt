/*
 * Holds an immutable set of trip-detection and upload settings, built through Builder and kept in
 * a private SharedPreferences file. saveToPrefs writes every field and then publishes the instance
 * to ObservableConfiguration. createFromPrefs starts from the Builder defaults and overrides only
 * the keys that are present, so settings never saved keep their defaults. Double fields are stored
 * as floats, so they can lose precision on a round trip.
 */
package com.brilabex.driving

import android.content.Context

/**
 * The constructor is private, so an instance can only come from Builder.build(), either directly
 * or through createFromPrefs.
 */
class Configuration private constructor(
    val sendOnMobileData: Boolean,
    val sendInRoaming: Boolean,
    val disableGeofences: Boolean,
    val dontUploadTrips: Boolean,
    val tripEndTimeout: Double,
    val drivingServerUrl: String?,
    val disableMotionActivity: Boolean,
    val disableTripDetectionInLowPowerMode: Boolean,
    val disableTripDetectionIfBatteryIsLowerThan: Double
) {

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so
     * ObservableConfiguration is set before the disk write is known to be done. A null
     * drivingServerUrl passed to putString removes that key, so reloading yields null again.
     */
    internal fun saveToPrefs(context: Context) {
        context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(PREF_SEND_DATA_ON_MOBILE, sendOnMobileData)
            .putBoolean(PREF_SEND_DATA_IN_ROAMING, sendInRoaming)
            .putBoolean(PREF_DISABLE_GEOFENCES, disableGeofences)
            .putBoolean(PREF_DONT_UPLOAD_TRIPS, dontUploadTrips)
            .putFloat(PREF_TRIP_END_TIMEOUT, tripEndTimeout.toFloat())
            .putString(PREF_DRIVING_SERVER_URL, drivingServerUrl)
            .putBoolean(PREF_DISABLE_MOTION_ACTIVITY, disableMotionActivity)
            .putBoolean(PREF_DISABLE_TRIP_DETECTION_LOW_POWER_MODE, disableTripDetectionInLowPowerMode)
            .putFloat(PREF_DISABLE_TRIP_DETECTION_BATTERY_LOWER_THAN, disableTripDetectionIfBatteryIsLowerThan.toFloat())
            .apply()
        ObservableConfiguration.value = this
    }

    class Builder {
        private var sendOnMobileData: Boolean = true
        private var sendInRoaming: Boolean = false
        private var disableGeofences: Boolean = false
        private var dontUploadTrips: Boolean = false
        /**
         * The value is in seconds, per the setter's comment: 1200 s is 20 minutes.
         */
        private var tripEndTimeout: Double = 1200.0
        private var drivingServerUrl: String? = null
        private var disableMotionActivity: Boolean = false
        private var disableTripDetectionInLowPowerMode: Boolean = false
        private var disableTripDetectionIfBatteryIsLowerThan: Double = 0.0

        /**
         * Copies all nine fields directly, skipping the positive check that tripEndTimeout()
         * applies.
         */
        fun configuration(configuration: Configuration) = this.apply {
            sendOnMobileData = configuration.sendOnMobileData
            sendInRoaming = configuration.sendInRoaming
            disableGeofences = configuration.disableGeofences
            dontUploadTrips = configuration.dontUploadTrips
            tripEndTimeout = configuration.tripEndTimeout
            drivingServerUrl = configuration.drivingServerUrl
            disableMotionActivity = configuration.disableMotionActivity
            disableTripDetectionInLowPowerMode = configuration.disableTripDetectionInLowPowerMode
            disableTripDetectionIfBatteryIsLowerThan = configuration.disableTripDetectionIfBatteryIsLowerThan
        }

        /*  Default value: true */
        fun sendOnMobileData(sendOnMobileData: Boolean) = this.apply { this.sendOnMobileData = sendOnMobileData }

        /*  Default value: false */
        fun sendInRoaming(sendInRoaming: Boolean) = this.apply { this.sendInRoaming = sendInRoaming }

        /*  Default value: false (Geofences are enabled) */
        fun disableGeofences(disableGeofences: Boolean) = this.apply { this.disableGeofences = disableGeofences }

        /*  Default value: false */
        fun dontUploadTrips(dontUploadTrips: Boolean) = this.apply { this.dontUploadTrips = dontUploadTrips }

        /*  Default value: 1200 (20min) */
        fun tripEndTimeout(tripEndTimeout: Double): Builder {
            // require throws IllegalArgumentException for 0 or any negative value, and the field
            // is left unchanged.
            require(tripEndTimeout > 0) { "timeout must be greater than 0" }
            return this.apply {this.tripEndTimeout = tripEndTimeout}
        }

        /*  Default value: null */
        fun drivingServerUrl(drivingServerUrl: String?) = this.apply { this.drivingServerUrl = drivingServerUrl }

        /*  Default value: false (Motion activity is used) */
        fun disableMotionActivity(disableMotionActivity: Boolean) = this.apply { this.disableMotionActivity = disableMotionActivity }

        /*  Default value: false (Trip detection active in low power mode) */
        fun disableTripDetectionInLowPowerMode(disableTripDetectionInLowPowerMode: Boolean) = this.apply {
            this.disableTripDetectionInLowPowerMode = disableTripDetectionInLowPowerMode
        }

        /*  Default value: 0 (Trip detection active regardless the battery level) */
        fun disableTripDetectionIfBatteryIsLowerThan(disableTripDetectionIfBatteryIsLowerThan: Double) = this.apply {
            this.disableTripDetectionIfBatteryIsLowerThan = disableTripDetectionIfBatteryIsLowerThan
        }

        /**
         * No further validation happens here; an unset field keeps its default from the
         * declarations above.
         */
        fun build(): Configuration {
            return Configuration(
                sendOnMobileData,
                sendInRoaming,
                disableGeofences,
                dontUploadTrips,
                tripEndTimeout,
                drivingServerUrl,
                disableMotionActivity,
                disableTripDetectionInLowPowerMode,
                disableTripDetectionIfBatteryIsLowerThan
            )
        }
    }

    companion object {

        private const val SHARED_PREFS_NAME = "Configuration"
        private const val PREF_SEND_DATA_ON_MOBILE = "SendDataOnMobile"
        private const val PREF_SEND_DATA_IN_ROAMING = "SendDataInRoaming"
        private const val PREF_DISABLE_GEOFENCES = "DisableGeofences"
        private const val PREF_DONT_UPLOAD_TRIPS = "DontUploadTrips"
        private const val PREF_TRIP_END_TIMEOUT = "TripEndTimeout"
        private const val PREF_DRIVING_SERVER_URL = "DrivingServerURL"
        private const val PREF_DISABLE_MOTION_ACTIVITY = "DisableMotionActivity"
        private const val PREF_DISABLE_TRIP_DETECTION_LOW_POWER_MODE = "DisableTripDetectionLowPowerMode"
        private const val PREF_DISABLE_TRIP_DETECTION_BATTERY_LOWER_THAN = "DisableTripDetectionBatteryLowerThan"

        /**
         * Values are routed through the Builder setters, so they pass the same checks as user
         * input.
         */
        internal fun createFromPrefs(context: Context): Configuration = Builder().apply {
            context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).apply {
                if (contains(PREF_SEND_DATA_ON_MOBILE)) sendOnMobileData(getBoolean(PREF_SEND_DATA_ON_MOBILE, true))
                if (contains(PREF_SEND_DATA_IN_ROAMING)) sendInRoaming(getBoolean(PREF_SEND_DATA_IN_ROAMING, false))
                if (contains(PREF_DISABLE_GEOFENCES)) disableGeofences(getBoolean(PREF_DISABLE_GEOFENCES, false))
                if (contains(PREF_DONT_UPLOAD_TRIPS)) dontUploadTrips(getBoolean(PREF_DONT_UPLOAD_TRIPS, false))
                // contains() guards the 0.0F fallback, which is never used. A stored value of 0 or
                // below would still make tripEndTimeout() throw. Going through Float, 1200.0 comes
                // back exactly, while 0.1 would come back as 0.10000000149011612.
                if (contains(PREF_TRIP_END_TIMEOUT)) tripEndTimeout(getFloat(PREF_TRIP_END_TIMEOUT, 0.0F).toDouble())
                // getString can return null, which the nullable setter accepts.
                if (contains(PREF_DRIVING_SERVER_URL)) drivingServerUrl(getString(PREF_DRIVING_SERVER_URL, null))
                if (contains(PREF_DISABLE_MOTION_ACTIVITY)) disableMotionActivity(getBoolean(PREF_DISABLE_MOTION_ACTIVITY, false))
                if (contains(PREF_DISABLE_TRIP_DETECTION_LOW_POWER_MODE)) disableTripDetectionInLowPowerMode(getBoolean(PREF_DISABLE_TRIP_DETECTION_LOW_POWER_MODE, false))
                // The threshold also goes through Float, so it may differ slightly from the Double
                // that was saved.
                if (contains(PREF_DISABLE_TRIP_DETECTION_BATTERY_LOWER_THAN)) disableTripDetectionIfBatteryIsLowerThan(getFloat(PREF_DISABLE_TRIP_DETECTION_BATTERY_LOWER_THAN, 0.0F).toDouble())
            }
        }.build()
    }
}
