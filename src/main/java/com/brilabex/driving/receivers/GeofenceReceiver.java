/*
 * Turns a geofence broadcast into a start of DrivingService with the action "Driving.Geofence".
 * The broadcast's contents are copied into the service intent.
 */
package com.brilabex.driving.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brilabex.driving.DrivingService;
import com.brilabex.driving.loggers.Logger;

import org.jetbrains.annotations.Nullable;

/**
 * Forwards received geofence events to the DrivingService.
 */
public final class GeofenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        // The service intent cannot be built without a context.
        if (context == null)
            return;

        Logger.INSTANCE.initIfNeeded(context);

        Intent serviceIntent = new Intent(context, DrivingService.class);

        serviceIntent.setAction("Driving.Geofence");

        // Flags of 0 let fillIn copy only fields the service intent leaves unset, so its component
        // and action stay as set.
        if (intent != null)
            serviceIntent.fillIn(intent, 0);

        // From Android 8.0 the service is started in foreground mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            context.startService(serviceIntent);
        else
            context.startForegroundService(serviceIntent);
    }
}
