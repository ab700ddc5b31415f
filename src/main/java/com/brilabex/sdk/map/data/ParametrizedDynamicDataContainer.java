/*
 * Adds a stored parameter to a data container: each push calls the two-argument obtainData with
 * whatever parameter holds at that moment.
 */
package com.brilabex.sdk.map.data;

import androidx.annotation.NonNull;

/**
 * A container whose question takes a parameter.
 */
public abstract class ParametrizedDynamicDataContainer<R, P, S> extends DynamicDataContainer<P, S> {
    @NonNull
    public R parameter;

    public ParametrizedDynamicDataContainer(@NonNull R parameter) {
        this.parameter = parameter;
    }

    /**
     * Final, so subclasses answer only through the parameter form.
     */
    @Override
    protected final S obtainData(@NonNull P source) {
        return obtainData(source, parameter);
    }

    protected abstract S obtainData(@NonNull P source, @NonNull R parameter);
}
