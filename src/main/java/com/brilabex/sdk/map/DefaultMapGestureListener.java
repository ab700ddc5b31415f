/*
 * Forwards single taps, double taps and long presses from the gesture detector to the map view it
 * was built with. The coordinates are passed on unchanged, and the view is fixed at construction.
 */
package com.brilabex.sdk.map;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.mapgesturesdetector.MapGesturesDetector;

/**
 * Hands the taps on the map view to the native map.
 */
public class DefaultMapGestureListener implements MapGesturesDetector.MapGestureListener {
    @NonNull
    private final MapView mMapView;

    public DefaultMapGestureListener(@NonNull MapView mapView) {
        mMapView = mapView;
    }

    @Override
    public void onSingleTap(float x, float y) {
        mMapView.singleTap(x, y);
    }

    @Override
    public void onDoubleTap(float x, float y) {
        mMapView.doubleTap(x, y);
    }

    @Override
    public void onLongPress(float x, float y) {
        mMapView.longPress(x, y);
    }
}
