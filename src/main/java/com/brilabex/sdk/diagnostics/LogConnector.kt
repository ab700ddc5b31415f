/*
 * Bridges SDK logging to native code. connect(), disconnect(), log() and sendTelemetryLog() each
 * forward to an external method. The private onLog passes a level and message on to onLogReceived,
 * with the arguments reordered. finalize() also calls Disconnect, so an instance that is collected
 * without disconnect() is still detached.
 */
package com.brilabex.sdk.diagnostics

import androidx.annotation.RestrictTo

abstract class LogConnector {

    enum class LogLevel(val value: Int) {
        Trace(1),
        Debug(2),
        Info(3),
        ProcedureCall(4),
        Metrics(5),
        Warn(6),
        Error(7),
        Max(8);

        companion object {
            /**
             * first() throws NoSuchElementException for any value outside 1..8.
             */
            @JvmStatic private fun fromValue(value: Int) = values().first{ it.value == value }
        }
    }

    private external fun Connect()
    private external fun Disconnect()
    private external fun SendTelemetryLog(nameAppender: String)

    private external fun Log(logLevel: LogLevel, message: String)
    /**
     * The default does nothing; a subclass overrides it to receive messages.
     */
    open fun onLogReceived(message: String, logLevel: LogLevel) {}

    private fun onLog(logLevel: LogLevel, message: String) { onLogReceived(message, logLevel) }

    @RestrictTo(RestrictTo.Scope.LIBRARY) fun connect() { Connect() }
    @RestrictTo(RestrictTo.Scope.LIBRARY) fun disconnect() { Disconnect() }

    fun sendTelemetryLog(telemetryAppenderName: String) {
        SendTelemetryLog(telemetryAppenderName)
    }

    fun log(logLevel: LogLevel, message: String) { Log(logLevel, message) }

    protected fun finalize() { Disconnect() }
}
