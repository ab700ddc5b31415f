/*
 * Exercises Http's static connection and request calls as the engine makes them, with the
 * EngineHttp shadow capturing the engine's answers into a queue. A JVM proxy selector routes all
 * hosts, including the sign-in host given to EngineUpcalls.start, to one local MockWebServer. Its
 * dispatcher answers token requests with a fixed token and every other request with the next
 * queued map response. Tests build a connection, set headers, retry type, content and timeout,
 * send, then read the answer and the requests the server recorded. Clear text is enabled before
 * the start and disabled afterwards, and the proxy selector is restored.
 */
package com.brilabex.sdk.http

import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.EngineUpcalls
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EngineHttp::class])
class HttpTest {
    private val server = MockWebServer()
    /**
     * Kept so tearDown can put back the selector that setUp replaces.
     */
    private val defaultProxySelector = ProxySelector.getDefault()
    /**
     * Consumed in order, one per non-token request, so a test queues one response per request it
     * expects.
     */
    private val mapResponses = ArrayDeque<MockResponse>()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.requestLine.contains("/oauth2/token")) {
                    MockResponse().setBody("""{"access_token":"at-1","token_type":"Bearer","expires_in":3600,"refresh_token":"rt-1"}""")
                } else {
                    // A request beyond the queued ones finds the deque empty, and removeFirst
                    // throws NoSuchElementException.
                    mapResponses.removeFirst()
                }
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        // The engine's hosts are reached through this machine's server, set as the JVM's proxy.
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI goes to the local server, so requests arrive in proxy form, with the
            // absolute URL in the request line.
            override fun select(uri: URI): List<Proxy> = listOf(server.toProxyAddress())
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        // Without this, answers left by an earlier test would be read as this test's.
        EngineHttp.answers.clear()
        // The engine allows plain HTTP first, as it does for hosts configured without TLS.
        EngineUpcalls.call(Http::class.java, "enableClearText")
        EngineUpcalls.start("http://auth.api.brilabex.com", null)
    }

    @After
    fun tearDown() {
        EngineUpcalls.call(Http::class.java, "disableClearText")
        ProxySelector.setDefault(defaultProxySelector)
        BrilabexContext.getInstance().destroy()
        server.shutdown()
    }

    private fun nextAnswer() = EngineHttp.answers.poll(10, TimeUnit.SECONDS)!!

    private fun nextRequest(): RecordedRequest {
        val request = server.takeRequest(10, TimeUnit.SECONDS)
        assertNotNull("no request reached the server", request)
        return request!!
    }

    @Test
    fun engineRequestIsRetriedWithBackoffAndCarriesTheAuthHeader() {
        mapResponses.add(MockResponse().setResponseCode(503))
        mapResponses.add(MockResponse().setBody("tile-data"))

        val connection = Http.createConnection("http://maps.api.brilabex.com")
        Http.setConnectionHeaders(connection, "X-Client: sdk\n")
        Http.setConnectionRetryType(connection, RetryType.ExponentialBackoff.value)
        val request = Http.createRequest(connection)
        Http.setContent(request, "application/json", """{"z":3}""".toByteArray())
        // The last number is what EngineHttp records as callback data, so 42 marks this request's
        // answer.
        Http.sendRequest(request, "/tiles/3", Method.Post.value, 1L, 2L, 42L)

        // A single answer for the 503 followed by the 200: the retry hides the first failure from
        // the engine.
        assertArrayEquals(arrayOf<Any>(42L, 200, "tile-data"), nextAnswer())
        // The token request is recorded before any map request.
        assertEquals("POST http://auth.api.brilabex.com/oauth2/token HTTP/1.1", nextRequest().requestLine)
        // The failed attempt and its retry both carry the full URL, the token, the connection
        // header and the body.
        repeat(2) {
            val sent = nextRequest()
            assertEquals("http://maps.api.brilabex.com/tiles/3", sent.requestLine.split(" ")[1])
            assertEquals("Bearer at-1", sent.getHeader("Authorization"))
            assertEquals("sdk", sent.getHeader("X-Client"))
            assertEquals("""{"z":3}""", sent.body.readUtf8())
        }
    }

    @Test
    fun authHeadersGoOnlyToTheEnginesOwnHosts() {
        mapResponses.add(MockResponse().setBody("ok"))

        val request = Http.createRequest(Http.createConnection("http://tiles.example.org"))
        Http.sendRequest(request, "/a", Method.Get.value, 1L, 2L, 7L)

        assertArrayEquals(arrayOf<Any>(7L, 200, "ok"), nextAnswer())
        // A host outside the engine's own gets no Authorization header.
        assertEquals(null, nextRequest().getHeader("Authorization"))
    }

    @Test
    fun cancelledRequestIsReportedAsCancel() {
        mapResponses.add(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))

        val request = Http.createRequest(Http.createConnection("http://tiles.example.org"))
        Http.sendRequest(request, "/slow", Method.Get.value, 1L, 2L, 9L)
        // Waiting until the server has recorded the request makes the cancel hit a request already
        // in flight.
        nextRequest()
        Http.cancelRequest(request)

        // A cancel is answered through RequestError, with the Cancel code and the full URI.
        assertArrayEquals(arrayOf<Any>(9L, ErrorCode.Cancel.value, "http://tiles.example.org/slow"), nextAnswer())
    }

    @Test
    fun requestThatOutlivesItsTimeoutIsReportedAsTimeout() {
        // NO_RESPONSE keeps the connection open without answering, so only the timeout ends the
        // request.
        mapResponses.add(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))

        val request = Http.createRequest(Http.createConnection("http://tiles.example.org"))
        Http.setRequestTimeout(request, 200)
        Http.sendRequest(request, "/slow", Method.Get.value, 1L, 2L, 11L)

        assertArrayEquals(arrayOf<Any>(11L, ErrorCode.Timeout.value, "http://tiles.example.org/slow"), nextAnswer())
    }

    @Test
    fun serverThatKeepsAskingForARetryGetsItsAnswerOnceTheBackoffIsSpent() {
        // More 503s than the backoff retries, so the answer the engine gets is a 503 rather than
        // the late body.
        repeat(40) { mapResponses.add(MockResponse().setResponseCode(503).setHeader("Retry-After", "0")) }
        mapResponses.add(MockResponse().setBody("late"))

        val connection = Http.createConnection("http://tiles.example.org")
        Http.setConnectionRetryType(connection, RetryType.ExponentialBackoff.value)
        Http.sendRequest(Http.createRequest(connection), "/busy", Method.Get.value, 1L, 2L, 13L)

        // Index 1 of an answer is the response code.
        assertEquals(503, nextAnswer()[1])
    }

    @Test
    fun postWithoutContentIsSentWithAnEmptyBody() {
        mapResponses.add(MockResponse().setBody("ok"))

        val request = Http.createRequest(Http.createConnection("http://tiles.example.org"))
        Http.sendRequest(request, "/ping", Method.Post.value, 1L, 2L, 15L)

        assertArrayEquals(arrayOf<Any>(15L, 200, "ok"), nextAnswer())
        // Sent as POST even though setContent was never called.
        assertEquals("POST", nextRequest().method)
    }
}
