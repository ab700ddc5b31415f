package com.brilabex.sdk.online;

import androidx.annotation.Nullable;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling;

import java.util.concurrent.Executor;

/**
 * A class to interact with Brilabex Online Manager.
 */
public class OnlineManager extends NativeMethodsReceiver {

    /**
     * Creates the native counterpart. The constructor is package-private, so OnlineManagerProvider
     * creates the instances.
     */
    OnlineManager() {
        Initialize();
    }

    /**
     * Explicitly destroy OnlineManager.
     */
    public synchronized void destroy() {
        Destroy();
    }

    @Override
    protected void finalize() throws Throwable {
        // The finally block ensures super.finalize still runs if the native destroy throws.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    /**
     * Add listener that is called after failed map flag setting.
     *
     * @param listener Listener to be called.
     */
    public void addMapFlagSettingErrorListener(MapStreamingListener listener) {
        register(MapStreamingListener.class, listener);
    }

    /**
     * Add listener which is called after failed map flag setting. Listener is then called via executor.
     *
     * @param listener    Listener to be called.
     * @param callbackExecutor Executor used for calling listener.
     */
    public void addMapFlagSettingErrorListener(MapStreamingListener listener, @Nullable Executor callbackExecutor) {
        register(MapStreamingListener.class, listener, callbackExecutor);
    }

    /**
     * Removes the listener that is called after failed map flag setting.
     *
     * @param listener Listener to be removed.
     */
    public void removeMapFlagSettingErrorListener(MapStreamingListener listener) {
        unregister(MapStreamingListener.class, listener);
    }

    /**
     * Enable online map streaming.
     */
    public void enableOnlineMapStreaming(MapStreamingListener listener) {
        // The listener may be null. Both callbacks check for null, so passing null starts
        // streaming without any notification.
        EnableOnlineMapStreaming(new GenericListenerWrapperWithErrorHandling<>(
                (ignored) -> { if (listener != null) listener.onSuccess(); },
                (error) -> { if (listener != null) listener.onError(error); }, null));
    }

    /**
     * Disable online map streaming.
     */
    public void disableOnlineMapStreaming(MapStreamingListener listener) {
        // A null listener is allowed, as in enableOnlineMapStreaming.
        DisableOnlineMapStreaming(new GenericListenerWrapperWithErrorHandling<>(
                (ignored) -> { if (listener != null) listener.onSuccess(); },
                (error) -> { if (listener != null) listener.onError(error); }, null));
    }

    /**
     * @return true if online map streaming is enabled.
     */
    public boolean isOnlineMapStreamingEnabled() {
        return IsOnlineMapStreamingEnabled();
    }


    private native void Initialize();

    private native void Destroy();

    private native void EnableOnlineMapStreaming(GenericListenerWrapperWithErrorHandling<Void, MapStreamingError> listener);

    private native void DisableOnlineMapStreaming(GenericListenerWrapperWithErrorHandling<Void, MapStreamingError> listener);

    private native boolean IsOnlineMapStreamingEnabled();

    public interface MapStreamingListener extends NativeListener {
        void onSuccess();

        void onError(MapStreamingError error);
    }

    /**
     * Types of caught errors used for reporting to the listener.
     */
    public enum MapStreamingError {
        /**
         * Each constant's number equals its ordinal. fromValue relies on this, so new constants
         * must be appended in order.
         */
        Unknown(0),
        CannotLoadMap(1),
        ModeAlreadyInUse(2);

        private int value;

        MapStreamingError(int value) {
            this.value = value;
        }

        /**
         * Indexes values() by ordinal, not by the value field. A negative or out-of-range number
         * throws ArrayIndexOutOfBoundsException.
         */
        public static MapStreamingError fromValue(int value) {
            return MapStreamingError.values()[value];
        }
    }
}
