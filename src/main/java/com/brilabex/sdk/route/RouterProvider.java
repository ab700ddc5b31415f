package com.brilabex.sdk.route;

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
 * Shares one Router while it stays reachable. The weak reference lets it be collected once no
 * caller holds it.
 */
@Keep
public class RouterProvider {

    /**
     * Router instance.
     */
    private static WeakReference<Router> sInstance;

    /**
     * Retrieves a valid instance of {@link Router}. Tries to initialize {@link BrilabexContext}
     * to do that. The result is sent as a {@link Future}.
     *
     * @return a valid instance of the {@link Router} in a {@link Future}
     *
     * @see CoreInitCallback
     */
    @NonNull
    public static Future<Router> getInstance() {

        // Turns the callback form into a Future that completes with the Router or fails with the
        // init error.
        final CompletableFutureCompat<Router> future = new CompletableFutureCompat<>();

        RouterProvider.getInstance(new CoreInitCallback<Router>() {
            @Override
            public void onInstance(Router router) {
                future.complete(router);
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                future.completeExceptionally(exception);
            }
        });

        return future;
    }

    /**
     * Creates first time, and validates the instance of the {@link Router}.
     *
     * @param context a valid {@link BrilabexContext}
     */
    private static synchronized Router checkInstance(BrilabexContext context) {
        // A new Router is created on first use, after the context was destroyed, or after the
        // previous one was collected.
        WeakReference<Router> instance = sInstance;
        Router router = instance == null ? null : instance.get();
        if (router == null) {
            router = new Router();
            sInstance = new WeakReference<>(router);
            // One listener is registered per context, which clears the reference so that the
            // next request creates a fresh Router.
            if (instance == null) {
                context.addOnDestroyListener(new BrilabexContext.OnContextDestroyListener() {
                    @Override
                    public void onContextDestroy() {
                        sInstance = null;
                    }
                });
            }
        }
        return router;
    }

    /**
     * Retrieves a valid instance of {@link Router}. Tries to initialize {@link BrilabexContext}
     * to do that.
     *
     * @see CoreInitCallback
     */
    public static void getInstance(final CoreInitCallback<Router> initCallback) {

        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext context) {
                initCallback.onInstance(checkInstance(context));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                initCallback.onError(exception);
            }
        });
    }

    /**
     * Retrieves a valid instance of {@link Router} on specified executor. Tries to initialize
     * {@link BrilabexContext} to do that.
     *
     * @see CoreInitCallback
     */
    public static void getInstance(final CoreInitCallback<Router> initCallback, @NonNull Executor executor) {

        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext context) {
                // Same as the overload above, except that BrilabexContext also receives the executor.
                initCallback.onInstance(checkInstance(context));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                initCallback.onError(exception);
            }
        }, executor);

    }
}
