/*
 * Drives BrilabexEngine.initialize under Robolectric and plays the engine's completion upcall
 * through EngineUpcalls, checking what is in place before and after that upcall. Initialize runs
 * the SDK-side setup at once. The app callback and the OnlineManagerProvider future stay pending
 * until completeInit reports success or an error. BrilabexContext is one instance for the whole
 * process, so every test sets a device id first and destroys the context afterwards, leaving
 * nothing for the next test.
 */
package com.brilabex.sdk

import android.content.Context
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.context.BrilabexContextInitRequest
import com.brilabex.sdk.context.CoreInitException
import com.brilabex.sdk.online.OnlineManagerProvider
import com.brilabex.sdk.tracking.Tracking
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BrilabexEngineTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        EngineUpcalls.setDeviceId()
    }

    @After
    fun tearDown() {
        EngineUpcalls.stop()
    }

    @Test
    fun engineStartReachesTheCallbackAndTheProvidersWaitingOnTheContext() {
        val onlineManager = OnlineManagerProvider.getInstance()
        // Written by the Tracking lambda, so the test can see which context the start handed to
        // tracking.
        var trackedContext: Context? = null
        val json = buildJsonConfig {
            authentication("app-key", "app-secret")
            online { sSOServerUrl("http://127.0.0.1:9") }
        }
        val callback = EngineUpcalls.InitCallback()

        BrilabexEngine.initialize(BrilabexContextInitRequest(json, app, Tracking { trackedContext = it }), callback)

        assertSame(app, trackedContext)
        assertNotNull(BrilabexContext.getInstance().authWrapper)
        // No callback yet: initialize alone does not finish the start, which waits for the
        // engine's completion upcall.
        assertEquals(0, callback.calls)
        assertFalse(onlineManager.isDone)

        // The engine's success upcall. Only after it are the callback, the initialized flag and
        // the future expected to be settled.
        EngineUpcalls.completeInit(null)

        assertSame(BrilabexContext.getInstance(), callback.instance)
        assertTrue(BrilabexContext.getInstance().isInitialized)
        assertNotNull(onlineManager.get(1, TimeUnit.SECONDS))
    }

    @Test
    fun configWithoutAuthenticationEndsAsNoLicenseAndAFixedConfigStartsAfterwards() {
        val callback = EngineUpcalls.InitCallback()

        // A config with no Authentication section fails at once: the callback gets NoLicense
        // without any engine upcall.
        BrilabexEngine.initialize(BrilabexContextInitRequest("""{"Online":{"SSOSession":{}}}""", app), callback)

        assertEquals(CoreInitException.ErrorCode.NoLicense, callback.error?.code)
        assertNull(BrilabexContext.getInstance().authWrapper)
        assertFalse(BrilabexContext.getInstance().isInitialized)

        EngineUpcalls.start()

        // Still one call: the later successful start uses its own callback, so this one's error is
        // not followed by an instance.
        assertEquals(1, callback.calls)
        assertTrue(BrilabexContext.getInstance().isInitialized)
    }

    @Test
    fun engineStartThatFailsReachesTheCallbackAsItsErrorAndARetryIsWaitedFor() {
        val callback = EngineUpcalls.InitCallback()
        val json = buildJsonConfig { authentication("app-key") }
        BrilabexEngine.initialize(BrilabexContextInitRequest(json, app), callback)

        // A failing completion upcall is handed to the callback as its error, message unchanged.
        EngineUpcalls.completeInit(CoreInitException(CoreInitException.ErrorCode.NoLicense, "licence refused"))

        assertEquals("licence refused", callback.error?.message)
        assertNull(callback.instance)
        assertFalse(BrilabexContext.getInstance().isInitialized)

        // A manager asked for while a second start runs waits for that start, not the first error.
        BrilabexEngine.initialize(BrilabexContextInitRequest(json, app), EngineUpcalls.InitCallback())
        val onlineManager = OnlineManagerProvider.getInstance()
        // Read before completing, so the check shows the future was still pending while the second
        // start ran.
        val answeredBeforeTheStartEnded = onlineManager.isDone
        EngineUpcalls.completeInit(null)
        assertFalse(answeredBeforeTheStartEnded)
        assertNotNull(onlineManager.get(1, TimeUnit.SECONDS))
    }
}
