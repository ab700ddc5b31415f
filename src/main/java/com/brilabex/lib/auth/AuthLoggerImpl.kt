/*
 * Logger that discards every message; Auth.build always wires it in.
 */
package com.brilabex.lib.auth

internal class AuthLoggerImpl : AuthLogger {
    override fun logMessage(logLevel: AuthLogger.LogLevel, tag: String, message: String) {
        // no-op
    }

}
