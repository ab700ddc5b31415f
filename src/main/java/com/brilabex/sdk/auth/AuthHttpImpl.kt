/*
 * Turns an AuthHttp.Request into an OkHttp POST that carries the request's headers, body and
 * content type. It runs the call asynchronously on one client that every request from this
 * instance shares.
 */
package com.brilabex.sdk.auth

import com.brilabex.lib.auth.AuthHttp
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends the auth library's token requests as POSTs over OkHttp. Each request answers its callback
 * once: onSuccess with any HTTP status, onError when no response arrives.
 */
class AuthHttpImpl : AuthHttp {
    private val httpClient = OkHttpClient()

    override fun sendRequest(request: AuthHttp.Request, callback: AuthHttp.ResponseCallback) {
        // An unparseable URL fails at once on the calling thread, and nothing is enqueued.
        val url = request.url.toHttpUrlOrNull() ?: return callback.onError("Invalid url: ${request.url}")
        val httpRequest = Request.Builder()
            .url(url)
            .headers(request.headers.toHeaders())
            .post(request.body.toRequestBody(request.contentType.toMediaType()))
            .build()
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below arrive off
        // the caller's thread.
        httpClient.newCall(httpRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    // use closes the response and releases its connection; a missing body counts
                    // as an empty string, and a read failure goes to onError.
                    response.use { it.body?.string() ?: "" }
                } catch (e: IOException) {
                    return callback.onError(e.message ?: e.toString())
                }
                // Reached only after the body was read, so a 4xx or 5xx status also goes to
                // onSuccess, with its body.
                callback.onSuccess(response.code, body)
            }
        })
    }
}
