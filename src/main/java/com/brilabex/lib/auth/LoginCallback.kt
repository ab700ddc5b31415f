/*
 * Reports the login result: success with no data, or an error code and message.
 */
package com.brilabex.lib.auth

interface LoginCallback {

    fun onSuccess()
    fun onError(code: ErrorCode, message: String)
}
