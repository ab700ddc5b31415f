package com.brilabex.lib.auth.data

import com.brilabex.lib.auth.ErrorCode

/**
 * A failed token request, with the code and message handed on to the callbacks.
 */
class AuthThrowable(val errorCode: ErrorCode, val errorMessage: String) : Throwable(errorMessage)
