package com.brilabex.sdk.map.data;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.MapAnimation;

/**
 * A camera value with the animation that moves the map to it.
 */
public class CameraValue<T> {
    public T value;
    @NonNull
    public MapAnimation animation = MapAnimation.NONE;

    private CameraValue(T value) {
        this.value = value;
    }

    @NonNull
    public static <T> CameraValue<T> of(T value) {
        return new CameraValue<>(value);
    }
}
