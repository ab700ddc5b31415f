/*
 * Converts the FileAppender settings object to and from a JSON object whose only required key is
 * file. The other keys are format, time, level, append and flush. fromJson gathers the keys into
 * locals, marks the optional ones it saw in a bit mask and rejects a missing or null file. It then
 * calls a cached, reflectively found constructor that fills in defaults for the unmarked
 * parameters. toJson writes all six keys in a fixed order through the adapters created once per
 * instance.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoggingSettings_LoggingItem_AppenderItem_FileAppenderJsonAdapter(moshi: Moshi) :
        JsonAdapter<LoggingSettings.LoggingItem.AppenderItem.FileAppender>() {
    /**
     * Branch numbers in fromJson are positions in this list, so reordering it changes which local
     * each key lands in.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("format", "time", "level",
            "file", "append", "flush")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "format")

    private val nullableLogLevelAdapter: JsonAdapter<LoggingSettings.LoggingItem.AppenderItem.LogLevel?> =
            moshi.adapter(LoggingSettings.LoggingItem.AppenderItem.LogLevel::class.java, emptySet(),
            "level")

    /**
     * The non-null String adapter is used only for file; the nullable one, which is shared by
     * format and time, accepts JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "file")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "append")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "flush")

    @Volatile
    private var constructorRef:
            Constructor<LoggingSettings.LoggingItem.AppenderItem.FileAppender>? = null

    /**
     * 75 = 21 for the prefix + 53 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(75) {
        append("GeneratedJsonAdapter(").append("LoggingSettings.LoggingItem.AppenderItem.FileAppender")
                .append(')')
    }

    override fun fromJson(reader: JsonReader): LoggingSettings.LoggingItem.AppenderItem.FileAppender {
        var format: String? = null
        var time: String? = null
        var level: LoggingSettings.LoggingItem.AppenderItem.LogLevel? = null
        var file: String? = null
        var append: Boolean? = null
        var flush: Int? = null
        // All bits start set, and a cleared bit means the key was read, so the constructor uses
        // the parsed value instead of the default. Bit positions follow the parameter order, so
        // file, which is parameter 3, has no bit cleared and append clears bit 4 (0xFFFFFFEF).
        // With only file and flush present, the mask ends as 0xFFFFFFDF and format, time, level
        // and append default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognized keys are skipped along with their values rather than causing an
                    // error.
                    reader.skipValue()
                }
                0 -> {
                    format = nullableStringAdapter.fromJson(reader)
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
                3 -> {
                    file = stringAdapter.fromJson(reader)
                    // An explicit JSON null for file fails here with a message naming the key,
                    // whereas an absent key is caught only after the whole object has been read.
                    if (file == null) {
                        throw Util.unexpectedNull("file", "file", reader)
                    }
                }
                4 -> {
                    append = nullableBooleanAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so null then overrides
                    // the parameter's default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    flush = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Kotlin's default-arguments constructor takes the six declared parameters, then the Int
        // mask and a marker parameter, which receives null.
        @Suppress("UNCHECKED_CAST")
        val localConstructor:
                Constructor<LoggingSettings.LoggingItem.AppenderItem.FileAppender> =
                this.constructorRef
                ?: LoggingSettings.LoggingItem.AppenderItem.FileAppender::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        LoggingSettings.LoggingItem.AppenderItem.LogLevel::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Integer::class.javaObjectType,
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
                file ?: throw Util.missingProperty("file", "file", reader),
                append,
                flush,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, appender:
            LoggingSettings.LoggingItem.AppenderItem.FileAppender?) {
        if (appender == null) {
            // Only a non-null appender can be written; nullSafe() wraps this adapter so that null
            // becomes a JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("format")
        nullableStringAdapter.toJson(writer, appender.format)
        writer.name("time")
        nullableStringAdapter.toJson(writer, appender.time)
        writer.name("level")
        nullableLogLevelAdapter.toJson(writer, appender.level)
        writer.name("file")
        stringAdapter.toJson(writer, appender.file)
        writer.name("append")
        nullableBooleanAdapter.toJson(writer, appender.append)
        writer.name("flush")
        // Null optional properties go to the writer as JSON null, so whether their keys appear
        // depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, appender.flush)
        writer.endObject()
    }
}
