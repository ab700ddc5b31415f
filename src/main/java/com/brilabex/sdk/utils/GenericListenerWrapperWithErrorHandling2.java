/*
 * Pairs a two-argument success callback with a one-argument error callback, reusing the executor
 * field of the two-argument wrapper so both kinds of call are dispatched the same way.
 */
package com.brilabex.sdk.utils;

import java.util.concurrent.Executor;

/**
 * Invokes method provided as listener on specified Executor
 */
public class GenericListenerWrapperWithErrorHandling2<SuccessParamT1, SuccessParamT2, ErrorParamT> extends GenericListenerWrapper2<SuccessParamT1, SuccessParamT2> {

    private final GenericListenerWrapper.Method<ErrorParamT> onError;

    public GenericListenerWrapperWithErrorHandling2(GenericListenerWrapper2.Method<SuccessParamT1, SuccessParamT2> listener,
                                                    GenericListenerWrapper.Method<ErrorParamT> onError,
                                                    Executor executor) {
        super(listener, executor);
        this.onError = onError;
    }

    public GenericListenerWrapperWithErrorHandling2(GenericListenerWrapper2.Method<SuccessParamT1, SuccessParamT2> listener, GenericListenerWrapper.Method<ErrorParamT> onError) {
        // Passing null makes the superclass constructor pick the main-thread executor.
        this(listener, onError, null);
    }

    public void error(ErrorParamT param) {
        executor.execute(() -> onError.call(param));
    }
}
