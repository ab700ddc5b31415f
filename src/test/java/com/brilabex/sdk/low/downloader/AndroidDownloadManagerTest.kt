/*
 * Drives AndroidDownloadManager's private static entry points as the engine calls them, against
 * Robolectric's DownloadManager shadow. The EngineDownloads shadow records each upcall to the
 * engine as a string in a queue. setUp starts the engine and then initializes the downloader with
 * sdkPath. tearDown destroys the downloader before it stops the engine.
 */
package com.brilabex.sdk.low.downloader

import android.app.DownloadManager
import android.content.Context
import com.brilabex.sdk.EngineUpcalls
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EngineDownloads::class])
class AndroidDownloadManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sdkPath = File(app.filesDir, "sdk").absolutePath
    /**
     * A getter, so each use fetches the shadow of the app's DownloadManager anew.
     */
    private val downloadManager get() = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    @Before
    fun setUp() {
        EngineDownloads.calls.clear()
        EngineUpcalls.start()
        engineCall("init", sdkPath)
    }

    @After
    fun tearDown() {
        engineCall("destroy")
        EngineUpcalls.stop()
    }

    /** The engine calls the downloader's private static methods. */
    private fun engineCall(name: String, vararg args: Any): Any? = EngineUpcalls.call(AndroidDownloadManager::class.java, name, *args)

    @Test
    fun finishedDownloadIsCopiedToItsDestinationAndReportedToTheEngine() {
        val destination = "$sdkPath/maps/europe.bin"
        // The returned value is the DownloadManager id. 77 is the number the engine expects back
        // in the finished upcall.
        val id = engineCall("download", 0L, "http://127.0.0.1:9/europe.bin", destination, 77L) as Long

        val request = downloadManager.getRequest(id)
        assertEquals("engine", request.let { shadowOf(it).requestHeaders.first { h -> h.first == "User-Agent" }.second })
        // DownloadManager writes the file under the external files dir, by its path below sdkPath.
        File(app.getExternalFilesDir(null), "maps/europe.bin").apply { parentFile!!.mkdirs() }.writeText("map")
        // Marking the request successful is what sets off the copy to destination and the finished
        // upcall.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL

        assertEquals("finished 77 true", EngineDownloads.calls.poll(5, TimeUnit.SECONDS))
        assertEquals("map", File(destination).readText())
    }

    @Test
    fun runningDownloadIsResumedAfterTheEngineRestarts() {
        val destination = "$sdkPath/voices/en.zip"
        val id = engineCall("download", 0L, "http://127.0.0.1:9/en.zip", destination, 5L) as Long
        engineCall("destroy")

        // The same URL and destination under a new number, 6, is matched to the running download,
        // so the engine is told to resume it under its existing id.
        engineCall("loadDownloads", listOf(DownloadFileInfo("http://127.0.0.1:9/en.zip", destination, 6L)))

        assertEquals("resume 6 $id", EngineDownloads.calls.poll(1, TimeUnit.SECONDS))
    }
}
