/*
 * Hands out one shared SearchManager, built on demand after BrilabexContext signals that it is
 * ready. Every getInstance variant requests the context and, on success, routes it through
 * checkInstance, while a context error is passed unchanged to the caller's onError. The
 * Future-returning form is a thin adapter over the callback form. The weak static reference is the
 * only shared state, and a listener on the context nulls it on destroy so the next request
 * registers again and builds afresh.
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
 * This class provides access to {@link SearchManager} instance.
 */
@Keep
public class SearchManagerProvider {

    /**
     * Null means no manager exists since class load or since the last context destroy; a non-null
     * reference with a collected referent means a listener is already in place.
     */
    private static WeakReference<SearchManager> sInstance;

    /**
     * Asynchronously returns SearchManager.
     * @return Future object which returns SearchManager.
     */
    @NonNull
    public static Future<SearchManager> getInstance() {
        CompletableFutureCompat<SearchManager> future = new CompletableFutureCompat<>();
        getInstance(new CoreInitCallback<SearchManager>() {
            @Override
            public void onInstance(SearchManager instance) {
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
     * Synchronized so concurrent ready callbacks cannot create two managers. A collected manager
     * is simply rebuilt, but the destroy listener is registered only when the reference itself was
     * null, which keeps one listener per cycle between destroys.
     */
    private synchronized static SearchManager checkInstance(BrilabexContext instance) {
        WeakReference<SearchManager> reference = sInstance;
        SearchManager manager = reference == null ? null : reference.get();
        if (manager == null) {
            manager = new SearchManager();
            sInstance = new WeakReference<>(manager);
            if (reference == null) {
                instance.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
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
     * Asynchronous non-blocking method to get search instance
     */
    public static void getInstance(CoreInitCallback<SearchManager> callback) {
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
    public static void getInstance(CoreInitCallback<SearchManager> callback, @NonNull Executor executor) {
        // Identical to the single-argument form except that the executor is forwarded to
        // BrilabexContext.getInstance.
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
