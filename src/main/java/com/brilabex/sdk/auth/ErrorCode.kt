/*
 * SDK error codes, each mapped by name from an auth library code.
 */
package com.brilabex.sdk.auth

enum class ErrorCode {
    NetworkError,
    BadResponseData,
    NotAuthenticated,
    WrongCredentials,
    TokenExpired,
    ServerError,
    UnrecognizedResponseError
}
