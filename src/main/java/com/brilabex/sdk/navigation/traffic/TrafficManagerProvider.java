/*
 * Hands out a shared TrafficManager only after BrilabexContext has finished initializing, either
 * through a callback or through a Future. Each getInstance path waits for the context callback and
 * then calls checkInstance. checkInstance reuses the manager still held by the weak reference or
 * creates a new one. Because the reference is weak, a manager that nothing else holds can be
 * collected, and the next request then builds a replacement.
 */
package com.brilabex.sdk.navigation.traffic;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.context.CoreInitCallback;
import com.brilabex.sdk.context.CoreInitException;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.utils.CompletableFutureCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

@Keep
public class TrafficManagerProvider {
    /**
     * Null before the first request and after a context destroy; a non-null reference whose target
     * was collected means the destroy listener is already registered.
     */
    private static WeakReference<TrafficManager> sInstance;

    @NonNull
    public static Future<TrafficManager> getInstance() {
        // The future is returned at once and completes later from the context callback, so get()
        // on it blocks until initialization succeeds or fails with the CoreInitException.
        CompletableFutureCompat<TrafficManager> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<TrafficManager>() {
            @Override
            public void onInstance(TrafficManager object) {
                future.complete(object);
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                future.completeExceptionally(exception);
            }
        });
        return future;
    }

    /**
     * Synchronized so that concurrent callbacks cannot create two managers. A destroy listener,
     * registered once per context, clears the reference, which forces a fresh manager after
     * the context is torn down.
     */
    private static synchronized TrafficManager checkInstance(BrilabexContext brilabexContext) {
        WeakReference<TrafficManager> instance = sInstance;
        TrafficManager manager = instance == null ? null : instance.get();
        if (manager == null) {
            manager = new TrafficManager();
            sInstance = new WeakReference<>(manager);
            // Checking the old reference rather than the manager keeps one destroy listener per
            // context: a manager lost only to garbage collection leaves instance non-null, so no
            // second listener is added.
            if (instance == null) {
                brilabexContext.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
                    @Override
                    public void onContextDestroy() {
                        sInstance = null;
                    }
                });
            }
        }
        return manager;
    }

    public static void getInstance(CoreInitCallback<TrafficManager> onCoreInit) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                // checkInstance runs inside the callback, so a manager is never created before the
                // context exists.
                onCoreInit.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                onCoreInit.onError(exception);
            }
        });
    }

    /**
     * Same as the single-argument overload, but BrilabexContext delivers its callback through the
     * given executor.
     */
    public static void getInstance(CoreInitCallback<TrafficManager> onCoreInit,
                                   @NonNull Executor executor) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                onCoreInit.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                onCoreInit.onError(exception);
            }
        }, executor);
    }
}
