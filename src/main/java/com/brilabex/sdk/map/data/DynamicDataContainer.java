package com.brilabex.sdk.map.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Asks its source (the map view) for a value when pushed; the answer is kept in dataValue.
 */
public abstract class DynamicDataContainer<P, T> {
    @Nullable
    public T dataValue;

    public final void setData(@NonNull P source) {
        dataValue = obtainData(source);
    }

    protected abstract T obtainData(@NonNull P source);
}
