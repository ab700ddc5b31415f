/*
 * Runs the Auth library against a MockWebServer that plays the token endpoint under /sso, and
 * checks the JSON body of every token request and what Auth reports back. loginAs() and headers()
 * turn the library's callbacks into a blocking result with a 10 second limit, and takeBody() takes
 * the next token request. The listener records sign-in state changes and sign-outs the app did not
 * ask for. Auth instances built one after another in a test keep tokens and sign-in state between
 * them through the storage. The tests cover each account type's grant fields, device login and
 * refresh in buildHeaders, a 409 on refresh, logout, a changed configuration, and how HTTP and
 * transport failures map to error codes.
 */
package com.brilabex.lib.auth

import com.brilabex.sdk.auth.AuthHttpImpl
import com.brilabex.sdk.auth.AuthStorageImpl
import com.brilabex.sdk.context.BrilabexContext
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
 * The token server is played by a MockWebServer on loopback, reached through AuthConfig's url.
 * The library takes its transport and storage from its caller; here they are the maps SDK's,
 * as BrilabexContext hands them in: AuthHttpImpl, and AuthStorageImpl over the app's preferences.
 */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val server = MockWebServer()
    /**
     * Written from the listener's callbacks and read by the test, so a thread-safe list is used;
     * states grows only when the sign-in state changes.
     */
    private val states = CopyOnWriteArrayList<SignInState>()
    private val signedOutWithoutRequest = CopyOnWriteArrayList<ErrorCode>()
    private val listener = object : SignInStateChangeListener {
        override fun onStateChanged(state: SignInState) {
            states += state
        }

        override fun onSignedOutWithoutRequest(code: ErrorCode, message: String) {
            signedOutWithoutRequest += code
        }
    }

    @Before
    fun start() {
        // Port 0 picks a free port on loopback; the url given to AuthConfig is read from the
        // server after it has started.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // Initialized before any Auth is built, since the transport and storage passed to Auth
        // come through this context.
        BrilabexContext.getInstance().initContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() = server.shutdown()

    private fun config(clientId: String = "client-1") =
        AuthConfig(server.url("/sso").toString(), "com.brilabex.app", clientId, "secret-1", "device-1")

    /**
     * Each call makes a new Auth with the same listener, so states and signedOutWithoutRequest
     * collect from every build in a test.
     */
    private fun build(config: AuthConfig = config()) = Auth.build(config, listener, AuthHttpImpl(), AuthStorageImpl())

    private fun token(accessToken: String, expiresIn: Int = 3600) = MockResponse().setBody(
        """{"access_token":"$accessToken","token_type":"Bearer","expires_in":$expiresIn,"refresh_token":"rt-$accessToken"}"""
    )

    /** Returns null on success, else the error code. */
    private fun Auth.loginAs(account: AuthAccount): ErrorCode? {
        val result = CompletableFuture<ErrorCode?>()
        login(account, object : LoginCallback {
            override fun onSuccess() {
                result.complete(null)
            }

            override fun onError(code: ErrorCode, message: String) {
                result.complete(code)
            }
        })
        // Blocks until one of the two callbacks completes the future; a missing callback fails
        // after 10 seconds instead of hanging.
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun Auth.headers(): Map<String, String> {
        val result = CompletableFuture<Map<String, String>>()
        buildHeaders(object : BuildHeadersCallback {
            override fun onSuccess(headers: Map<String, String>) {
                result.complete(headers)
            }

            override fun onError(code: ErrorCode, message: String) {
                // An error completes the future exceptionally, so get() throws and the test fails
                // with the code and message.
                result.completeExceptionally(AssertionError("$code: $message"))
            }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun takeBody(): JsonObject {
        // takeRequest returns null after the timeout, and !! turns that into a failure.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST /sso/oauth2/token", "${request.method} ${request.path}")
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"))
        return JsonParser.parseString(request.body.readUtf8()).asJsonObject
    }

    /**
     * Null when the key is absent, which is how an omitted id_token shows.
     */
    private fun JsonObject.text(key: String) = get(key)?.asString

    @Test
    fun loginSendsEachAccountTypeAndTellsTheSignInState() {
        val auth = build()

        server.enqueue(token("device"))
        assertNull(auth.loginAs(AuthAccount.Device))
        val device = takeBody()
        // Device login sends the client credentials grant with the app id and device code from
        // AuthConfig.
        assertEquals(
            listOf("client_credentials", "client-1", "secret-1", "com.brilabex.app", "device-1"),
            listOf("grant_type", "client_id", "client_secret", "app_id", "device_code").map { device.text(it) }
        )
        // A device token is not a sign-in: the state stays SIGNED_OUT and the listener hears
        // nothing.
        assertEquals(SignInState.SIGNED_OUT, auth.getCurrentSignInState())
        assertEquals(emptyList<SignInState>(), states)

        val accounts = listOf(
            AuthAccount.BrilabexAccount("jane", "pw") to mapOf("grant_type" to "password", "username" to "jane", "password" to "pw"),
            AuthAccount.FacebookToken("fb") to mapOf("grant_type" to "facebook", "access_token" to "fb"),
            AuthAccount.GoogleToken("gt") to mapOf("grant_type" to "google", "access_token" to "gt"),
            AuthAccount.GoogleIdToken("gid") to mapOf("grant_type" to "google", "id_token" to "gid"),
            AuthAccount.External("ext", "code", "xid") to
                mapOf("grant_type" to "external", "access_token" to "ext", "authorization_code" to "code", "id_token" to "xid"),
            AuthAccount.External("ext", "code", null) to
                mapOf("grant_type" to "external", "access_token" to "ext", "authorization_code" to "code", "id_token" to null)
        )
        // Each user account gets its own token request; the External account with a null id token
        // must send no id_token key at all.
        for ((account, fields) in accounts) {
            server.enqueue(token("user"))
            assertNull(auth.loginAs(account))
            val body = takeBody()
            fields.forEach { (key, value) -> assertEquals("$account $key", value, body.text(key)) }
            assertEquals("client-1", body.text("client_id"))
            // Logging in again while signed in keeps SIGNED_IN.
            assertEquals(SignInState.SIGNED_IN, auth.getCurrentSignInState())
        }
        // Six successful logins produce one state change, because only the first one changes the
        // state.
        assertEquals(listOf(SignInState.SIGNED_IN), states)
        // the token just obtained is handed out without another request
        assertEquals(mapOf("Authorization" to "Bearer user"), auth.headers())
        // One device login plus six account logins; headers() made no request.
        assertEquals(7, server.requestCount)
    }

    @Test
    fun buildHeadersLogsInAsDeviceThenRefreshesAnExpiredToken() {
        val auth = build()
        // The device token expires at once, so the second headers() call has to refresh it.
        server.enqueue(token("device", expiresIn = 0))
        server.enqueue(token("refreshed"))

        // With no user signed in, buildHeaders logs in as the device first.
        assertEquals(mapOf("Authorization" to "Bearer device"), auth.headers())
        assertEquals("client_credentials", takeBody().text("grant_type"))

        assertEquals(mapOf("Authorization" to "Bearer refreshed"), auth.headers())
        val refresh = takeBody()
        assertEquals("refresh_token", refresh.text("grant_type"))
        // The refresh carries the refresh token that came with the device token.
        assertEquals("rt-device", refresh.text("refresh_token"))
        // Refreshing a device token does not sign anyone in.
        assertEquals(SignInState.SIGNED_OUT, auth.getCurrentSignInState())
    }

    @Test
    fun refreshAnsweredWith409SignsOutAndFallsBackToDeviceLogin() {
        val auth = build()
        server.enqueue(token("user"))
        assertNull(auth.loginAs(AuthAccount.BrilabexAccount("jane", "pw")))
        // Marks the user token as rejected, so the next headers() refreshes it instead of handing
        // it out.
        auth.notifyAuthRejected()
        server.enqueue(MockResponse().setResponseCode(409))
        server.enqueue(token("device"))

        assertEquals(mapOf("Authorization" to "Bearer device"), auth.headers())

        // The first request taken is the earlier password login.
        takeBody()
        assertEquals("refresh_token", takeBody().text("grant_type"))
        assertEquals("client_credentials", takeBody().text("grant_type"))
        // The refresh's 409 signs the user out with TokenExpired, reported as a sign-out the app
        // did not request.
        assertEquals(listOf(ErrorCode.TokenExpired), signedOutWithoutRequest)
        assertEquals(listOf(SignInState.SIGNED_IN, SignInState.SIGNED_OUT), states)
        assertEquals(SignInState.SIGNED_OUT, auth.getCurrentSignInState())
    }

    @Test
    fun aRequestMadeRightAfterBuildIsServed() {
        server.enqueue(token("user"))
        // The token from this login is kept in storage and found by every later build.
        assertNull(build().loginAs(AuthAccount.GoogleToken("gt")))
        // the task queue drops what is queued before it collects; each of these would then hang
        repeat(100) { assertEquals(mapOf("Authorization" to "Bearer user"), build().headers()) }
    }

    @Test
    fun logoutDropsTheTokenAndTellsTheListener() {
        val auth = build()
        server.enqueue(token("user"))
        assertNull(auth.loginAs(AuthAccount.GoogleToken("gt")))

        // Logout sends no token request: the only request after the login is the device login
        // below.
        auth.logout()

        assertEquals(SignInState.SIGNED_OUT, auth.getCurrentSignInState())
        assertEquals(listOf(SignInState.SIGNED_IN, SignInState.SIGNED_OUT), states)
        server.enqueue(token("device"))
        assertEquals(mapOf("Authorization" to "Bearer device"), auth.headers())
        // Takes the earlier Google token login.
        takeBody()
        assertEquals("client_credentials", takeBody().text("grant_type"))
    }

    @Test
    fun aChangedAuthConfigSignsOutAtTheNextStart() {
        server.enqueue(token("user"))
        assertNull(build().loginAs(AuthAccount.FacebookToken("fb")))

        // A new Auth with the same config finds the stored token and starts signed in, with no
        // sign-out reported.
        assertEquals(SignInState.SIGNED_IN, build().getCurrentSignInState())
        assertEquals(emptyList<ErrorCode>(), signedOutWithoutRequest)

        // Only the client id differs, and that is enough to drop the stored sign-in when this Auth
        // is built.
        val changed = build(config(clientId = "client-2"))

        assertEquals(SignInState.SIGNED_OUT, changed.getCurrentSignInState())
        assertEquals(listOf(ErrorCode.NotAuthenticated), signedOutWithoutRequest)
        // SIGNED_IN comes from the first build's login and SIGNED_OUT from the changed config,
        // both through the shared listener.
        assertEquals(listOf(SignInState.SIGNED_IN, SignInState.SIGNED_OUT), states)
    }

    @Test
    fun httpStatusAndTransportFailuresMapToErrorCodes() {
        val auth = build()
        // Each status maps to its own code: a 200 whose body is not JSON gives BadResponseData,
        // and 418, a status outside the mapped ones, gives UnrecognizedResponseError.
        val replies = listOf(
            MockResponse().setResponseCode(400) to ErrorCode.NotAuthenticated,
            MockResponse().setResponseCode(401) to ErrorCode.WrongCredentials,
            MockResponse().setResponseCode(409) to ErrorCode.TokenExpired,
            MockResponse().setResponseCode(503) to ErrorCode.ServerError,
            MockResponse().setResponseCode(418) to ErrorCode.UnrecognizedResponseError,
            MockResponse().setBody("<html>") to ErrorCode.BadResponseData
        )
        for ((reply, code) in replies) {
            server.enqueue(reply)
            assertEquals(code, auth.loginAs(AuthAccount.BrilabexAccount("jane", "pw")))
        }
        // a failed login leaves no token behind
        server.enqueue(token("user"))
        assertNull(auth.loginAs(AuthAccount.GoogleIdToken("gid")))
        server.enqueue(MockResponse().setResponseCode(401))
        assertEquals(ErrorCode.WrongCredentials, auth.loginAs(AuthAccount.BrilabexAccount("jane", "bad")))
        // The earlier sign-in is not kept once the later login fails.
        assertEquals(SignInState.SIGNED_OUT, auth.getCurrentSignInState())

        // With the server down the request cannot connect, which maps to NetworkError.
        server.shutdown()
        assertEquals(ErrorCode.NetworkError, auth.loginAs(AuthAccount.Device))
    }
}
