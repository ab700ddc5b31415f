/*
 * Every message is filtered by the developer-only flag and the configured level. It is then
 * written to logcat, appended to androidLog.txt with a severity letter and passed to
 * loggingListener. In developer mode it is also sent to ServerLogger. Settings are read through a
 * weakly held context set by init, and initIfNeeded runs init again once that context has been
 * collected.
 */
package com.brilabex.driving.loggers

import android.content.Context
import android.util.Log
import com.brilabex.driving.Driving
import com.brilabex.driving.LibSettings
import com.brilabex.driving.LogSeverity
import com.brilabex.driving.serverlogging.ServerLogger
import com.brilabex.driving.utils.FileManager
import com.brilabex.driving.utils.millisToSec
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

internal object Logger {

    const val TAG = "Driving"

    private var logFile: File? = null
    private var serverLogger: ServerLogger? = null
    /**
     * Held weakly so the logger doesn't keep the context alive; while it is null, settings can't
     * be read and defaults apply.
     */
    private var wContext: WeakReference<Context>? = null

    var loggingListener: Driving.LoggingListener? = null

    // No-op in this build.
    fun debug(text: String) {
    }

    /**
     * Until this runs, logFile and serverLogger are null, so file and server output are skipped.
     */
    fun init(context: Context) {
        wContext = WeakReference(context)

        logFile = File(FileManager.getCommonDir(context), "androidLog.txt").apply {
            // The file is reset when it is larger than 5242880 bytes (5 MiB). This is checked only
            // here, so the file can grow past that size until the next init.
            if (length() > 5242880L) {
                delete()
                createNewFile()
            }
        }
        serverLogger = ServerLogger(context)
    }

    fun initIfNeeded(context: Context) {
        if (wContext?.get() == null)
            init(context)
    }

    /**
     * time is in milliseconds; the listener receives it converted with millisToSec.
     */
    fun log(severity: LogSeverity, message: String, time: Long = Date().time, developerOnly: Boolean = false) {
        val context = wContext?.get()
        val libSettings = context?.let { LibSettings(it) }
        // Without a context, developer mode counts as off, so developerOnly messages are dropped.
        val inDeveloperMode = libSettings?.developerMode ?: false

        if (developerOnly && !inDeveloperMode)
            return

        // Messages whose severity value is above the configured level's value are dropped; without
        // a context, the level falls back to Debug.
        if (severity.value > (libSettings?.loggingLevel ?: LogSeverity.Debug).value)
            return

        when (severity) {
            LogSeverity.Critical, LogSeverity.Error -> Log.e(TAG, message)
            LogSeverity.Warning -> Log.w(TAG, message)
            LogSeverity.Info, LogSeverity.Debug -> Log.d(TAG, message)
        }
        val severityChar = when (severity) {
            LogSeverity.Critical -> 'C'
            LogSeverity.Error -> 'E'
            LogSeverity.Warning -> 'W'
            LogSeverity.Info -> 'I'
            LogSeverity.Debug -> 'D'
        }
        logToFile("[$severityChar] $message")
        loggingListener?.onLoggedMessage(time.millisToSec(), message, severity)

        if (inDeveloperMode) {
            serverLogger?.log(severity, message, time)
        }
    }

    fun logD(text: String, developerOnly: Boolean = false) = log(LogSeverity.Debug, text, developerOnly = developerOnly)

    fun logE(text: String) = log(LogSeverity.Error, text)

    fun logI(text: String) = log(LogSeverity.Info, text)

    fun logW(text: String) = log(LogSeverity.Warning, text)

    /**
     * Opens, writes and closes the file for each line. Errors are printed and swallowed, so a file
     * failure doesn't stop the listener and server steps.
     */
    private fun logToFile(text: String) {
        try {
            logFile?.apply {
                val fileWriter = TextFileWriter(this)
                fileWriter.writeLine(text)
                fileWriter.close()
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }
}
