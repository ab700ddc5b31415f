/*
 * Reports built headers on success, or an error code and message.
 */
package com.brilabex.sdk.auth

interface BuildHeadersCallback {
    fun onSuccess(headers: Map<String, String>)
    fun onError(errorCode : ErrorCode, errorMessage : String)
}
