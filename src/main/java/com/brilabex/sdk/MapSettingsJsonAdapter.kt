/*
 * Converts MapSettings to and from a JSON object holding only breadcrumbs_enabled, reading through
 * a nullable Boolean adapter and building the result through the Kotlin default-argument
 * constructor cached in constructorRef. toJson always writes the one key, even when its value is
 * null.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [MapSettings].
 *
 * @suppress
 */
@Suppress("unused", "DuplicatedCode")
class MapSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MapSettings>() {

    private val options: JsonReader.Options = JsonReader.Options.of("breadcrumbs_enabled")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "breadCrumbsEnabled")

    @Volatile
    private var constructorRef: Constructor<MapSettings>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MapSettings").append(')')
    }

    override fun fromJson(reader: JsonReader): MapSettings {
        var breadCrumbsEnabled: Boolean? = null
        // Bit 0 stays set when breadcrumbs_enabled is absent, so breadCrumbsEnabled takes its
        // declared default false; a present key clears it, so {"breadcrumbs_enabled": null} gives
        // null rather than false.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    breadCrumbsEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<MapSettings> = this.constructorRef ?:
                MapSettings::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The mask and a null for the marker parameter follow the field, matching the parameter
        // types looked up above.
        return localConstructor.newInstance(breadCrumbsEnabled, mask0, null)
    }

    override fun toJson(writer: JsonWriter, settings: MapSettings?) {
        if (settings == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("breadcrumbs_enabled")
        // For a null value, the writer's serializeNulls setting decides whether the name and the
        // null are emitted.
        nullableBooleanAdapter.toJson(writer, settings.breadCrumbsEnabled)
        writer.endObject()
    }
}
