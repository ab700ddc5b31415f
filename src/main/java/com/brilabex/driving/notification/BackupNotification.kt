/*
 * Saves the title, text, channel and ID of a foreground notification to default shared
 * preferences, and rebuilds a similar notification from them later. save writes all values through
 * one editor. restore reads them back and uses fixed defaults for a missing title, text or ID, but
 * returns null when no channel is stored. So restore gives a result only after save has run on
 * Android O or later.
 */
package com.brilabex.driving.notification

import android.app.Notification
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager

/**
 * Contains methods for saving/restoring foreground notification.
 */
internal object BackupNotification {
    private const val PREF_NOTIFICATION_TITLE = "Notification.Title"
    private const val PREF_NOTIFICATION_TEXT = "Notification.Text"
    private const val PREF_NOTIFICATION_CHANNEL = "Notification.Channel"
    private const val PREF_NOTIFICATION_ID = "Notification.ID"

    private const val DEFAULT_NOTIFICATION_TITLE = "Driving"
    private const val DEFAULT_NOTIFICATION_TEXT = "Recording trips"

    /**
     * Notification id.
     */
    private const val DEFAULT_NOTIFICATION_ID = 456

    /**
     * Restores foreground notification and notification ID from default shared preferences.
     */
    fun restore(context: Context): Pair<Notification, Int>? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // The builder needs a channel, so nothing is rebuilt without one, e.g. on a fresh install.
        val channelId = prefs.getString(PREF_NOTIFICATION_CHANNEL, null) ?: return null

        // Only the title, the text and the application's icon are carried over from the saved
        // notification.
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(
                prefs.getString(PREF_NOTIFICATION_TITLE, DEFAULT_NOTIFICATION_TITLE)
            )
            .setContentText(
                prefs.getString(PREF_NOTIFICATION_TEXT, DEFAULT_NOTIFICATION_TEXT)
            )
            .setSmallIcon(context.applicationInfo.icon)
        val notification = builder.build()
        // Falls back to 456 when no ID was saved.
        val notificationId = prefs.getInt(PREF_NOTIFICATION_ID, DEFAULT_NOTIFICATION_ID)
        return Pair(notification, notificationId)
    }

    /**
     * Saves foreground notification and notification ID in default shared preferences.
     */
    fun save(context: Context, notification: Notification, notificationId: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()

        val version = Build.VERSION.SDK_INT

        // A missing title extra writes null, which removes the key, so restore then shows the
        // default title.
        editor.putString(
            PREF_NOTIFICATION_TITLE,
            notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        )
        editor.putString(
            PREF_NOTIFICATION_TEXT,
            notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        )

        // Channel IDs exist only from Android O; below it the key is left as it was.
        if (version >= Build.VERSION_CODES.O) {
            @Suppress("NewApi")
            editor.putString(
                PREF_NOTIFICATION_CHANNEL,
                notification.channelId
            )
        }
        editor.putInt(PREF_NOTIFICATION_ID, notificationId)
        // apply writes to disk in the background, but the values are visible to readers at once.
        editor.apply()
    }
}
