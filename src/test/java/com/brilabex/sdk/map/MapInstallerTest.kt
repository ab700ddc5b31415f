/*
 * Tests that MapInstaller forwards its calls to the engine and routes the engine's answers back to
 * app listeners, with the engine replaced by Robolectric shadows. ShadowEngineInstaller and
 * ShadowEngineTask append every engine call to one shared list. The installer shadow also keeps
 * the result wrappers it receives, so the test can answer through them as the engine would. setUp
 * clears that state because it lives in a companion object and would otherwise carry over between
 * tests.
 */
package com.brilabex.sdk.map

import android.os.Looper
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.map.listeners.MapInstallProgressListener
import com.brilabex.sdk.map.listeners.MapListResultListener
import com.brilabex.sdk.map.listeners.MapResultListener
import com.brilabex.sdk.EngineUpcalls
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The maps engine's installer: it records each call and keeps the result listener it is given. */
@Implements(MapInstaller::class)
class ShadowEngineInstaller {
    @Implementation
    protected fun Initialize() {
        calls.add("Initialize")
    }

    @Implementation
    protected fun InstallMap(mapIso: String, listener: GenericListenerWrapperWithErrorHandling<String, MapInstaller.LoadResult>): Int {
        calls.add("InstallMap $mapIso")
        isoListener = listener
        // The returned 3 acts as the operation handle; cancelling the task later must hand the
        // same 3 back to CancelOperation.
        return 3
    }

    @Implementation
    protected fun GetAvailableCountries(installed: Boolean, listener: GenericListenerWrapperWithErrorHandling<List<String>, MapInstaller.LoadResult>): Int {
        calls.add("GetAvailableCountries $installed")
        listListener = listener
        // 4 is the handle for the list request. It differs from the install's 3, so a wrong handle
        // would show up in the call list.
        return 4
    }

    companion object {
        val calls = mutableListOf<String>()
        var isoListener: GenericListenerWrapperWithErrorHandling<String, MapInstaller.LoadResult>? = null
        var listListener: GenericListenerWrapperWithErrorHandling<List<String>, MapInstaller.LoadResult>? = null
    }
}

@Implements(MapInstaller.Task::class)
class ShadowEngineTask {
    @Implementation
    protected fun CancelOperation(handle: Int) {
        // Writes into the installer shadow's list, so installer calls and task calls interleave in
        // one order.
        ShadowEngineInstaller.calls.add("CancelOperation $handle")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowEngineInstaller::class, ShadowEngineTask::class])
class MapInstallerTest {

    @Before
    fun setUp() {
        ShadowEngineInstaller.calls.clear()
        ShadowEngineInstaller.isoListener = null
        ShadowEngineInstaller.listListener = null
    }

    @After
    fun tearDown() {
        BrilabexContext.getInstance().destroy()
    }

    @Test
    fun installerCallsReachTheEngineAndItsResultsReachTheListeners() {
        EngineUpcalls.start()
        val installer = MapInstaller()
        val results = mutableListOf<String>()
        installer.addMapProgressInstallListener(object : MapInstallProgressListener {
            override fun onMapInstallProgress(iso: String, downloaded: Long, total: Long) { results.add("$iso $downloaded/$total") }
        })

        val task = installer.installMap("SK", object : MapResultListener {
            override fun onMapResult(iso: String, result: MapInstaller.LoadResult) { results.add("$iso $result") }
        })
        installer.getAvailableCountries(false, object : MapListResultListener {
            override fun onMapListResult(list: List<String>, result: MapInstaller.LoadResult) { results.add("$list $result") }
        })
        task.cancel()
        // Initialize is expected before either request, and the cancel carries the install's
        // handle 3.
        assertEquals(listOf("Initialize", "InstallMap SK", "GetAvailableCountries false", "CancelOperation 3"), ShadowEngineInstaller.calls)

        // The engine's upcalls: progress, the install's success and the list's failure.
        EngineUpcalls.call(installer, "onMapProgress", "SK", 50L, 100L)
        ShadowEngineInstaller.isoListener!!.accept("SK")
        // An error on the list wrapper reaches the list listener with an empty list, which shows
        // below as "[] ConnectionError".
        ShadowEngineInstaller.listListener!!.error(MapInstaller.LoadResult.ConnectionError)
        // Idling the main looper runs anything the installer posted there, so all three results
        // are in place before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("SK 50/100", "SK Success", "[] ConnectionError"), results)
    }
}
