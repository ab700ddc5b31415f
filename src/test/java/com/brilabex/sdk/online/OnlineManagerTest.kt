/*
 * Tests that OnlineManager's streaming switch reaches the engine shadow EngineOnlineManager and
 * that the shadow's answer reaches the app's listener. One listener records "success" or the
 * error's name into a list kept per test instance. tearDown puts the shadow's static switches back
 * to streaming off and map loaded, then destroys the context.
 */
package com.brilabex.sdk.online

import android.os.Looper
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.EngineUpcalls
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EngineOnlineManager::class])
class OnlineManagerTest {

    private val results = mutableListOf<String>()
    private val listener = object : OnlineManager.MapStreamingListener {
        override fun onSuccess() { results.add("success") }
        override fun onError(error: OnlineManager.MapStreamingError) { results.add(error.name) }
    }

    @After
    fun tearDown() {
        EngineOnlineManager.streaming = false
        EngineOnlineManager.mapLoaded = true
        BrilabexContext.getInstance().destroy()
    }

    @Test
    fun streamingSwitchReachesTheEngineAndItsAnswerReachesTheListener() {
        EngineUpcalls.start()
        // Waits at most one second for the provider to hand out the manager.
        val onlineManager = OnlineManagerProvider.getInstance().get(1, TimeUnit.SECONDS)

        onlineManager.enableOnlineMapStreaming(listener)
        // The listener's answer is checked after idling the main looper, which runs anything
        // posted to it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(onlineManager.isOnlineMapStreamingEnabled)

        onlineManager.disableOnlineMapStreaming(listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(onlineManager.isOnlineMapStreamingEnabled)
        assertEquals(listOf("success", "success"), results)
    }

    @Test
    fun engineErrorReachesTheListener() {
        EngineUpcalls.start()
        val onlineManager = OnlineManagerProvider.getInstance().get(1, TimeUnit.SECONDS)
        // Set after the manager exists, so only the enable call sees the map as not loaded.
        EngineOnlineManager.mapLoaded = false

        onlineManager.enableOnlineMapStreaming(listener)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("CannotLoadMap"), results)
        assertFalse(onlineManager.isOnlineMapStreamingEnabled)
    }
}
