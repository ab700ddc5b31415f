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
     * Weak reference: once callers drop the manager it can be collected, and finalize then
     * destroys its native side. A later request then creates a new manager.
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
                future.completeExceptionally(exception);
            }
        });
        return future;
    }

    /**
     * Synchronized to stop parallel callbacks from creating two managers. A destroy listener is
     * added only when a new manager is made; it clears the reference so that a destroyed context
     * does not hand out the stale manager.
     */
    private static synchronized void checkInstance(BrilabexContext brilabexContext) {
        if (sInstance == null || sInstance.get() == null) {
            sInstance = new WeakReference<>(new OnlineManager());
            brilabexContext.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
                @Override
                public void onContextDestroy() {
                    sInstance = null;
                }
            });
        }
    }

    public static void getInstance(CoreInitCallback<OnlineManager> onCoreInit) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                checkInstance(brilabexContext);
                onCoreInit.onInstance(sInstance.get());
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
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
                checkInstance(brilabexContext);
                onCoreInit.onInstance(sInstance.get());
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                onCoreInit.onError(exception);
            }
        }, executor);
    }
}
