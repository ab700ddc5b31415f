/*
 * Abstracts HTTP transport: a request description goes in, and either a status code with a body or
 * an error message comes back.
 */
package com.brilabex.lib.auth

interface AuthHttp {

    fun sendRequest(request: Request, callback: ResponseCallback)

    interface Request {
        val url: String
        val headers: Map<String, String>
        val contentType: String
        val body: String
    }

    interface ResponseCallback {

        fun onSuccess(code: Int, body: String)
        fun onError(message: String)
    }
}
