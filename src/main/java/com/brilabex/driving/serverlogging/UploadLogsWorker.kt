/*
 * WorkManager job that turns stored binary log files into JSON upload files and posts them to the
 * log server. getFilesToSend merges every "log*.bin" file in the user's LOGS_DIR into one
 * "merged*.json" array file. It deletes the binary files only if that merge was written, and
 * returns all merged files, including ones left from earlier failed uploads. sendFiles posts them
 * one at a time and deletes each file that is accepted. It stops at the first failure and leaves
 * the remaining files for a later run.
 */
package com.brilabex.driving.serverlogging

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import com.brilabex.driving.UploadFilesWorker
import com.brilabex.driving.user.User
import com.brilabex.driving.utils.FileManager
import com.brilabex.driving.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Worker for uploading logs to server
 */
class UploadLogsWorker(appContext: Context, params: WorkerParameters)
    : UploadFilesWorker(appContext, params) {

    companion object {
        const val MERGED_FILE_PREFIX = "merged"

        // Logs older than 60 days (60*24*60*60*1000 ms) are deleted when sending them fails
        const val LOG_EXPIRATION = 60*24*60*60*1000L
    }

    // Log files regex filter
    private val logFileRegex by lazy { Regex("log.*\\.bin") }

    // Merged -logs- file regex filter
    private val mergedFileRegex by lazy { Regex("$MERGED_FILE_PREFIX.*\\.json") }

    /**
     * Returns true only when the merged file was written. It returns false for an empty list, when
     * no file could be read, or when writing fails, and in those cases the caller keeps the binary
     * files.
     */
    private fun mergeLogs(logs: List<File>): Boolean {
        if (logs.isEmpty()) {
            return false
        }
        val jsonArray = JSONArray()
        logs.forEach { log ->
            val entry = try {
                LogEntry.readFromBinFile(log)
            } catch (e: Exception) {
                Log.e("Driving", "Failed to read log file: ${log.canonicalPath}")
                null
            }
            if (entry != null) {
                jsonArray.put(entry.toJson())
            }
        }
        if (jsonArray.length() > 0) {
            // Write json array to file
            val userDirPath = File(FileManager.getUserDir(context), ServerLogger.LOGS_DIR)
            if (!userDirPath.exists()) {
                userDirPath.mkdirs()
            }

            // The name fits mergedFileRegex, so the second listing in getFilesToSend returns this
            // file.
            val mergedFile = File(userDirPath, "${MERGED_FILE_PREFIX}${System.currentTimeMillis()}.json")

            try {
                OutputStreamWriter(FileOutputStream(mergedFile)).use { out ->
                    out.write(jsonArray.toString())
                }
                return true
            } catch (e: IOException) {
                Log.e("Driving", "Failed to write merged log file: ${mergedFile.canonicalPath}")
                if (mergedFile.exists()) { // delete failed file
                    mergedFile.delete()
                }
            }
        }
        return false
    }

    override fun getFilesToSend(user: User): List<File> {
        val list = mutableListOf<File>()

        val userDir = File(user.dirPath, ServerLogger.LOGS_DIR)
        if (!userDir.exists() || !userDir.isDirectory) {
            return list
        }
        // Search for logs files in directory and merge all logs
        val logFiles = userDir.listFiles { _, name -> logFileRegex.matches(name) }
        // listFiles gives null when the folder cannot be read, and then nothing is merged.
        logFiles?.let { list.addAll(it.toList()) }

        if (list.isNotEmpty() && mergeLogs(list)) {
            // Delete log files if merge was successful
            list.forEach {
                it.delete()
            }
        }

        // Search for merged-logs files in directory
        val mergedFiles = mutableListOf<File>()
        // The directory is listed again, so the file just merged is returned along with any
        // earlier unsent ones.
        val mergeFiles = userDir.listFiles { _, name -> mergedFileRegex.matches(name) }
        mergeFiles?.let { mergedFiles.addAll(it.toList()) }
        return mergedFiles
    }

    override fun sendFiles(mergedLogs: List<File>, user: User, lastAttempt: Boolean): SendFilesResult {
        // Set before any request, so ServerLogger counts its one-minute gap from this attempt even
        // if it fails.
        libSettings.lastLogsUploadTime = Date().time // update last upload time

        val httpClient = Utils.httpClient

        val retrofit = Retrofit.Builder()
            .baseUrl(LoggingApi.LOGGING_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
        val api = retrofit.create(LoggingApi::class.java)

        mergedLogs.forEach { log ->
            val requestBody = log.asRequestBody("application/json".toMediaTypeOrNull())
            val multipartBody = MultipartBody.Part.createFormData("file", log.name, requestBody)
            val authHeader = "Bearer ${user.token}"
            val call = api.sendLogs(authHeader, multipartBody)

            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    log.delete()
                } else {
                    if (response.code() == 401) {
                        Log.d("Driving", "Failed to send logs: Unauthorized user. Authenticating...")
                        // Returns without deleting anything, so this file and the ones after it
                        // stay for the next attempt.
                        return SendFilesResult.Unauthorized
                    } else {
                        Log.e("Driving", "Failed to send logs '${log.canonicalPath}'. Error: ${response.code()}")
                        // delete log files older than LOG_EXPIRATION
                        val expirationLimit = Date().time - LOG_EXPIRATION
                        // Example: a file last changed 61 days ago is deleted after this
                        // rejection, but one changed 10 days ago is kept for a retry.
                        if (log.lastModified() < expirationLimit) {
                            log.delete()
                        }

                        return SendFilesResult.OtherError
                    }
                }
            } catch (e: Exception) {
                Log.e("Driving", "Failed to send logs '${log.canonicalPath}'. Exception: ${e.message}")
                // Network exceptions skip the expiry check, so files that hit exceptions are never
                // deleted here whatever their age.
                return SendFilesResult.OtherError
            }
        }
        return SendFilesResult.Success
    }
}
