package com.brilabex.sdk.route.simulator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brilabex.sdk.context.CoreInitCallback;
import com.brilabex.sdk.context.CoreInitException;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.route.Route;
import com.brilabex.sdk.utils.CompletableFutureCompat;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Provider for class {@link RouteDemonstrateSimulator}.
 */
@Keep
public class RouteDemonstrateSimulatorProvider {

    /**
     * Async init method which creates instance of RouteDemonstrateSimulator .
     *
     * @param route which will be demonstrated.
     * @return completable future with created RouteDemonstrateSimulator instance.
     */
    @NonNull
    public static Future<RouteDemonstrateSimulator> getInstance(Route route) {
        // Bridges the callback overload into a Future. It completes with the simulator, or
        // completes exceptionally with the CoreInitException.
        final CompletableFutureCompat<RouteDemonstrateSimulator> future = new CompletableFutureCompat<>();

        // No executor is given here, so the callback arrives on whatever thread BrilabexContext uses
        // without one.
        getInstance(route, new CoreInitCallback<RouteDemonstrateSimulator>() {
            @Override
            public void onInstance(RouteDemonstrateSimulator routeDemonstrate) {
                future.complete(routeDemonstrate);
            }

            @Override
            public void onError(@NonNull CoreInitException e) {
                future.completeExceptionally(e);
            }
        });

        return future;
    }

    /**
     * Async init method which creates instance of RouteDemonstrateSimulator .
     *
     * @param route which will be demonstrated.
     * @param callback {@link CoreInitCallback} with onInstance and onError callbacks.
     */
    public static void getInstance(Route route,final CoreInitCallback<RouteDemonstrateSimulator> callback) {
        // The simulator, and with it its native handle, is built only after the context reports an
        // instance. On failure none is created and the exception reaches the callback unchanged.
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                callback.onInstance(new RouteDemonstrateSimulator(route));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * Async init method which creates instance of RouteDemonstrateSimulator . {@link CoreInitCallback#onInstance(Object)}
     * will be called from specified executor thread.
     *
     * @param route which will be demonstrated.
     * @param callback {@link CoreInitCallback} with onInstance and onError callbacks.
     * @param executor An {@link Executor} to invoke callback on.
     */
    public static void getInstance(Route route,final CoreInitCallback<RouteDemonstrateSimulator> callback, @NonNull Executor executor) {
        // The only difference from the overload above is that the executor goes to
        // BrilabexContext.getInstance, which invokes the callback on it.
        BrilabexContext.getInstance(new BrilabexContext.OnInitCallback() {
            @Override
            public void onInstance(BrilabexContext brilabexContext) {
                callback.onInstance(new RouteDemonstrateSimulator(route));
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {
                callback.onError(exception);
            }
        }, executor);
    }
}
