/*
 * Converts the DiagnosticsAppender settings object to and from a JSON object with the optional
 * keys format, time and level. fromJson reads the keys in any order into locals and records in a
 * bit mask which ones appeared. It then builds the object through a reflectively found
 * constructor, cached in constructorRef for later calls. toJson writes all three keys back in a
 * fixed order, handing each value to a Moshi adapter obtained once when the adapter is created.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoggingSettings_LoggingItem_AppenderItem_DiagnosticsAppenderJsonAdapter(moshi: Moshi) :
        JsonAdapter<LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender>() {
    /**
     * selectName returns a key's position in this list, so the when branches 0 to 2 below depend
     * on this order; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("format", "time", "level")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "format")

    private val nullableLogLevelAdapter:
            JsonAdapter<LoggingSettings.LoggingItem.AppenderItem.LogLevel?> =
            moshi.adapter(LoggingSettings.LoggingItem.AppenderItem.LogLevel::class.java, emptySet(), "level")

    @Volatile
    private var constructorRef:
            Constructor<LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender>? = null

    /**
     * 82 is the exact length: 21 characters for the prefix, 60 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(82) {
        append("GeneratedJsonAdapter(").append("LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender")
                .append(')')
    }

    override fun fromJson(reader: JsonReader): LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender {
        var format: String? = null
        var time: String? = null
        var level: LoggingSettings.LoggingItem.AppenderItem.LogLevel? = null
        // Starts with all bits set; bit i stands for constructor parameter i and is cleared once
        // that key is read, and a set bit makes the constructor use that parameter's default. With
        // only level present, the mask ends as 0xFFFFFFFB: format and time take their defaults and
        // level takes the parsed value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed together with their values, so extra keys in the
                    // input are tolerated.
                    reader.skipValue()
                }
                0 -> {
                    format = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so null then replaces the
                    // default; a repeated key simply overwrites the earlier value.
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
            }
        }
        reader.endObject()
        // This is Kotlin's default-arguments constructor: the declared parameters, then the Int
        // mask and a marker parameter, for which null is passed.
        @Suppress("UNCHECKED_CAST")
        val localConstructor:
                Constructor<LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender> =
                this.constructorRef
                ?: LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        LoggingSettings.LoggingItem.AppenderItem.LogLevel::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                        .also {
                            this.constructorRef = it
    }
        return localConstructor.newInstance(
                format,
                time,
                level,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter,
            appender: LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender?) {
        if (appender == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("format")
        // A null property goes to the writer as JSON null, so whether the key appears depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, appender.format)
        writer.name("time")
        nullableStringAdapter.toJson(writer, appender.time)
        writer.name("level")
        nullableLogLevelAdapter.toJson(writer, appender.level)
        writer.endObject()
    }
}
