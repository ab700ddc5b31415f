/*
 * Checks that engine log upcalls and the SDK's own log calls reach the LogConnector given at
 * engine start. It also checks that SDK logs stop once the context is destroyed. received keeps
 * every entry as a level and message pair, in arrival order.
 */
package com.brilabex.sdk.diagnostics

import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.EngineUpcalls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogConnectorTest {

    private val received = mutableListOf<Pair<LogConnector.LogLevel, String>>()
    private val connector = object : LogConnector() {
        override fun onLogReceived(message: String, logLevel: LogLevel) {
            received.add(logLevel to message)
        }
    }

    @After
    fun tearDown() {
        // The context is the process's own, so each test destroys it, even when the test body has
        // done so already.
        BrilabexContext.getInstance().destroy()
    }

    /** The engine's upcall: it builds the level from its number and hands the entry on. */
    private fun engineLog(level: Int, message: String) {
        EngineUpcalls.call(connector, "onLog", EngineUpcalls.call(LogConnector.LogLevel::class.java, "fromValue", level), message)
    }

    @Test
    fun engineLogsReachTheConnectorGivenAtEngineStart() {
        EngineUpcalls.start("http://127.0.0.1:9", connector)

        // Level 6 is expected to arrive as Warn.
        engineLog(6, "map data outdated")
        // An SDK log with a tag reaches the connector as the tag, a colon and the message.
        BrilabexContext.getInstance().log("Downloader", "resuming", LogConnector.LogLevel.Debug)

        assertEquals(
            listOf(
                LogConnector.LogLevel.Warn to "map data outdated",
                LogConnector.LogLevel.Debug to "Downloader: resuming"
            ),
            received
        )
    }

    @Test
    fun sdkLogsStopReachingTheConnectorWhenTheEngineIsDestroyed() {
        EngineUpcalls.start("http://127.0.0.1:9", connector)
        // Destroyed before logging, so the connector is expected to receive nothing.
        BrilabexContext.getInstance().destroy()

        BrilabexContext.getInstance().log("Downloader", "resuming", LogConnector.LogLevel.Debug)

        assertEquals(emptyList<Pair<LogConnector.LogLevel, String>>(), received)
    }
}
