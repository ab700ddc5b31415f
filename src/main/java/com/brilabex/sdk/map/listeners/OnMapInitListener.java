/*
 * Notified with the map view when it is ready, or when its setup is interrupted.
 */
package com.brilabex.sdk.map.listeners;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.MapView;

public interface OnMapInitListener {
    void onMapReady(@NonNull MapView mapView);

    void onMapInitializationInterrupted();
}
