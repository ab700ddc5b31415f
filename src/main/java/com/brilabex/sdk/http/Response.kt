/*
 * Wraps an OkHttp response and exposes its URL, status, body, method and headers as getters, each
 * computed from the wrapped response on every access.
 */
package com.brilabex.sdk.http

import java.io.IOException

class Response private constructor(val response: okhttp3.Response) {
    @Suppress("unused")
    val uri: String
        get() = response.request.url.toUri().toString()

    @Suppress("unused")
    val responseCode: Int
        get() = response.code

    @Suppress("unused")
    val responseMessage: String
        get() = response.message

    @Suppress("unused")
    val contentData: ByteArray
        get() = try {
            // OkHttp lets a body be read only once, so a second read of contentData fails. A
            // missing body gives an empty array.
            response.body?.bytes() ?: byteArrayOf()
        } catch (e: IOException) {
            val message = e.message
            // A HEAD response may announce a Content-Length without sending a body
            if (message != null &&
                Regex("Content-Length \\(\\d+\\) and stream length \\(0\\) disagree").matches(message) &&
                requestMethod == Method.Head.value
            ) {
                byteArrayOf()
            } else {
                throw e
            }
        }

    /**
     * Throws when the request method has no Method entry.
     */
    @Suppress("unused")
    val requestMethod: Int
        get() = Method.fromString(response.request.method).value

    @Suppress("unused")
    val headers: Map<String, String>
        get() {
            val map = HashMap<String, String>()

            // Where a header name repeats, the map keeps only the value Headers.get returns, which
            // is the last one.
            response.headers.names().forEach {
                response.headers[it]?.let { value ->
                    map[it] = value
                }
            }

            return map
        }

    companion object {
        fun wrap(response: okhttp3.Response) = Response(response)
    }
}
