package com.brilabex.sdk.http

/**
 * value is the error code that a failed request hands to the native RequestError.
 */
enum class ErrorCode(val value: Int) {
    Timeout(0),
    Cancel(1),
    Error(2)
}
