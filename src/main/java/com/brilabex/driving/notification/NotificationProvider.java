package com.brilabex.driving.notification;

import android.app.Notification;

import org.jetbrains.annotations.Nullable;

/**
 * Responsible for building foreground service notifications.
 * If you decide to implement this interface, it is your responsibility to provide your own
 * {@link #getTripDetectionNotification} and {@link #getTripStartedNotification} notifications.
 */
public interface NotificationProvider {
        /**
         * Notification shown while the service runs in the foreground mode
         * {@link android.app.Service#startForeground(int, Notification)} during trip detection.
         */
        @SuppressWarnings("unused")
        @Nullable
        Notification getTripDetectionNotification();

        /**
         * Return id for trip detection notification.
         */
        int getTripDetectionNotificationId();

        /**
         * Notification shown while the service runs in the foreground mode during trip recording.
         */
        @Nullable
        Notification getTripStartedNotification();

        /**
         * Return id for trip started notification.
         */
        int getTripStartedNotificationId();
}
