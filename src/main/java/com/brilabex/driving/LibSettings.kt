/*
 * Exposes library state as properties backed directly by the app's default SharedPreferences, with
 * no local caching. Each getter reads its key on every access, and each setter writes it with
 * apply(). Absent string keys read as an empty string, so callers see empty rather than null.
 */
package com.brilabex.driving

import android.content.Context
import androidx.preference.PreferenceManager

class LibSettings(context: Context) {

    companion object {
        private const val PREF_START_ON_REBOOT = "StartOnReboot"
        private const val PREF_APP_ID = "AppId"
        private const val PREF_CLIENT_ID = "ClientId"
        private const val PREF_USER_ID = "UserId"
        private const val PREF_DEVICE_ID = "DeviceId"
        private const val PREF_COUNTRY_ISO = "CountryIso"
        private const val PREF_LOGGING_LEVEL = "LoggingLevel"
        private const val PREF_LAST_LOGS_UPLOAD_TIME = "LastLogsUploadTime"
        private const val PREF_DEVELOPER_MODE = "DeveloperMode"
    }

    /**
     * lazy defers resolving the preferences until the first property access, and every property
     * shares this one instance.
     */
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    var startOnReboot: Boolean
        get() = prefs.getBoolean(PREF_START_ON_REBOOT, false)
        set(value) = prefs.edit().putBoolean(PREF_START_ON_REBOOT, value).apply()

    var appId: String
        get() = prefs.getString(PREF_APP_ID, "") ?: ""
        set(value) = prefs.edit().putString(PREF_APP_ID, value).apply()

    var clientId: String
        get() = prefs.getString(PREF_CLIENT_ID, "") ?: ""
        set(value) = prefs.edit().putString(PREF_CLIENT_ID, value).apply()

    var userId: String
        get() = prefs.getString(PREF_USER_ID, "") ?: ""
        set(value) = prefs.edit().putString(PREF_USER_ID, value).apply()

    var deviceId: String
        get() = prefs.getString(PREF_DEVICE_ID, "") ?: ""
        set(value) = prefs.edit().putString(PREF_DEVICE_ID, value).apply()

    var countryIso: String
        get() = prefs.getString(PREF_COUNTRY_ISO, "") ?: ""
        set(value) = prefs.edit().putString(PREF_COUNTRY_ISO, value).apply()

    var loggingLevel: LogSeverity
        get() = LogSeverity.fromInt(prefs.getInt(PREF_LOGGING_LEVEL, LogSeverity.Error.value))
        set(value) = prefs.edit().putInt(PREF_LOGGING_LEVEL, value.toInt()).apply()

    var lastLogsUploadTime: Long
        get() = prefs.getLong(PREF_LAST_LOGS_UPLOAD_TIME, 0)
        set(value) = prefs.edit().putLong(PREF_LAST_LOGS_UPLOAD_TIME, value).apply()

    var developerMode: Boolean
        get() = prefs.getBoolean(PREF_DEVELOPER_MODE, false)
        set(value) = prefs.edit().putBoolean(PREF_DEVELOPER_MODE, value).apply()
}
