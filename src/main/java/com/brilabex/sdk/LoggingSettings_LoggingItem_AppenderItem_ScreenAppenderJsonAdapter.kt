/*
 * Converts ScreenAppender to and from a JSON object with the keys format, time and level through
 * Moshi. fromJson reads the keys in any order, records in a bit mask which ones were present, and
 * passes both to the Kotlin synthetic defaults constructor so that absent keys take the class's
 * own defaults. That constructor is looked up by reflection once and then cached.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.brilabex.sdk.LoggingSettings.LoggingItem.AppenderItem.LogLevel
import com.brilabex.sdk.LoggingSettings.LoggingItem.AppenderItem.ScreenAppender
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "RedundantVisibilityModifier", "RedundantUnitReturnType",
  "LocalVariableName", "RedundantExplicitType", "PrivatePropertyName")
public class LoggingSettings_LoggingItem_AppenderItem_ScreenAppenderJsonAdapter(moshi: Moshi) :
    JsonAdapter<ScreenAppender>() {
    /**
     * selectName returns the position in this list, so the order here must match the when branches
     * in fromJson: format 0, time 1, level 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("format", "time", "level")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "format")

    private val nullableLogLevelAdapter: JsonAdapter<LogLevel?> = moshi.adapter<LogLevel?>(LogLevel::class.java, emptySet(),
        "level")

    @Volatile
    private var constructorRef: Constructor<ScreenAppender>? = null

    /**
     * 77 is the exact length: 21 for the prefix, 55 for the class name and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(77) {
        append("GeneratedJsonAdapter(").append("LoggingSettings.LoggingItem.AppenderItem.ScreenAppender").append(')')
    }

    public override fun fromJson(reader: JsonReader): ScreenAppender {
        var format: String? = null
        var time: String? = null
        var level: LogLevel? = null
        // All bits set means every parameter takes its default, and each key found clears its bit;
        // for example, format and level present gives -1 and ~1 and ~4 = 0xfffffffa, so only time
        // is defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    format = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null replaces the default
                    // instead of falling back to it; a repeated key overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    time = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    level = nullableLogLevelAdapter.fromJson(reader)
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
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ScreenAppender> = this.constructorRef ?:
                ScreenAppender::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                LogLevel::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the synthetic constructor's order: the three values, then the mask,
        // then null for the marker parameter.
        return localConstructor.newInstance(
            format,
            time,
            level,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: ScreenAppender?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("format")
        // Output always uses the order format, time, level, whatever order the input had.
        nullableStringAdapter.toJson(writer, value.format)
        writer.name("time")
        nullableStringAdapter.toJson(writer, value.time)
        writer.name("level")
        nullableLogLevelAdapter.toJson(writer, value.level)
        writer.endObject()
    }
}
