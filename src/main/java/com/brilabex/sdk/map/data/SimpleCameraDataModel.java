/*
 * Stores a camera state, pushes it to the camera whenever one is attached, and saves or restores
 * it through a Bundle under one key.
 */
package com.brilabex.sdk.map.data;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.map.Camera;
import com.brilabex.sdk.map.CameraState;

/**
 * Keeps the last camera state set; while its map is valid, states go to the native camera and
 * the current one is read from it.
 */
public class SimpleCameraDataModel extends Camera.CameraModel {
    private static final String KEY_CAMERA_STATE = "camera_state";

    @NonNull
    private CameraState mCameraState = new CameraState.Builder().build();

    @NonNull
    @Override
    public CameraState getCameraState() {
        Camera camera = getCamera();
        // Falls back to the stored state when no camera is attached or the camera reports none, so
        // the result is never null.
        CameraState current = camera != null ? camera.getCameraState() : null;
        return current != null ? current : mCameraState;
    }

    @Override
    public void setCameraState(@NonNull CameraState cameraState) {
        // Stored before the camera check so the value survives while no camera is attached.
        mCameraState = cameraState;
        Camera camera = getCamera();
        if (camera != null)
            camera.setCameraState(cameraState);
    }

    @Override
    protected void onSaveInstance(@Nullable Camera camera, @NonNull Bundle outState) {
        // Saves the live camera state when there is one, not just the last state that was set.
        outState.putParcelable(KEY_CAMERA_STATE, getCameraState());
    }

    @Override
    protected void onRestoreInstance(@Nullable Bundle instanceState) {
        // A missing bundle or key keeps the current state instead of clearing it.
        CameraState state = instanceState != null ? instanceState.getParcelable(KEY_CAMERA_STATE) : null;
        if (state != null)
            mCameraState = state;
    }
}
