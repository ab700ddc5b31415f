/*
 * Supplies one OnlineManager per live BrilabexContext, created lazily once the context reports it
 * is ready. Callers pick a plain callback, a callback delivered through an executor, or a Future,
 * and all three funnel into checkInstance under the class lock. The manager is kept only through a
 * weak reference. If the application drops every strong reference, a later call creates a new
 * OnlineManager, whose constructor runs the native Initialize.
 */
package com.brilabex.sdk.online;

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
public class OnlineManagerProvider {
    /**
     * Cleared to null by the context's destroy listener; that null state is what tells
     * checkInstance to register a listener again for the next context.
     */
    private static WeakReference<OnlineManager> sInstance;

    @NonNull
    public static Future<OnlineManager> getInstance() {
        CompletableFutureCompat<OnlineManager> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<OnlineManager>() {
            @Override
            public void onInstance(OnlineManager object) {
                future.complete(object);
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                // Initialization failures complete the future exceptionally instead of being
                // thrown here.
                future.completeExceptionally(exception);
            }
        });
        return future;
    }

    /**
     * Synchronized to stop parallel callbacks from creating two managers. A destroy listener is
     * added once per context; it clears the reference so that a destroyed context
     * does not hand out the stale manager.
     */
    private static synchronized OnlineManager checkInstance(BrilabexContext brilabexContext) {
        // Reads the field once, so the collected-versus-cleared distinction below is judged on a
        // single value.
        WeakReference<OnlineManager> instance = sInstance;
        OnlineManager manager = instance == null ? null : instance.get();
        if (manager == null) {
            manager = new OnlineManager();
            sInstance = new WeakReference<>(manager);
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

    public static void getInstance(CoreInitCallback<OnlineManager> onCoreInit) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                onCoreInit.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                // Errors pass straight through; no manager is created or cached when the context
                // fails.
                onCoreInit.onError(exception);
            }
        });
    }

    /**
     * Same as the overload above, except that BrilabexContext runs its callback on the supplied
     * executor.
     */
    public static void getInstance(CoreInitCallback<OnlineManager> onCoreInit,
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
