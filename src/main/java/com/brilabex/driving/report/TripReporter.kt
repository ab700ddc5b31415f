/*
 * Turns a finished trip into a JSON report, stores it as a zip plus a hash file in a new directory
 * under the user's reports folder, and schedules a WorkManager job to upload stored reports.
 * addTrip drives the flow: it stamps the current user, then, unless uploads are disabled, builds
 * the JSON with createJson, saves it with saveTrip and calls sendReports. createJson merges trip
 * data, vehicle settings and device details, and relies on eventToJson and posToJson for list
 * items. The configuration and vehicle settings are read once, when the reporter is constructed.
 * sendReports and cancelUpload act on the same unique work name, so a new request replaces a
 * pending one and a cancel stops it.
 */
package com.brilabex.driving.report

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brilabex.driving.Configuration
import com.brilabex.driving.FuelType
import com.brilabex.driving.LibSettings
import com.brilabex.driving.ObservableConfiguration
import com.brilabex.driving.VehicleSettings
import com.brilabex.driving.VehicleType
import com.brilabex.driving.data.GpsPosition
import com.brilabex.driving.data.TripEvent
import com.brilabex.driving.data.TripReport
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.user.UserManager
import com.brilabex.driving.utils.FileManager
import com.brilabex.driving.utils.Utils
import com.brilabex.driving.utils.deleteDir
import com.brilabex.driving.utils.secToMillis
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

/**
 * Class responsible for generating and processing trip report.
 * @property context Application context.
 */
class TripReporter(val context: Context) {

    /**
     * Falls back to reading preferences when no observable configuration value is present.
     */
    private val config = ObservableConfiguration.value ?: Configuration.createFromPrefs(context)
    private val vehicleSettings = VehicleSettings.createFromPrefs(context)

    /**
     * Built on first use, which is the country lookup in createJson.
     */
    private val libSettings by lazy {
        LibSettings(
            context
        )
    }

    /**
     * Builds one flat JSON object for the whole trip; events and trajectory points are written in
     * list order.
     */
    private fun createJson(tripReport: TripReport): String {
        val tripJson = JSONObject()

        tripJson.put("version", "1.21.8")
        tripJson.put("appID", context.packageName)
        tripJson.put("appVersion", getAppVersion())
        tripJson.put("userID", UserManager.getCurrentUser().userId)
        tripJson.put("clientID", UserManager.getCurrentUser().clientId)

        // Start time is in seconds and is converted to milliseconds, so the offset is the one in
        // effect when the trip began.
        tripJson.put("timeZone", getTimezone(tripReport.startTime.secToMillis()))
        tripJson.put("startTime", Utils.getISO8601Date(tripReport.startTime))
        tripJson.put("endTime", Utils.getISO8601Date(tripReport.endTime))
        tripJson.put("startReason", getTripStartReasonString(tripReport.startReason))
        tripJson.put("endReason", getTripEndReasonString(tripReport.endReason))
        tripJson.put("traveledDistance", tripReport.traveledDistance)

        tripJson.put("vehicleId", vehicleSettings.vehicleId)
        tripJson.put("vehicleType", getVehicleTypeString())
        tripJson.put("vehicleMaxSpeed", vehicleSettings.maxSpeedKph)
        tripJson.put("vehicleWeight", vehicleSettings.weightKg)
        tripJson.put("vehicleLength", vehicleSettings.lengthMm)
        tripJson.put("vehicleTrailers", vehicleSettings.trailers)
        tripJson.put("vehicleAxles", vehicleSettings.axles)
        tripJson.put("vehicleFuelType", getFuelTypeString())
        tripJson.put("vehicleHazmat", vehicleSettings.hazmat)
        tripJson.put("country", libSettings.countryIso)

        tripJson.put("osPlatform", "Android")
        tripJson.put("osVersion", Build.VERSION.SDK_INT.toString())
        tripJson.put("deviceModel", getDeviceName())
        tripJson.put("hasGyroscope", context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE))

        tripJson.put("probabilityOfCycling", tripReport.probabilityOfCycling)
        tripJson.put("probabilityOfFlying", tripReport.probabilityOfFlying)

        tripJson.put("libFlavor", "gms")
        tripJson.put("mobileServicesVersion", getMobileServicesVersion())

        tripJson.put("dataValidityScore", tripReport.validityScore)
        val eventsArray = JSONArray()
        for (event in tripReport.events) {
            eventsArray.put(eventToJson(event))
        }
        tripJson.put("events", eventsArray)

