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

@Keep
public class AudioSettingsProvider
{
    /**
     * Weak, so the shared instance does not outlive its users. Once it is collected, or cleared on
     * context destroy, the next request creates a new AudioSettings.
     */
    private static WeakReference<AudioSettings> sInstance = null;

    /**
     * Get {@link AudioSettings} instance.
     * Instance is shared between all calls "getInstance" until is active {@link com.brilabex.sdk.context.BrilabexContext} instance.
     * All calls of "getInstance" return same {@link AudioSettings} instance.
     * Instance is released when the {@link com.brilabex.sdk.context.BrilabexContext} is destroyed.
     *
     * @return the {@link Future}<{@link AudioSettings}> instance
     */
    @NonNull
    public static Future<AudioSettings> getInstance() {
        // Failures complete the future exceptionally rather than throwing here; get() blocks until
        // BrilabexContext initialisation finishes or fails.
        CompletableFutureCompat<AudioSettings> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<AudioSettings>() {
            @Override
            public void onInstance(AudioSettings instance) {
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
     * Get {@link AudioSettings} instance.
     * Instance is shared between all calls "getInstance" until is active {@link com.brilabex.sdk.context.BrilabexContext} instance.
     * All calls of "getInstance" return same {@link AudioSettings} instance.
     * Instance is released when the {@link com.brilabex.sdk.context.BrilabexContext} is destroyed.
     *
     * @param callback The callback for getting the {@link AudioSettings} instance in CoreInitCallback.onInstance or instance creation errors handling in CoreInitCallback.onError(@NonNull CoreInitException ex)
     */
    public static void getInstance(CoreInitCallback<AudioSettings> callback) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext context) {
                callback.onInstance(checkInstance(context));
            }

            @Override
            public void onError(@NonNull CoreInitException ex) {
                callback.onError(ex);
            }
        });
    }

    /**
     * Get {@link AudioSettings} instance.
     * Instance is shared between all calls "getInstance" until is active {@link com.brilabex.sdk.context.BrilabexContext} instance.
     * All calls of "getInstance" return same {@link AudioSettings} instance.
     * Instance is released when the {@link com.brilabex.sdk.context.BrilabexContext} is destroyed.
     *
     * @param callback The callback for getting the {@link AudioSettings} instance in CoreInitCallback.onInstance or instance creation errors handling in CoreInitCallback.onError(@NonNull CoreInitException exception)
     * @param executor The executor passed on to {@link com.brilabex.sdk.context.BrilabexContext} for the init callback.
     */
    public static void getInstance(CoreInitCallback<AudioSettings> callback,
                                             @NonNull Executor executor) {
        // The caller's callback is invoked from inside the init callback, so it runs wherever
        // BrilabexContext delivers that, here on the given executor.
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

    /**
     * Synchronized so concurrent init callbacks create only one instance and register only one
     * destroy listener between them.
     */
    private static synchronized AudioSettings checkInstance(BrilabexContext context) {
        // A null holder and a collected referent are both treated as having no instance.
        WeakReference<AudioSettings> instance = sInstance;
        AudioSettings audioSettings = instance == null ? null : instance.get();
        if (audioSettings == null) {
            audioSettings = new AudioSettings();
            sInstance = new WeakReference<>(audioSettings);
            // Registered once per context. Clearing sInstance on destroy makes the next
            // context build its own instance instead of reusing one tied to the old context.
            if (instance == null) {
                context.addOnDestroyListener(new com.brilabex.sdk.context.BrilabexContext.OnContextDestroyListener() {
                    @Override
                    public void onContextDestroy() {
                        sInstance = null;
                    }
                });
            }
        }
        return audioSettings;
    }
}
