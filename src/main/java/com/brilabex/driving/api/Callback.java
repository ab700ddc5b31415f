package com.brilabex.driving.api;

import org.jetbrains.annotations.Nullable;

/**
 * Callback interface used for API requests
 * @param <T> Type of data passed back with the result
 */
public interface Callback<T> {
    /**
     * Called when the request is completed (either successfully or not)
     * @param successful Determines whether the request was successful
     * @param errorCode Represents the type of error if one occurred during the request
     * @param data Data associated with the request
     */
    void onResult(boolean successful, int errorCode, @Nullable T data);
}
