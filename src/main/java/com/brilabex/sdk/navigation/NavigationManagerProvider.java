package com.brilabex.sdk.navigation;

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
 * Provider class for {@link NavigationManager}
 */
@Keep
public class NavigationManagerProvider {

    /**
     * Weak, so the manager can be collected once no caller holds it; the next request then creates
     * a new one.
     */
    private static WeakReference<NavigationManager> sInstance;

    /**
     * Request for an instance of {@link NavigationManager}. If the {@link BrilabexContext} has not yet
     * been initialized, be sure to call {@link BrilabexContext#getInstance(BrilabexContext.OnInitCallback)}
     * first.
     *
     * @return Future object which returns instance of {@link NavigationManager}
     */
    @NonNull
    public static Future<NavigationManager> getInstance() {
        // Bridges the callback API to a Future; get() blocks until BrilabexContext reports an
        // instance or an error.
        CompletableFutureCompat<NavigationManager> future = new CompletableFutureCompat<>();
        NavigationManagerProvider.getInstance(new CoreInitCallback<NavigationManager>() {
            @Override
            public void onInstance(NavigationManager navigationManager) {
                future.complete(navigationManager);
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                future.completeExceptionally(exception);
            }
        });
        return future;
    }

    /**
     * Synchronized so that concurrent first requests do not each create a manager. A destroy
     * listener is added once per context. It clears the reference, so the first
     * request after the context is destroyed builds a fresh manager.
     */
    private static synchronized NavigationManager checkInstance(BrilabexContext brilabexContext) {
        WeakReference<NavigationManager> instance = sInstance;
        NavigationManager manager = instance == null ? null : instance.get();
        if (manager == null) {
            manager = new NavigationManager();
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

    /**
     * Immediately loads a {@link NavigationManager} instance
     *
     * @param onInstanceReadyCb callback
     */
    public static void getInstance(CoreInitCallback<NavigationManager> onInstanceReadyCb) {
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                // The callback runs on whatever thread BrilabexContext uses to deliver onInstance.
                onInstanceReadyCb.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                onInstanceReadyCb.onError(exception);
            }
        });
    }

    /**
     * Loads a {@link NavigationManager} instance on custom {@link Executor}. The user must ensure that
     * the given executor can handle provided tasks,
     *
     * @param onInstanceReadyCb callback
     * @param executor          to run the instance reading on.
     */
    public static void getInstance(CoreInitCallback<NavigationManager> onInstanceReadyCb, @NonNull Executor executor) {
        // Same as the single-argument overload, except the executor is handed to
        // BrilabexContext.getInstance.
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                onInstanceReadyCb.onInstance(checkInstance(brilabexContext));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                onInstanceReadyCb.onError(exception);
            }
        }, executor);
    }
}
