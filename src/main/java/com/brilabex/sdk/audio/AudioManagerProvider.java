package com.brilabex.sdk.audio;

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
 * This class is responsible for obtaining {@link AudioManager} interface implementation. The object can only be returned
 * after SDK initialization.
 *
 */
@Keep
public class AudioManagerProvider {

    /**
     * A weak reference, so the manager can be collected once no caller holds it. Its finalize then
     * releases native state, and the next request builds a new manager.
     */
    private static WeakReference<AudioManager> sInstance;

    /**
     * Obtains the instance of {@link AudioManager} as a future, which is completed once SDK initialization
     * is finished, or completed exceptionally if initialization fails.
     *
     * @return Future of the {@link AudioManager} instance.
     */
    @NonNull
    public static Future<AudioManager> getInstance() {
        // Wraps the callback API in a Future. Initialization failure completes it exceptionally
        // with the CoreInitException.
        final CompletableFutureCompat<AudioManager> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<AudioManager>() {
            @Override
            public void onInstance(AudioManager instance) {
                future.complete(instance);
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                future.completeExceptionally(error);
            }
        });
        return future;
    }

    /**
     * synchronized so concurrent initialization callbacks cannot build two managers.
     */
    private static synchronized AudioManager checkInstance(BrilabexContext context) {
        WeakReference<AudioManager> instance = sInstance;
        AudioManager manager = instance == null ? null : instance.get();
        if (manager == null) {
            manager = new AudioManager();
            sInstance = new WeakReference<>(manager);
            // One destroy listener is added per context, as a collected manager's listener stays.
            // Clearing the cache makes the next request after context destruction create a fresh
            // manager.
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
     * Asynchronously obtains {@link AudioManager} instance, which is returned in the callback method.
     *
     * @param callback {@link CoreInitCallback}  Callback to receive {@link AudioManager} instance.
     */
    public static void getInstance(final CoreInitCallback<AudioManager> callback) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                callback.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Version of {@link #getInstance(CoreInitCallback)} with an executor.
     *
     * @param callback {@link CoreInitCallback} Callback to receive {@link AudioManager} instance.
     * @param executor {@link Executor} allows you to specify the thread, where callback methods are executed.
     */
    public static void getInstance(final CoreInitCallback<AudioManager> callback, @NonNull Executor executor) {
        // Same flow as the overload above, with the executor passed to BrilabexContext.getInstance
        // along with the callback.
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                callback.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                callback.onError(error);
            }
        }, executor);
    }
}
