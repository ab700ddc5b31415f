package com.brilabex.sdk.online;

import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the engine's side of OnlineManager's native methods in tests: it keeps the streaming
 * switch and answers through the wrapper the engine gets.
 */
@Implements(OnlineManager.class)
public class EngineOnlineManager {
    static boolean streaming;
    static boolean mapLoaded = true;

    @Implementation
    protected void EnableOnlineMapStreaming(GenericListenerWrapperWithErrorHandling<Void, OnlineManager.MapStreamingError> listener) {
        if (mapLoaded) {
            streaming = true;
            listener.accept(null);
        } else {
            listener.error(OnlineManager.MapStreamingError.CannotLoadMap);
        }
    }

    @Implementation
    protected void DisableOnlineMapStreaming(GenericListenerWrapperWithErrorHandling<Void, OnlineManager.MapStreamingError> listener) {
        streaming = false;
        listener.accept(null);
    }

    @Implementation
    protected boolean IsOnlineMapStreamingEnabled() {
        return streaming;
    }
}
