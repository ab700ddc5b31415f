package com.brilabex.sdk.map.data;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.Camera;
import com.brilabex.sdk.map.MapView;

/**
 * Gives a map view the models that keep its objects, settings and camera across surfaces.
 */
public interface MapDataProvider {
    @NonNull
    MapView.MapDataModel getMapDataModel();

    @NonNull
    Camera.CameraModel getCameraDataModel();
}