        val trajectoryArray = JSONArray()
        for (position in tripReport.trajectory) {
            trajectoryArray.put(posToJson(position))
        }
        tripJson.put("trajectory", trajectoryArray)

        return tripJson.toString()
    }

    /**
     * Dashcam start/end events carry only the vision flag; every other type carries peak, average
     * and duration instead.
     */
    private fun eventToJson(event: TripEvent): JSONObject {
        val eventJson = JSONObject()

        eventJson.put("position", posToJson(event.gpsPosition))
        eventJson.put("timestamp", event.timestamp)
        eventJson.put("type", getEventType(event.eventType))

        // 13 and 14 are the dashcam start/end events
        if (event.eventType == 13 || event.eventType == 14) {
            eventJson.put("visionEnabled", event.hasVision)
        } else {
            eventJson.put("peakValue", event.maxSize)
            // Guards against division by zero: with no samples the average is 0, otherwise for
            // example a sum of 6.0 over 3.0 samples gives 2.0.
            eventJson.put("avgValue", if (event.numSamples == 0.0) 0 else event.sumOfSamples / event.numSamples)
            eventJson.put("duration", event.length)
        }

        return eventJson
    }

    /**
     * Yields an empty string both when versionName is null and when the package cannot be found.
     */
    private fun getAppVersion(): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Avoids repeating the manufacturer. If MODEL already begins with MANUFACTURER, ignoring case,
     * only the model is used with its first letter capitalised; otherwise manufacturer "abc" and
     * model "X1" give "Abc X1".
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.lowercase(Locale.US).startsWith(manufacturer.lowercase(Locale.US))) {
            model.replaceFirstChar { it.titlecase() }
        } else {
            manufacturer.replaceFirstChar { it.titlecase() } + " " + model
        }
    }

    /**
     * Codes 6 and 7, and any code not listed, map to "other".
     */
    private fun getEventType(type: Int): String {
        return when(type) {
            0 -> "unknown"
            1 -> "acceleration"
            2 -> "braking"
            3 -> "cornering"
            4 -> "distraction"
            5 -> "speeding"
            8 -> "pothole"
            9 -> "holeInData"
            10 -> "carCrash"
            11 -> "tailgating"
            12 -> "traffic"
            13 -> "dashcamStart"
            14 -> "dashcamEnd"
            else -> "other"
        }
    }

    /**
     * Any fuel type not matched here is reported as an empty string.
     */
    private fun getFuelTypeString(): String {
        return when (vehicleSettings.fuelType) {
            FuelType.Diesel -> "diesel"
            FuelType.Unleaded -> "unleaded"
            FuelType.SuperUnleaded -> "super unleaded"
            FuelType.LPG -> "LPG"
            FuelType.CNG -> "CNG"
            FuelType.BioEthanol -> "bio ethanol"
            FuelType.Electric -> "electric"
            else -> ""
        }
    }

    /**
     * Reports "N/A" when no version is returned for the package.
     */
    private fun getMobileServicesVersion(): String {
        return Utils.getPackageVersion(context, "com.google.android.gms")?.toString() ?: "N/A"
    }

    private fun getTimezone(timeMillis: Long): String {
        // The offset in effect at the trip's start, daylight saving included only when it applies.
        val offset = TimeZone.getDefault().getOffset(timeMillis)
        val hours = offset / 3600000
        // Division truncates toward zero, so the sign is taken from offset, not hours. For a
        // 19800000 ms offset, hours 5 and minutes 30 give "+0530". A zero offset gets '+'.
        val minutes = (abs(offset) % 3600000) / 60000
        // Negative example: an offset of -12600000 ms gives hours -3 and minutes 30, formatted as
        // "-0330".
        return String.format(Locale.US, "%s%02d%02d", if (offset >= 0) '+' else '-', abs(hours), minutes)
    }

    /**
     * Any unmatched code, including 0, maps to "unknown"; the start reasons below follow the same
     * rule.
     */
    private fun getTripEndReasonString(endReason: Int): String {
        return when(endReason) {
            1 -> "manual"
            2 -> "timeoutNotMoving"
            3 -> "gpsGap"
            4 -> "steps"
            5 -> "maxTripDuration"
            6 -> "motionActivity"
            else -> "unknown"
        }
    }

    private fun getTripStartReasonString(startReason: Int): String {
        return when(startReason) {
            1 -> "manual"
            2 -> "gps"
            3 -> "motionActivity"
            else -> "unknown"
        }
    }

    /**
     * Vehicle types not listed here become an empty string.
     */
    private fun getVehicleTypeString(): String {
        return when (vehicleSettings.vehicleType) {
            VehicleType.Car -> "car"
            VehicleType.Truck -> "truck"
            VehicleType.Van -> "van"
            VehicleType.Camper -> "camper"
            else -> ""
        }
    }
    /**
     * Shared by trajectory points and event positions, so both use the same field names.
     */
    private fun posToJson(position: GpsPosition): JSONObject {
        val posJson = JSONObject()
        posJson.put("lat", position.latitude)
        posJson.put("lon", position.longitude)
        posJson.put("timestamp", position.timestamp)
        posJson.put("accuracy", position.horizontalAccuracy)
        posJson.put("speed", position.speed)
        return posJson
    }

    /**
     * Each call writes to a directory named after the current time in milliseconds.
     */
    private fun saveTrip(json: String) {
        val reportsDir = File(FileManager.getUserDir(context), "reports")
        // The results of mkdirs are not checked; the existence test below is what catches a failed
        // creation.
        reportsDir.mkdirs()
        val tripDir = File(reportsDir, System.currentTimeMillis().toString())
        tripDir.mkdirs()
        if (!tripDir.exists()) {
            Logger.logE("Failed to create trip directory: ${tripDir.canonicalPath}!")
            return
        }

        val tripZip = File(tripDir, "trip.zip")
        try {
            // The nested use blocks close the zip stream first, which finishes the archive before
            // the hash file is written.
            FileOutputStream(tripZip).use { fileOutput ->
                BufferedOutputStream(fileOutput).use { bufferOutput ->
                    ZipOutputStream(bufferOutput).use { zipOutput ->
                        zipOutput.putNextEntry(ZipEntry("trip.json"))
                        // The zip holds a single entry, trip.json, encoded with Kotlin's default
                        // UTF-8.
                        zipOutput.write(json.toByteArray())
                        zipOutput.closeEntry()
                    }
                }
            }

            FileWriter(File(tripDir, "trip.hash")).use {
                // The hash is computed from the same JSON string that went into the zip.
                it.write(TripHash.get(json))
            }

            Logger.logD("New trip stored: ${tripZip.canonicalPath}")
        } catch (e: Exception) {
            // Any failure while writing the zip or hash removes the whole trip directory, so no
            // half-written report is left behind.
            Logger.logE("Failed to save trip. Error: ${e.message}")
            tripDir.deleteDir()
        }
    }

    /**
     * Generate and store trip report from provided data.
     * @param tripReport Data of the trip. It will be converted to JSON.
     */
    fun addTrip(tripReport: TripReport) {
        // The user's timestamp is updated before the upload check, so it changes even when trips
        // are not stored.
        val user = UserManager.getCurrentUser()
        user.lastUpdatedTimestamp = Date().time
        UserManager.writeUser(user)
        // With uploads disabled, no report is built or saved.
        if (config.dontUploadTrips) return
        val json = createJson(tripReport)
        saveTrip(json)
        sendReports()
    }

    /**
     * Cancel uploading all reports.
     */
    fun cancelUpload() {
        // Uses the same unique name as sendReports, so it cancels whichever upload request is
        // currently enqueued.
        WorkManager.getInstance(context).cancelUniqueWork("UploadTripWorker")
    }

    /**
     * Start uploading all reports.
     */
    fun sendReports() {
        // Also cancels any request already enqueued, so disabling uploads stops pending work.
        if (config.dontUploadTrips) {
            WorkManager.getInstance(context).cancelUniqueWork("UploadTripWorker")
            return
        }

        // Without mobile data permission, uploads wait for an unmetered network. With it, they
        // need any connection when roaming is allowed, otherwise a non-roaming one.
        val constraints = Constraints.Builder().setRequiredNetworkType(if (config.sendOnMobileData) {
            if (config.sendInRoaming) NetworkType.CONNECTED else NetworkType.NOT_ROAMING
        } else {
            NetworkType.UNMETERED
        }).build()

        // When the worker asks for a retry, the delay starts at one minute and grows
        // exponentially.
        val workRequest = OneTimeWorkRequest.Builder(UploadTripWorker::class.java)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
                .build()

        // REPLACE cancels any existing request under this name and enqueues the new one, so at
        // most one upload job is pending at a time.
        WorkManager.getInstance(context).enqueueUniqueWork(
                "UploadTripWorker",
                ExistingWorkPolicy.REPLACE,
                workRequest)
    }
}
