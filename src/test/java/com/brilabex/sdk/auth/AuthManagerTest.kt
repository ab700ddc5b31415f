/*
 * Signs in, builds headers and signs out through AuthManager against a local HTTP server, while a
 * listener records the state changes. Each test starts the server on a free loopback port and
 * gives the shared BrilabexContext the application. startAuth must then run before an AuthManager
 * is used. The loginAs and headers helpers turn the asynchronous callbacks into blocking calls
 * with a ten-second limit. The test reads what the server received to check the sign-in request
 * body.
 */
package com.brilabex.sdk.auth

import com.brilabex.lib.auth.AuthConfig
import com.brilabex.sdk.context.BrilabexContext
import java.net.InetAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The SDK's auth over the auth library, joined as BrilabexContext joins them: AuthLibWrapper with
 * AuthStorageImpl and AuthHttpImpl. The sign-in service is a MockWebServer on loopback, reached
 * through AuthConfig's url.
 */
@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    private val server = MockWebServer()
    /**
     * A copy-on-write list, so appends from whatever thread runs the listener need no locking
     * against the test's read.
     */
    private val states = CopyOnWriteArrayList<SignInState>()
    private val listener = object : SignInStateChangeListener {
        override fun onStateChanged(signInState: SignInState) {
            states += signInState
        }

        override fun onSignedOutWithoutRequest(errorCode: ErrorCode, errorMessage: String) {}
    }

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which server.url later supplies to AuthConfig.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The context gets the application here, before startAuth sets up auth on it.
        BrilabexContext.getInstance().initContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.shutdown()
        // the context is the process's: the next test starts without this one's auth
        BrilabexContext.getInstance().destroy()
    }

    private fun startAuth() = BrilabexContext.getInstance().initAuth(
        AuthConfig(server.url("/sso").toString(), RuntimeEnvironment.getApplication().packageName, "client-1", null, "device-1")
    )

    private fun token(accessToken: String) = MockResponse().setBody(
        """{"access_token":"$accessToken","token_type":"Bearer","expires_in":3600,"refresh_token":"rt"}"""
    )

    /** Returns null on success, else the error code. */
    private fun AuthManager.loginAs(account: AuthAccount): ErrorCode? {
        // Completed by whichever callback fires. get throws TimeoutException if neither fires
        // within ten seconds.
        val result = CompletableFuture<ErrorCode?>()
        login(account, object : LoginCallback {
            override fun onSuccess() {
                result.complete(null)
            }

            override fun onError(errorCode: ErrorCode, errorMessage: String) {
                result.complete(errorCode)
            }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun AuthManager.headers(): Map<String, String> {
        val result = CompletableFuture<Map<String, String>>()
        buildHeaders(object : BuildHeadersCallback {
            override fun onSuccess(headers: Map<String, String>) {
                result.complete(headers)
            }

            override fun onError(errorCode: ErrorCode, errorMessage: String) {
                // An error becomes an AssertionError, which get rethrows wrapped in an
                // ExecutionException, so the test fails.
                result.completeExceptionally(AssertionError("$errorCode: $errorMessage"))
            }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    /**
     * Takes the next recorded request in order. The !! fails the test with a NullPointerException
     * when none arrives within ten seconds.
     */
    private fun takeBody() = server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()

    @Test
    fun authManagerSignsInAndOutThroughTheAuthLibrary() {
        startAuth()
        val authManager = AuthManager()
        // Attached before login, so it sees every state change that follows.
        authManager.addSignInStateChangeListener(listener)

        server.enqueue(token("user"))
        assertNull(authManager.loginAs(AuthAccount.BrilabexAccount("jane", "pw")))
        val body = takeBody()
        assert(body.contains("\"grant_type\":\"password\"") && body.contains("\"username\":\"jane\"")) { body }
        assertEquals(SignInState.SIGNED_IN, authManager.getCurrentSignInState())
        // The access token from the enqueued response, "user", comes back as a Bearer header.
        assertEquals(mapOf("Authorization" to "Bearer user"), authManager.headers())

        authManager.logout()
        assertEquals(SignInState.SIGNED_OUT, authManager.getCurrentSignInState())
        // Exactly two changes reached the listener, and in this order.
        assertEquals(listOf(SignInState.SIGNED_IN, SignInState.SIGNED_OUT), states)

        server.enqueue(MockResponse().setResponseCode(401))
        // A 401 from the sign-in service is reported as WrongCredentials for a Google ID token as
        // well.
        assertEquals(ErrorCode.WrongCredentials, authManager.loginAs(AuthAccount.GoogleIdToken("gid")))
    }
}
