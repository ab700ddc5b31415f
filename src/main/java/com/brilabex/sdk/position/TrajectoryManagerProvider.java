package com.brilabex.sdk.position;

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
 * Holds one shared TrajectoryManager per core context. Callers reach it through core
 * initialization rather than constructing it themselves.
 */
@Keep
public class TrajectoryManagerProvider {

    /**
     * Weak so that an unreferenced manager can be collected. checkInstance then creates a
     * replacement on the next request.
     */
    private static WeakReference<TrajectoryManager> sInstance;

    /**
     * Method for obtaining a TrajectoryManager instance.
     * In case the core hasn't been yet successfully initialized,
     * future would finish with exception.
     *
     * @return A future that, once completed successfully, would contain an instance of TrajectoryManager.
     */
    @NonNull
    public static Future<TrajectoryManager> getInstance() {
        // Adapts the callback form. A successful core init completes the future with the manager,
        // and a failed init completes it exceptionally with the CoreInitException.
        CompletableFutureCompat<TrajectoryManager> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<TrajectoryManager>() {
            @Override
            public void onInstance(TrajectoryManager instance) {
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
     * Synchronized so that concurrent first requests create only one manager. The destroy listener
     * is registered once per context. Clearing the holder makes the next context
     * receive a fresh manager rather than one bound to the destroyed context.
     */
    private static synchronized TrajectoryManager checkInstance(BrilabexContext context) {
        WeakReference<TrajectoryManager> instance = sInstance;
        TrajectoryManager manager = instance == null ? null : instance.get();
        if (manager == null) {
            manager = new TrajectoryManager();
            sInstance = new WeakReference<>(manager);
            if (instance == null) {
                context.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
                    @Override
                    public void onContextDestroy() {
                        sInstance = null;
                    }
                });
            }
        }
        return manager;
    }

    /**
     * Method for obtaining a TrajectoryManager instance
     * Provides a callback.
     * Callback either provides an instance on success, or exception if an error occurred.
     *
     * @param callback Listener that is called on success or on error.
     */
    public static void getInstance(CoreInitCallback<TrajectoryManager> callback) {
        // Runs only once the core context exists. Init errors are forwarded unchanged and leave
        // sInstance untouched.
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext context) {
                callback.onInstance(checkInstance(context));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * Method for obtaining a TrajectoryManager instance
     * Provides a callback.
     * Callback either provides an instance on success, or exception if an error occurred.
     *
     * @param callback Listener that is called on success or on error.
     * @param executor Executor on which you want callback to be called.
     */
    public static void getInstance(CoreInitCallback<TrajectoryManager> callback, @NonNull Executor executor) {
        // Same as the single-argument form, with the executor passed to BrilabexContext together with
        // the init callback.
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext context) {
                callback.onInstance(checkInstance(context));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                callback.onError(exception);
            }
        }, executor);
    }
}
