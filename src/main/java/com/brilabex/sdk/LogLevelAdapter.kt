/*
 * Lets Moshi read and write LogLevel as its plain string value, converting back through
 * LogLevel.fromValue.
 */
package com.brilabex.sdk

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object LogLevelAdapter {
    @ToJson
    fun toJson(logLevel: LoggingSettings.LoggingItem.AppenderItem.LogLevel): String {
        return logLevel.value
    }

    @FromJson
    fun fromJson(logLevel: String): LoggingSettings.LoggingItem.AppenderItem.LogLevel? {
        return LoggingSettings.LoggingItem.AppenderItem.LogLevel.fromValue(logLevel)
    }
}
