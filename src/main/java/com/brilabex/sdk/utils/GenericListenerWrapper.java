/*
 * Wraps a one-argument callback so that each accept call runs it through an executor, which falls
 * back to the main-thread executor when null is passed.
 */
package com.brilabex.sdk.utils;

import java.util.concurrent.Executor;

/**
 * Invokes method provided as listener on specified Executor
 */
public class GenericListenerWrapper<SuccessParamT> {

    public interface Method<T> {
        void call(T param);
    }

    protected final Executor executor;

    protected final Method<SuccessParamT> method;

    public GenericListenerWrapper(Method<SuccessParamT> listener, Executor executor) {
        this.executor = executor == null ? Executors.mainThread() : executor;
        this.method = listener;
    }

    public void accept(SuccessParamT param) {
        executor.execute(() -> method.call(param));
    }
}
