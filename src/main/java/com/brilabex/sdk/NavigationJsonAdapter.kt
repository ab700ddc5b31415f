/*
 * Converts Navigation to and from a JSON object whose keys are the capitalised names
 * WarningSettings, EvSettings and ScoutSettings, with each nested value handled by the adapter
 * Moshi supplies for its type. fromJson records the values and a mask of which keys appeared, then
 * builds Navigation through its Kotlin default-argument constructor, which is reflected once and
 * kept in constructorRef. toJson emits the three keys in the same order as options.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.brilabex.sdk.Navigation.EvSettings
import com.brilabex.sdk.Navigation.ScoutSettings
import com.brilabex.sdk.Navigation.WarningSettings
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [Navigation].
 *
 * @suppress
 */
@Suppress("unused", "DuplicatedCode")
class NavigationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Navigation>() {

    /**
     * Key matching is case-sensitive, so a lowercase warningSettings key gets index -1 and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "WarningSettings",
            "EvSettings",
            "ScoutSettings")

    private val nullableWarningSettingsAdapter: JsonAdapter<WarningSettings?> =
            moshi.adapter(WarningSettings::class.java, emptySet(), "warningSettings")

    private val nullableEvSettingsAdapter: JsonAdapter<EvSettings?> =
            moshi.adapter(EvSettings::class.java, emptySet(), "evSettings")

    private val nullableScoutSettingsAdapter: JsonAdapter<ScoutSettings?> =
            moshi.adapter(ScoutSettings::class.java, emptySet(), "scoutSettings")

    @Volatile
    private var constructorRef: Constructor<Navigation>? = null

    /**
     * 32 is the length of GeneratedJsonAdapter(Navigation).
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Navigation").append(')')
    }

    override fun fromJson(reader: JsonReader): Navigation {
        var warningSettings: WarningSettings? = null
        var evSettings: EvSettings? = null
        var scoutSettings: ScoutSettings? = null
        // Bits 0, 1 and 2 stand for WarningSettings, EvSettings and ScoutSettings, and a bit still
        // set when the object ends makes that parameter use its default. Reading only EvSettings
        // gives 0xfffffffd, so the warning and scout settings take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    warningSettings = nullableWarningSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    evSettings = nullableEvSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    scoutSettings = nullableScoutSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match the order passed to newInstance: the three fields, the int
        // mask, then the marker type.
        val localConstructor: Constructor<Navigation> = this.constructorRef ?:
                Navigation::class.java.getDeclaredConstructor(WarningSettings::class.java, EvSettings::class.java,
                    ScoutSettings::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(warningSettings,
				evSettings, scoutSettings, mask0, null)
    }

    override fun toJson(writer: JsonWriter, navigation: Navigation?) {
        // Null is rejected here; a nullSafe wrapper handles a null Navigation before this method
        // is reached.
        if (navigation == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("WarningSettings")
        nullableWarningSettingsAdapter.toJson(writer, navigation.warningSettings)
        writer.name("EvSettings")
        nullableEvSettingsAdapter.toJson(writer, navigation.evSettings)
        writer.name("ScoutSettings")
        nullableScoutSettingsAdapter.toJson(writer, navigation.scoutSettings)
        writer.endObject()
    }
}
