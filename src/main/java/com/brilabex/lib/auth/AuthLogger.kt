/*
 * Logging abstraction that takes a severity level, a tag and the message text.
 */
package com.brilabex.lib.auth

interface AuthLogger {

    enum class LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR
    }

    fun logMessage(logLevel: LogLevel, tag: String, message: String)
}
