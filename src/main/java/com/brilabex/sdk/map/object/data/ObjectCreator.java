package com.brilabex.sdk.map.object.data;

import androidx.annotation.NonNull;

/**
 * Creates the map object for the data a builder has made.
 */
@FunctionalInterface
public interface ObjectCreator<I, D> {
    @NonNull
    I create(@NonNull D data);
}
