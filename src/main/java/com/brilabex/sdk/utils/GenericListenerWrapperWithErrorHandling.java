/*
 * Extends the one-argument wrapper with a second callback for failures, so success and error calls
 * are dispatched through the same executor. That executor defaults to the main thread when null or
 * none is given.
 */
package com.brilabex.sdk.utils;

import java.util.concurrent.Executor;

/**
 * Invokes method provided as listener on specified Executor
 */
public class GenericListenerWrapperWithErrorHandling<SuccessParamT, ErrorParamT> extends GenericListenerWrapper<SuccessParamT> {

    private final Method<ErrorParamT> onError;

    public GenericListenerWrapperWithErrorHandling(Method<SuccessParamT> listener,
                                                   Method<ErrorParamT> onError,
                                                   Executor executor) {
        super(listener, executor);
        this.onError = onError;
    }

    public GenericListenerWrapperWithErrorHandling(Method<SuccessParamT> listener, Method<ErrorParamT> onError) {
        this(listener, onError, null);
    }

    public void error(ErrorParamT param) {
        executor.execute(() -> onError.call(param));
    }
}
