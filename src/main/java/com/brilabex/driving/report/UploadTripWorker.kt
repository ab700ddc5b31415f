/*
 * Uploads saved trip reports for one user to the driving server and reports each outcome through
 * Driving.nullableInstance?.onTripUploaded. getFilesToSend does one of two things: it removes a
 * long-idle user other than the current one, or it lists the entries of that user's reports
 * directory. sendFiles then walks those directories in order. For each one it picks trip.zip over
 * trip.json, attaches a hash, and deletes the directory once it is sent or found unusable. A 401
 * or any other failure ends the walk early with a matching SendFilesResult, leaving the remaining
 * directories on disk for a later run.
 */
package com.brilabex.driving.report

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.brilabex.driving.Driving
import com.brilabex.driving.UploadFilesWorker
import com.brilabex.driving.UploadTripError
import com.brilabex.driving.loggers.Logger
import com.brilabex.driving.user.User
import com.brilabex.driving.user.UserManager
import com.brilabex.driving.utils.deleteDir
import com.brilabex.driving.utils.stackTraceToString
import com.brilabex.driving.utils.Utils

import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UploadTripWorker(context: Context, workerParams: WorkerParameters) : UploadFilesWorker(context, workerParams) {
    companion object {
        /**
         * The L suffixes keep the product Long: 60 days is 5,184,000,000 ms, which is beyond Int's
         * 2,147,483,647, and the user limit works out to 7,776,000,000 ms.
         */
        private const val REPORT_EXPIRATION = 60L * 24L * 3600L * 1000L // [msec], 60 days
        private const val USER_EXPIRATION = 90L * 24L * 3600L * 1000L // [msec], 90 days
    }

    /**
     * Which trip file a report directory holds; None marks a directory with neither file, and such
     * a directory is never uploaded.
     */
    enum class ReportFileType {
        None,
        Zip,
        Json,
    }

    /**
     * Returns every entry of <userDir>/reports, files as well as directories, or an empty list
     * when that path is missing, is not a directory or cannot be listed; a null userDir makes
     * java.io.File resolve plain "reports" as a relative path.
     */
    private fun getReports(userDir: String?): List<File> {
        val reports = mutableListOf<File>()

        File(userDir, "reports").apply {
            if (exists() && isDirectory)
                listFiles()?.let {
                    if (it.isNotEmpty()) reports.addAll(it)
                }
        }

        return reports
    }

    /**
     * For a zip, the hash comes from the trip.hash file beside it in the same report directory;
     * for JSON, the whole file text goes to TripHash.get. A null result here makes sendFiles
     * discard the report.
     */
    private fun getTripHash(trip: File, type: ReportFileType): String? {
        return when (type) {
            ReportFileType.None -> null
            ReportFileType.Zip -> {
                return trip.parentFile?.let {
                    val hashFile = File(it, "trip.hash")
                    readTextOrNull(hashFile)
                }
            }
            ReportFileType.Json -> {
                return readTextOrNull(trip)?.let {
                    TripHash.get(it)
                }
            }
        }
    }

    /** A missing or unreadable file gives null, so its report counts as one without a hash. */
    private fun readTextOrNull(file: File): String? = try {
        FileReader(file).use { reader -> reader.readText() }
    } catch (e: IOException) {
        null
    }

    /**
     * Reports the failed authorization with code -2, kept apart from the -1 used for exceptions in
     * sendFiles, before the base handling runs.
     */
    override fun finishWorkForUnauthorized(userData: List<File>, user: User): ListenableWorker.Result {
        Driving.nullableInstance?.onTripUploaded(
            false,
            null,
            UploadTripError.UploadFailed,
            -2,
            "Failed to authorize user."
        )
        return super.finishWorkForUnauthorized(userData, user)
    }

    override fun getFilesToSend(user: User): List<File> {
        // A null timestamp skips the age check, so such a user is never deleted here. The
        // comparison is inclusive: a user updated exactly 7,776,000,000 ms ago is already removed,
        // and the empty list means nothing is sent for it.
        user.lastUpdatedTimestamp?.let { lastUpdated ->
            // Don't remove the current user
            if (Date().time - lastUpdated >= USER_EXPIRATION && user != UserManager.getCurrentUser()) {
                Logger.logE("Deleting sandbox for clientId:${user.clientId} userId:${user.userId}")
                UserManager.deleteUser(user)
                return emptyList()
            }
        }

        return getReports(user.dirPath)
    }

    override fun sendFiles(
        data: List<File>,
        user: User,
        isFinalAttempt: Boolean
    ): SendFilesResult {
        // A new Retrofit client is built on every call, using the configured server URL when one
        // is set.
        val baseUrl = configuration.drivingServerUrl ?: "https://adas-device-gw.example"
        val reportingApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(Utils.httpClient)
            .build()
            .create(ReportingApi::class.java)
        for (reportDir in data) {
            var fileToSend = ReportFileType.None
            var tripFile = File(reportDir, "trip.zip")
            if (tripFile.exists()) {
                fileToSend = ReportFileType.Zip
            } else {
                tripFile = File(reportDir, "trip.json")
                if (tripFile.exists()) {
                    fileToSend = ReportFileType.Json
                }
            }
            if (fileToSend == ReportFileType.None) {
                Logger.logE("No trip files found in the directory ${reportDir.canonicalPath}")
                reportDir.deleteDir()
                continue
            }

            // The None branch only keeps the when exhaustive, since that case was skipped above;
            // the result yields application/zip or application/json.
            val extensionString = when (fileToSend) {
                ReportFileType.None -> ""
                ReportFileType.Zip -> "zip"
                ReportFileType.Json -> "json"
            }
            val tripFileRequestBody = tripFile.asRequestBody("application/$extensionString".toMediaTypeOrNull())
            val tripFileMultipart = MultipartBody.Part.createFormData("file", tripFile.name, tripFileRequestBody)

            val hash = getTripHash(tripFile, fileToSend)
            // A report whose hash cannot be read is dropped with its directory rather than kept
            // for a retry.
            if (hash == null) {
                Logger.logE("Failed to get trip hash for report: ${tripFile.canonicalPath}")
                reportDir.deleteDir()
                continue
            }
            val sendCall = reportingApi.sendTrip("Bearer ${user.token}", tripFileMultipart, hash)

            try {
                val sendResponse = sendCall.execute()
                when {
                    // The directory is deleted as soon as the HTTP status is successful, even if
                    // the body carries isSuccess false; a null body is reported as UploadFailed.
                    sendResponse.isSuccessful -> {
                        reportDir.deleteDir()
                        Logger.logD("Report '${reportDir.canonicalPath}' sent successfully.")
                        (sendResponse.body() as SendReportResponse?)?.let { body ->
                            Driving.nullableInstance?.onTripUploaded(
                                body.isSuccess,
                                body.externalId,
                                body.error ?: UploadTripError.Unknown,
                                sendResponse.code(),
                                sendResponse.message()
                            )
                        } ?: Driving.nullableInstance?.onTripUploaded(
                            false,
                            null,
                            UploadTripError.UploadFailed,
                            sendResponse.code(),
                            sendResponse.message()
                        )
                    }
                    // A 401 stops the whole batch with Unauthorized and keeps this report on disk;
                    // the callback fires only on the final attempt, so earlier retries stay
                    // silent.
                    sendResponse.code() == 401 -> {
                        Logger.logD("Failed to send report: Unauthorized user.")

                        if (isFinalAttempt) {
                            Driving.nullableInstance?.onTripUploaded(
                                false,
                                null,
                                UploadTripError.UploadFailed,
                                sendResponse.code(),
                                sendResponse.message()
                            )
                        }
                        return SendFilesResult.Unauthorized
                    }
                    else -> {
                        // errorBody().string() consumes the error body, so it can be read only
                        // once. The expiry check below uses the trip file's modification time and
                        // is strict: a file exactly 5,184,000,000 ms old is kept for one more run.
                        Logger.logW(
                            "Report '${reportDir.canonicalPath}' sending failed. Code: ${sendResponse.code()} Message: ${sendResponse.message()}" +
                                    " Error body: ${sendResponse.errorBody()?.string()}"
                        )
                        // 60 days policy
                        if (Date().time - tripFile.lastModified() > REPORT_EXPIRATION) {
                            Logger.logE("Deleting trip '${reportDir.name}' for clientId:${user.clientId} userId:${user.userId} due to 60 days policy")
                            reportDir.deleteDir()
                        }
                        Driving.nullableInstance?.onTripUploaded(
                            false,
                            null,
                            UploadTripError.UploadFailed,
                            sendResponse.code(),
                            sendResponse.message()
                        )
                        // Any other status also stops the batch, so later reports wait for the
                        // next run.
                        return SendFilesResult.OtherError
                    }
                }
            } catch (e: Exception) {
                // Exceptions keep the report on disk and stop the batch; the stack trace is logged
                // only when the exception has no message.
                Logger.logW("Report '${reportDir.canonicalPath}' sending failed. Failure: ${e.message}")
                if (e.message == null) {
                    Logger.logW(e.stackTraceToString())
                }
                Driving.nullableInstance?.onTripUploaded(
                    false,
                    null,
                    UploadTripError.UploadFailed,
                    -1,
                    e.message
                )
                return SendFilesResult.OtherError
            }
        }
        // Success is returned once every entry was sent or discarded, including directories
        // dropped for a missing trip file or hash.
        return SendFilesResult.Success
    }
}
