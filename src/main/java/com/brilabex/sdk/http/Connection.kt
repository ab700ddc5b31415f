/*
 * Holds the HTTP settings for one handle. The OkHttp client is built once, at construction, with
 * the given connection specs, a pool of at most 30 idle connections kept for 5 minutes, and HTTP/2
 * with a fallback to HTTP/1.1. Timeout, headers and retry policy can be changed afterwards.
 */
package com.brilabex.sdk.http

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol

class Connection internal constructor(val handle: Int, val address: String, connectionSpec: List<ConnectionSpec>) {
    val httpClient = OkHttpClient.Builder()
            .connectionSpecs(connectionSpec)
            .connectionPool(ConnectionPool(MaxIdleConnections, KeepAliveDuration, TimeUnit.MINUTES))
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .build()
    var timeout: Int = DefaultTimeout

    var headers: List<String> = emptyList()

    var retryType: RetryType = RetryType.None
        set(value) {
            field = value
            // Each assignment creates a new interceptor with a fresh Backoff, so earlier retry
            // state is dropped; only ExponentialBackoff produces one.
            retryInterceptor = when (value) {
                RetryType.ExponentialBackoff -> BackoffRetryInterceptor()
                else -> null
            }
        }
    var retryInterceptor: Interceptor? = null
        private set
}
