/*
 * Keeps the registries of connections and requests, keyed by integer handles, so the native side
 * refers to them only by number. A caller creates a connection, may set its timeout, headers and
 * retry type, then creates requests on it, configures them and sends them. Results come back
 * through the two external functions, with the callback values given to sendRequest. Each public
 * entry point locks on the object, so the handle counters and both arrays change under one lock.
 */
package com.brilabex.sdk.http

import android.util.SparseArray
import okhttp3.ConnectionSpec

object Http {
    private val connections = SparseArray<Connection>()
    /**
     * Starts at -1, so the first handle given out is 0. Handles only grow and are not reused after
     * destroy.
     */
    private var connectionHandle = -1

    private val requests = SparseArray<Request>()
    private var requestHandle = -1

    /**
     * Replaced as a whole rather than mutated, and handed to each new connection when it is
     * created.
     */
    private var connectionSpec : List<ConnectionSpec> = listOf(ConnectionSpec.RESTRICTED_TLS)

    @JvmStatic
    private fun enableClearText() {
        connectionSpec = listOf(ConnectionSpec.RESTRICTED_TLS, ConnectionSpec.CLEARTEXT)
    }

    @JvmStatic
    private fun disableClearText() {
        connectionSpec = listOf(ConnectionSpec.RESTRICTED_TLS)
    }

    @JvmStatic
    fun createConnection(address: String): Int = synchronized(this) {
        // The pre-increment runs before the constructor arguments are read, so the key and the
        // connection's own handle are the same new value.
        connections.put(++connectionHandle, Connection(connectionHandle, address, connectionSpec))
        return connectionHandle
    }

    @JvmStatic
    fun destroyConnection(connectionHandle: Int): Unit = synchronized(this) {
        connections.delete(connectionHandle)
    }

    @JvmStatic
    fun createRequest(connectionHandle: Int): Int = synchronized(this) {
        // Returns -1 when the connection handle is unknown. Otherwise the inner return leaves with
        // the new request handle.
        return connections[connectionHandle]?.let {
            requests.put(++requestHandle, Request(requestHandle, it))
            return requestHandle
        } ?: -1
    }

    @JvmStatic
    fun setConnectionTimeout(connectionHandle: Int, timeout: Int): Unit = synchronized(this) {
        connections[connectionHandle]?.timeout = timeout
    }

    @JvmStatic
    fun setConnectionHeaders(connectionHandle: Int, headers: String): Unit = synchronized(this) {
        // Splits on line breaks and drops empty lines, so a string ending in a newline adds no
        // blank header.
        connections[connectionHandle]?.headers = headers.lines().filter { it.isNotEmpty() }
    }

    @JvmStatic
    fun setConnectionRetryType(connectionHandle: Int, retryType: Int): Unit = synchronized(this) {
        connections[connectionHandle]?.retryType = RetryType.fromValue(retryType)
    }

    @JvmStatic
    fun destroyRequest(requestHandle: Int): Unit = synchronized(this) {
        requests.remove(requestHandle)
    }

    @JvmStatic
    fun cancelRequest(requestHandle: Int): Unit = synchronized(this) {
        requests[requestHandle]?.cancel()
    }

    @JvmStatic
    fun setContent(requestHandle: Int, contentType: String, content: ByteArray): Unit = synchronized(this) {
        requests[requestHandle]?.apply {
            this.contentType = contentType
            this.content = content
        }
    }

    @JvmStatic
    fun setRequestTimeout(requestHandle: Int, timeout: Int): Unit = synchronized(this) {
        requests[requestHandle]?.timeout = timeout
    }

    @JvmStatic
    fun setRequestHeaders(requestHandle: Int, headers: String): Unit = synchronized(this) {
        requests[requestHandle]?.headers = headers.lines().filter { it.isNotEmpty() }
    }

    @JvmStatic
    fun sendRequest(requestHandle: Int, address: String, requestMethod: Int, responseCallback: Long, errorCallback: Long, callbackData: Long): Unit = synchronized(this) {
        requests[requestHandle]?.send(address, requestMethod, responseCallback, errorCallback, callbackData)
    }

    external fun RequestError(callbackData: Long, errorCallback: Long, errorCode: Int, uri: String, errorMessage: String?)

    external fun DataReceived(callbackData: Long, responseCallback: Long, response: Response)
}
