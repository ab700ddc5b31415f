package com.brilabex.lib.auth

/**
 * Why a login or a header request failed, or why the user was signed out without asking.
 */
enum class ErrorCode {
    NetworkError,
    BadResponseData,
    NotAuthenticated,
    WrongCredentials,
    TokenExpired,
    ServerError,
    UnrecognizedResponseError
}
