/*
 * Handler contract for location batches, geofence exits, motion-activity results and an in-vehicle
 * detection signal, with non-null arguments throughout.
 */
package com.brilabex.driving.jni;

import android.location.Location;

import com.brilabex.driving.mobile_services.MotionActivityResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ServiceHandler {
    void onLocations(@NotNull List<? extends Location> list);
    void onGeofenceExit(@NotNull Location location);
    void onActivityRecognition(@NotNull MotionActivityResult activityResult);
    void onActivityInVehicleDetected();
}
