/*
 * Serializes LoggingSettings as a bare JSON array of its logging items and wraps a parsed array
 * back into LoggingSettings.
 */
package com.brilabex.sdk

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object LoggingSettingsAdapter {
    @ToJson
    fun toJson(logging: LoggingSettings): List<LoggingSettings.LoggingItem> {
        return logging.loggingItems
    }

    @FromJson
    fun fromJson(loggingItems: List<LoggingSettings.LoggingItem>): LoggingSettings {
        return LoggingSettings(loggingItems)
    }
}
