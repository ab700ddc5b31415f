package com.brilabex.sdk.context

/**
 * The code lets callers tell license, concurrency and runtime failures apart.
 */
class CoreInitException(val code: ErrorCode, message: String) : RuntimeException(message) {
    enum class ErrorCode {
        NoLicense,
        AlreadyInitializing,
        RuntimeError
    }

    /**
     * Overrides fillInStackTrace() with a do-nothing implementation, so no stack trace is captured.
     */
    @Synchronized override fun fillInStackTrace(): Throwable = this
}
