/*
 * Records library log messages and schedules their upload. Each call to log writes one binary
 * LogEntry file into the LOGS_DIR folder of the user directory. sendLogs then queues
 * UploadLogsWorker through WorkManager under one unique name. The upload waits at least a minute
 * after the previous one and uses network rules taken from the configuration. The context is held
 * weakly, so every method quietly does nothing once it has been collected.
 */
package com.brilabex.driving.serverlogging

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brilabex.driving.BuildConfig
import com.brilabex.driving.Configuration
import com.brilabex.driving.LibSettings
import com.brilabex.driving.LogSeverity
import com.brilabex.driving.ObservableConfiguration
import com.brilabex.driving.utils.FileManager
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.TimeUnit

internal class ServerLogger(context: Context) {

    companion object {
        const val LOGS_DIR = "upstream"
        const val WORKER_NAME = "UploadLogsWorker"

        const val MIN_SEND_DELAY_MS = 60000 // 1 minute
    }

    private val wContext = WeakReference(context)
    private val libSettings = LibSettings(context)

    /**
     * Resolved once, on first use, so later configuration changes do not alter the network rule of
     * this instance.
     */
    private val configuration: Configuration by lazy {
        ObservableConfiguration.value ?: Configuration.createFromPrefs(context)
    }

    fun log(severity: LogSeverity, message: String, timestamp: Long) {
        saveToFile(LogEntry(timestamp, severity, message, BuildConfig.LIB_VERSION))
    }

    private fun saveToFile(entry: LogEntry) {
        val context = wContext.get() ?: return
        val logsDirPath = File(FileManager.getUserDir(context), LOGS_DIR)
        logsDirPath.mkdirs()
        if (!logsDirPath.exists() || !logsDirPath.isDirectory) {
            return
        }

        // The final name must match the worker's "log.*\.bin" filter.
        val fileName = "log${System.currentTimeMillis()}.bin"
        // Write to temp file and rename then - to prevent accessing not finished files by UploadLogsWorker
        val tmpFile = File(logsDirPath, "_$fileName")
        entry.writeToBinFile(tmpFile)
        tmpFile.renameTo(File(logsDirPath, fileName))
    }

    /**
     * Schedules upload of logs to server
     */
    fun sendLogs() {
        // Log files are still written outside developer mode; only the upload is skipped.
        if (!libSettings.developerMode) {
            return
        }

        val lastTime = libSettings.lastLogsUploadTime
        val currentTime = Date().time
        val delay = currentTime - lastTime
        // wait until at least MIN_SEND_DELAY_MS has passed since the last upload
        val delayTime = if (delay >= MIN_SEND_DELAY_MS) 0L else (MIN_SEND_DELAY_MS - delay)
        startUploadWorkerDelayed(delayTime)
    }

    private fun startUploadWorkerDelayed(delay: Long) {
        val context = wContext.get() ?: return
        // Checked in order. If mobile data is not allowed, unmetered networks are required
        // whatever the roaming setting. Otherwise, if roaming is not allowed, non-roaming networks
        // are required. Otherwise any connection is enough.
        val networkType = when {
            !configuration.sendOnMobileData -> NetworkType.UNMETERED
            !configuration.sendInRoaming -> NetworkType.NOT_ROAMING
            else -> NetworkType.CONNECTED
        }
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType).build()

        val uploadWorkRequest =
            OneTimeWorkRequest.Builder(UploadLogsWorker::class.java)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build()

        // KEEP drops this request while an upload with the same name is pending or running, so
        // repeated sendLogs calls do not stack and do not reset the existing delay.
        WorkManager.getInstance(context).enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.KEEP, uploadWorkRequest)
    }

    fun cancelUpload() {
        val context = wContext.get() ?: return
        WorkManager.getInstance(context).cancelUniqueWork(WORKER_NAME)
    }
}
