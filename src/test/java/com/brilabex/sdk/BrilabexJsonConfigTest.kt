/*
 * Checks the JSON that buildJsonConfig and the JsonConfigBuilder sections produce, covering key
 * names, nested values and appender classes. It also checks that a config read back and written
 * again yields the same string. A missing Authentication section must stop the build. A config
 * built on top of an existing one must merge changed sections into the values it read.
 */
package com.brilabex.sdk

import com.brilabex.sdk.Audio.SoundSettings.AudioFlagSettings.AudioFlag
import com.brilabex.sdk.LoggingSettings.LoggingItem.AppenderItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrilabexJsonConfigTest {

    @Test
    fun configFromBuildersAndDslIsWrittenByTheEngineAdaptersAndReadBackEqual() {
        // Sections are set both through DSL blocks and through fluent builders. The last logging
        // item is added with a builder outside the logging block and is expected to follow that
        // block's item in the array.
        val json = buildJsonConfig {
            authentication("app-key", "app-secret")
            storageFolders { rootPath("/sdcard/maps").voices("voices") }
            online {
                sSOServerUrl("http://127.0.0.1:8080")
                speedCameras { url("http://127.0.0.1:8080/cams").checkInterval(60) }
            }
            routing()
                .vehicle(Routing.Vehicle.DELIVERY_TRUCK)
                .vehicleRestrictions(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 400, 17)
                .turnPreferenceSetting(Routing.TurnPreferenceSetting.TurnPreference.ADJACENT_ROAD_TURN, 3)
            mapSettings { breadcrumbsEnabled(true) }
            audio { speedcamFlag { addFlag(AudioFlag.Vibrate).addFlag(AudioFlag.UseDefaultTts) } }
            logging {
                loggingItem {
                    name("core")
                    appenders {
                        consoleAppender { level(AppenderItem.LogLevel.DEBUG) }
                        fileAppender("core.log") {}
                    }
                }
            }
            addLoggingItem(LoggingSettings.LoggingItem.Builder().name("telemetry")
                .addAppender(AppenderItem.TelemetryAppender.Builder("http://127.0.0.1:8080/logs")))
        }

        val root = JSONObject(json)
        assertEquals("app-key", root.getJSONObject("Authentication").getString("app_key"))
        // Height is the 16th number of the restrictions array.
        assertEquals(400, root.getJSONObject("Routing").getJSONArray("vehicle_restrictions").getInt(15))
        // The Vibrate and UseDefaultTts flags are expected to be written together as the single
        // number 5.
        assertEquals(5, root.getJSONObject("Audio").getJSONObject("SoundSettings").getInt("speedcam_flag"))
        val logging = root.getJSONArray("Logging")
        val appenders = logging.getJSONObject(0).getJSONArray("appenders")
        // Appenders keep their declaration order: the console appender is at index 0 and the file
        // appender at index 1.
        assertEquals("CConsoleAppender", appenders.getJSONObject(0).getString("class"))
        assertEquals("Debug", appenders.getJSONObject(0).getString("level"))
        assertEquals("CFileAppender", appenders.getJSONObject(1).getString("class"))
        assertEquals("TelemetryAppender", logging.getJSONObject(1).getJSONArray("appenders").getJSONObject(0).getString("class"))

        // Read back by the same adapters and written again, nothing is lost or changed.
        assertEquals(json, BrilabexEngine.JsonConfigBuilder(json).build())
    }

    @Test(expected = IllegalStateException::class)
    fun configWithoutAuthenticationIsNotBuilt() {
        // With no authentication call the build throws IllegalStateException, which is this test's
        // expected outcome.
        buildJsonConfig { routing { vehicle(Routing.Vehicle.CAR) } }
    }

    @Test
    fun sectionsChangedAfterReadingAreWrittenOverTheReadValues() {
        val base = buildJsonConfig { authentication("app-key"); routing { vehicle(Routing.Vehicle.CAR) } }

        // Built from base with only the routing section touched, so every other section comes from
        // what was read.
        val changed = buildJsonConfig(base) { routing { avoidFerries(true) } }

        val routing = JSONObject(changed).getJSONObject("Routing")
        // The vehicle from base survives next to the newly set avoid_ferries, so a changed section
        // is merged, not replaced.
        assertEquals("Car", routing.getString("vehicle"))
        assertEquals(true, routing.getBoolean("avoid_ferries"))
        // Authentication was set with only an app key, and no app_secret key is written for it.
        assertFalse(JSONObject(changed).getJSONObject("Authentication").has("app_secret"))
    }
}
