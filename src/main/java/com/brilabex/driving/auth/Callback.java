package com.brilabex.driving.auth;

import org.jetbrains.annotations.NotNull;

/**
 * Callback interface used to receive result of authentication requests.
 */
public interface Callback<T> {

    /**
     * Called when authentication request is completed.
     * @param result A {@link Result} returned by authentication request.
     */
    void onResult(@NotNull Result<T> result);
}
