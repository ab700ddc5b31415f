/*
 * Retries a request inside the OkHttp chain on 425, 429, 500, 502, 503 and 504 responses, sleeping
 * the calling thread between attempts. It returns the last response once no retry is scheduled. A
 * 200 resets the Backoff; every other code returns at once without touching it. A numeric
 * retry-after header, in seconds, is honored only while it fits within the request's TimeoutTag
 * timeout (60000 ms if the tag is absent) and the Backoff budget is not spent. Without the header,
 * the Backoff's own delay is used.
 */
package com.brilabex.sdk.http

import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.diagnostics.LogConnector
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BackoffRetryInterceptor @JvmOverloads constructor(private val backoff: Backoff = Backoff.Builder().build()) : HttpInterceptor {

    companion object {
        private const val DEFAULT_TIMEOUT_MILLIS = 60000
        private const val RETRY_AFTER_HEADER_NAME = "retry-after"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var retry: Boolean
        var response: Response

        do {
            retry = false
            // The same chain request is sent again on each pass.
            val request: Request = chain.request()
            response = chain.proceed(request)
            log("SdkOkHttp: ${response.code} : ${request.url}")

            with (response) {
                when (code) {
                    200 -> backoff.reset()

                    425, 429, // Exponent Backoff for 425, 429 too fast
                    500, 502, 503, 504 -> { // Exponent Backoff for 500 server errors
                        val retryAfterSeconds: Long? = readRetryAfterHeader(response)
                        val nextTryIn: Long = if (retryAfterSeconds != null) {
                            log("SdkOkHttp: header retry-after: $retryAfterSeconds")
                            val timeout = request.tag(TimeoutTag::class.java)?.timeout ?: DEFAULT_TIMEOUT_MILLIS
                            // The || short-circuits: when the header delay exceeds the timeout,
                            // backoff.next() is not called and no retry happens. For example,
                            // retry-after 90 gives 90000 ms, which is more than 60000, so the
                            // response is returned.
                            if ((retryAfterSeconds * 1000) > timeout || backoff.next() == Backoff.INVALID_BACKOFF_TIME) {
                                Backoff.INVALID_BACKOFF_TIME
                            } else {
                                retryAfterSeconds * 1000
                            }
                        } else {
                            // Both paths advance this budget, so either can end the loop by
                            // exhaustion.
                            backoff.next()
                        }

                        if (nextTryIn != Backoff.INVALID_BACKOFF_TIME) {
                            retry = true
                            log("SdkOkHttp: try again in $nextTryIn ms")
                            // Closes the response about to be discarded before sleeping and
                            // proceeding again; only the last response is returned to the caller.
                            close()
                            Thread.sleep(nextTryIn)
                        }
                    }
                }
            }
        } while (retry)

        return response
    }

    /**
     * A missing header or a value that is not an integer, such as an HTTP date, yields null, which
     * selects the Backoff delay.
     */
    private fun readRetryAfterHeader(response: Response): Long? = response.header(RETRY_AFTER_HEADER_NAME)?.toLongOrNull()

    private fun log(message: String) {
        // Goes straight to onLogReceived at Info level and bypasses the native log call. Nothing
        // is logged when no connector is set.
        BrilabexContext.getInstance().logConnector?.onLogReceived(message, LogConnector.LogLevel.Info)
    }
}
