/*
 * Hands out one shared ReverseGeocoder, created lazily once BrilabexContext reports that it is
 * ready. Each getInstance variant asks BrilabexContext for the context and, on success, passes it
 * to checkInstance, while context failures go straight to the caller's onError. The Future form
 * simply adapts the callback form. The static weak reference is the only shared state, and a
 * destroy listener on the context clears it so that later requests start over.
 */
package com.brilabex.sdk.search;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.context.CoreInitCallback;
import com.brilabex.sdk.context.CoreInitException;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.utils.CompletableFutureCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * This class provides access to {@link ReverseGeocoder} instance.
 */
@Keep
public class ReverseGeocoderProvider {

    /**
     * Null means nothing has been built since class load or since the last context destroy; a
     * non-null reference whose referent was collected means a destroy listener is already
     * registered.
     */
    private static WeakReference<ReverseGeocoder> sInstance;

    /**
     * Asynchronously returns ReverseGeocoder.
     * @return Future object which returns ReverseGeocoder.
     */
    @NonNull
    public static Future<ReverseGeocoder> getInstance() {
        CompletableFutureCompat<ReverseGeocoder> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<ReverseGeocoder>() {
            @Override
            public void onInstance(ReverseGeocoder instance) {
                future.complete(instance);
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                future.completeExceptionally(exception);
            }
        });
        return future;
    }

    /**
     * Synchronized so two ready callbacks cannot build two geocoders at once. A new geocoder
     * replaces a collected one, but the destroy listener is added only when the reference was
     * null, so rebuilding after garbage collection adds no second listener.
     */
    private synchronized static ReverseGeocoder checkInstance(BrilabexContext instance) {
        WeakReference<ReverseGeocoder> reference = sInstance;
        ReverseGeocoder reverseGeocoder = reference == null ? null : reference.get();
        if (reverseGeocoder == null) {
            reverseGeocoder = new ReverseGeocoder();
            sInstance = new WeakReference<>(reverseGeocoder);
            if (reference == null) {
                instance.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
                    @Override
                    public void onContextDestroy() {
                        sInstance = null;
                    }
                });
            }
        }
        return reverseGeocoder;
    }

    /**
     * Asynchronous non-blocking method to get reverse search instance
     */
    public static void getInstance(CoreInitCallback<ReverseGeocoder> callback) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext instance) {
                callback.onInstance(checkInstance(instance));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * Asynchronous non-blocking method
     * @param callback is invoked on the given executor.
     */
    public static void getInstance(CoreInitCallback<ReverseGeocoder> callback, @NonNull Executor executor) {
        // Same flow as the single-argument form; the executor is only handed on to
        // BrilabexContext.getInstance together with the callback.
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext instance) {
                callback.onInstance(checkInstance(instance));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                callback.onError(exception);
            }
        }, executor);
    }
}
