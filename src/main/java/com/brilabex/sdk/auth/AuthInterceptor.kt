/*
 * Adds authentication headers to OkHttp requests whose host ends with the brilabex suffix and
 * passes other requests on unchanged. intercept gets a header map from getHeaders, which turns the
 * callback-based buildHeaders into a blocking call. Each entry is then set on a rebuilt request.
 * The calling OkHttp thread waits until the callback fires.
 */
package com.brilabex.sdk.auth

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

private const val ALLOWED_SUFFIX = ".brilabex.com"

internal class AuthInterceptor(private val authLibWrapper: AuthLibWrapper): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // The leading dot means the bare brilabex.com host gets no headers.
        return if (originalRequest.url.host.endsWith(ALLOWED_SUFFIX)) {
            val headers = getHeaders()
            val builder = originalRequest.newBuilder()
            for ((key, value) in headers) {
                // header() replaces any existing value under the same name instead of appending.
                builder.header(key, value)
            }
            builder.method(originalRequest.method, originalRequest.body)
            chain.proceed(builder.build())
        } else {
            chain.proceed(originalRequest)
        }
    }

    // Blocks until the auth headers are built; on error no headers are added.
    fun getHeaders() = runBlocking {
        // The callback must resume exactly once, because a second resume throws.
        suspendCoroutine<Map<String, String>> { continuation ->
            authLibWrapper.buildHeaders(object : BuildHeadersCallback {
                override fun onError(error: ErrorCode, errorMessage: String) {
                    continuation.resume(emptyMap())
                }

                override fun onSuccess(headers: Map<String, String>) {
                    continuation.resume(headers)
                }
            })
        }
    }
}
