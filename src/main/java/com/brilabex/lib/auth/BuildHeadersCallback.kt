/*
 * Result of header building: a header map, or an error code and message.
 */
package com.brilabex.lib.auth

interface BuildHeadersCallback {

    fun onSuccess(headers: Map<String, String>)
    fun onError(code: ErrorCode, message: String)
}
