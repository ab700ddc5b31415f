/*
 * Builds and sends one asynchronous OkHttp call from a request's settings combined with its
 * connection's. The Connection supplies the base address, headers, timeout, retry interceptor and
 * client, and the request adds its own headers, body and optional timeout. send derives a per-call
 * client, enqueues the call and reports the outcome to native code through Http.RequestError or
 * Http.DataReceived. cancel reaches only the call most recently sent.
 */
package com.brilabex.sdk.http

import com.brilabex.sdk.auth.AuthInterceptor
import com.brilabex.sdk.context.BrilabexContext
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class Request(val handle: Int, val connection: Connection) {
    var contentType: String? = null
    var content: ByteArray? = null
    var headers = listOf<String>()
    var timeout: Int? = null
    /**
     * Weak, so cancel does nothing before send or once the call object has been collected.
     */
    var httpCall = WeakReference<Call>(null)

    fun cancel() {
        httpCall.get()?.cancel()
    }

    fun send(address: String, requestMethod: Int, responseCallback: Long, errorCallback: Long, callbackData: Long) {
        val headersBuilder = Headers.Builder()
        connection.headers.forEach { headersBuilder.add(it) }
        // Connection headers go first and request headers follow. add keeps duplicates, so a name
        // set in both is sent twice.
        headers.forEach { headersBuilder.add(it) }

        val method = Method.fromValue(requestMethod)
        val uriString = connection.address + address
        val requestBuilder = okhttp3.Request.Builder()
            .url(uriString)
            .headers(headersBuilder.build())

        // A body is sent only for PUT, POST and PATCH, and it is empty unless both content type
        // and content are set.
        val requestBody =
            if (method == Method.Put || method == Method.Post || method == Method.Patch) {
                contentType?.let { mediaType ->
                    content?.toRequestBody(mediaType.toMediaType())
                } ?: ByteArray(0).toRequestBody()
            } else {
                null
            }

        // The tag carries the request's own timeout, possibly null, to interceptors that look it
        // up by the TimeoutTag class.
        val request = requestBuilder
            .method(method.string, requestBody)
            .tag(TimeoutTag::class.java, TimeoutTag(timeout))
            .build()

        val okHttpClientBuilder = connection.httpClient.newBuilder()

        connection.retryInterceptor?.also {
            okHttpClientBuilder.addInterceptor(it).build()
        }

        // Added after the retry interceptor, so application interceptors run retry first, and each
        // attempt it makes passes through authentication.
        BrilabexContext.getInstance().authWrapper?.also {
            okHttpClientBuilder.addInterceptor(AuthInterceptor(it))
        }

        // Only the whole-call timeout applies, taken from the request or else the connection; e.g.
        // null and 30000 give 30 s. Zero turns off the separate connect, read and write limits.
        val call = okHttpClientBuilder
            .callTimeout(timeout?.toLong() ?: connection.timeout.toLong(), TimeUnit.MILLISECONDS)
            .connectTimeout(0, TimeUnit.MILLISECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .writeTimeout(0, TimeUnit.MILLISECONDS)
            .build().newCall(request)

        httpCall = WeakReference(call)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                // Timeout is checked before cancellation, so a timed-out call is never reported as
                // cancelled: OkHttp ends a call past its call timeout with an InterruptedIOException
                // and marks it cancelled.
                if (e is InterruptedIOException) {
                    Http.RequestError(callbackData, errorCallback, ErrorCode.Timeout.value, uriString, e.message)
                } else if (call.isCanceled()) {
                    Http.RequestError(callbackData, errorCallback, ErrorCode.Cancel.value, uriString, e.message)
                } else {
                    Http.RequestError(callbackData, errorCallback, ErrorCode.Error.value, uriString, e.message)
                }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                Http.DataReceived(callbackData, responseCallback, Response.wrap(response))
            }
        })
    }
}
