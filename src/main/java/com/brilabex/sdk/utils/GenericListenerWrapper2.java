/*
 * Wraps a two-argument callback so that each accept call runs it through an executor, defaulting
 * to the main-thread executor when given null.
 */
package com.brilabex.sdk.utils;

import java.util.concurrent.Executor;

/**
 * Invokes method provided as listener on specified Executor
 */
public class GenericListenerWrapper2<X, Y> {

    public interface Method<T, U> {
        void call(T p1, U p2);
    }

    protected final Executor executor;

    private final Method<X, Y> method;

    public GenericListenerWrapper2(Method<X, Y> listener, Executor executor) {
        this.executor = executor == null ? Executors.mainThread() : executor;
        this.method = listener;
    }

    public void accept(X p1, Y p2) {
        executor.execute(() -> method.call(p1, p2));
    }
}
