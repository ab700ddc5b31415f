/*
 * Sends SDK log messages to the logConnector on the BrilabexContext singleton, or to Logcat under
 * one tag when no connector is set. Memory reports give the runtime's max, total and free heap in
 * bytes.
 */
package com.brilabex.sdk.utils

import android.util.Log
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.diagnostics.LogConnector
import kotlin.jvm.JvmStatic

internal object DebugLogger {

    private const val LOG_TAG = "BRILABEX"

    @JvmStatic
    private fun logError(message: String) {
        log(LogConnector.LogLevel.Error, message)
    }

    @JvmStatic
    private fun logMemory() {
        val runtime = Runtime.getRuntime()
        val max = runtime.maxMemory()
        val total = runtime.totalMemory()
        val free = runtime.freeMemory()
        log(LogConnector.LogLevel.Debug, "Memory: (max=$max, total=$total, free=$free)")
    }

    @JvmStatic
    private fun log(level: LogConnector.LogLevel, message: String) {
        val context = BrilabexContext.getInstance()
        context.logConnector?.onLogReceived(message, level) ?: Log.println(convertLogLevelToPriority(level), LOG_TAG, message)
    }

    private fun convertLogLevelToPriority(level: LogConnector.LogLevel): Int = when(level) {
        LogConnector.LogLevel.Warn -> Log.WARN
        LogConnector.LogLevel.Debug -> Log.DEBUG
        LogConnector.LogLevel.Error -> Log.ERROR
        LogConnector.LogLevel.Trace -> Log.VERBOSE
        // Info, ProcedureCall and Metrics all map to INFO, and any other level falls to ASSERT.
        LogConnector.LogLevel.Info, LogConnector.LogLevel.ProcedureCall, LogConnector.LogLevel.Metrics -> Log.INFO
        else -> Log.ASSERT
    }
}
