package com.brilabex.sdk.map.data;

import androidx.annotation.NonNull;

/**
 * A value of a data model that is applied to its target (the map view) when pushed.
 */
public abstract class DynamicData<P> {
    public abstract void applyData(@NonNull P target);
}
