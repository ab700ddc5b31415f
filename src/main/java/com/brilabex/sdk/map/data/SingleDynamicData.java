/*
 * Holds one value and an animation that defaults to none; applying it hands the current animation
 * to the two-argument applyData that subclasses implement.
 */
package com.brilabex.sdk.map.data;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.MapAnimation;

/**
 * One value, applied with its animation.
 */
public abstract class SingleDynamicData<P, V> extends DynamicData<P> {
    public V value;
    @NonNull
    public MapAnimation animation = MapAnimation.NONE;

    @Override
    public final void applyData(@NonNull P target) {
        applyData(target, animation);
    }

    public abstract void applyData(@NonNull P target, @NonNull MapAnimation animationType);
}
