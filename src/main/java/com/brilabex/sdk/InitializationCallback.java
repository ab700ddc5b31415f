package com.brilabex.sdk;

import androidx.annotation.NonNull;

import com.brilabex.sdk.context.BrilabexContext;

/**
 * Callback interface used for receiving a correct component instance and result code of context initialization
 *
 * @param <T> instance of component user requested
 */
public interface InitializationCallback<T> {
    /**
     * The method is called when correct instance is created.
     *
     * @param instance Instance of requested component.
     */
    void onInstance(@NonNull T instance);

    /**
     * The method is called when an error occurs.
     *
     * @param errorCode The result code for error.
     */
    void onError(@BrilabexContext.OnInitListener.Result int errorCode);
}
