/*
 * Supplies a shared VoiceManager once the BrilabexContext has initialized, by callback or by
 * Future. Each request goes through BrilabexContext.getInstance and, on success, through
 * checkInstance. That method returns the manager still reachable from the weak sInstance or
 * creates a new one. Initialization errors skip checkInstance and go straight to the caller's
 * onError.
 */
package com.brilabex.sdk.voice;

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
public class VoiceManagerProvider {

    /**
     * Weak, so a manager that no caller holds may be collected and replaced on the next request;
     * it is null until first use and again after a context destroy.
     */
    private static WeakReference<VoiceManager> sInstance;

    @NonNull
    public static Future<VoiceManager> getInstance() {
        // The returned Future completes with the manager, or completes exceptionally with the
        // CoreInitException from context startup.
        CompletableFutureCompat<VoiceManager> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<VoiceManager>() {
            @Override
            public void onInstance(VoiceManager manager) {
                future.complete(manager);
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                future.completeExceptionally(error);
            }
        });
        return future;
    }

    /**
     * Synchronized so concurrent callers share one instance. Each context gets one
     * destroy listener that clears the reference, so the first request after context teardown
     * builds a fresh manager.
     */
    private static synchronized VoiceManager checkInstance(BrilabexContext brilabexContext) {
        WeakReference<VoiceManager> instance = sInstance;
        VoiceManager manager = instance == null ? null : instance.get();
        if (manager == null) {
            manager = new VoiceManager();
            sInstance = new WeakReference<>(manager);
            // Tests the old sInstance, not its referent: a reference that was only collected
            // already has its listener in place, so a listener is added only when sInstance was
            // null.
            if (instance == null) {
                brilabexContext.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
                    @Override
                    public void onContextDestroy() {
                        // Clearing the field, not just the referent, makes the next checkInstance
                        // register a listener on the new context.
                        sInstance = null;
                    }
                });
            }
        }
        return manager;
    }

    public static void getInstance(CoreInitCallback<VoiceManager> listener) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                listener.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                listener.onError(error);
            }
        });
    }

    /**
     * The executor is passed on to BrilabexContext.getInstance together with the init callback.
     */
    public static void getInstance(CoreInitCallback<VoiceManager> listener, @NonNull Executor executor) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                listener.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException error) {
                listener.onError(error);
            }
        }, executor);
    }
}
