/*
 * Converts TelemetryAppender to and from a JSON object of eleven keys through Moshi, mapping wire
 * names such as log_chunk_size_kb to properties such as logSize. fromJson fills locals, clears one
 * mask bit for each optional key it finds, and passes everything to the synthetic defaults
 * constructor, which is cached after the first reflective lookup; absent optional keys therefore
 * take the class defaults. url is the one required key: it has no mask bit, and a null or missing
 * value throws. toJson writes every key in the order of options.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.brilabex.sdk.LoggingSettings.LoggingItem.AppenderItem.LogLevel
import com.brilabex.sdk.LoggingSettings.LoggingItem.AppenderItem.TelemetryAppender
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "RedundantVisibilityModifier", "RedundantUnitReturnType",
  "LocalVariableName", "RedundantExplicitType", "PrivatePropertyName")
public class LoggingSettings_LoggingItem_AppenderItem_TelemetryAppenderJsonAdapter(moshi: Moshi) :
    JsonAdapter<TelemetryAppender>() {
    /**
     * Positions 0 to 10 here are the when branch numbers in fromJson and also the constructor
     * parameter positions whose mask bits those branches clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("format", "time", "level", "url",
        "log_chunk_size_kb", "lifetime_days", "lifetime_size_mb", "username", "password", "autoSend", "flush")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "format")

    private val nullableLogLevelAdapter: JsonAdapter<LogLevel?> = moshi.adapter<LogLevel?>(LogLevel::class.java,
        emptySet(), "level")

    /**
     * This is the only non-nullable adapter and is used for url, so a JSON null read through it
     * yields null, which fromJson rejects.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "url")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "logSize")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "autoSend")

    @Volatile
    private var constructorRef: Constructor<TelemetryAppender>? = null

    /**
     * 80 is 21 for the prefix, plus 58 for the class name, plus 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(80) {
        append("GeneratedJsonAdapter(").append("LoggingSettings.LoggingItem.AppenderItem.TelemetryAppender").append(')')
    }

    public override fun fromJson(reader: JsonReader): TelemetryAppender {
        var format: String? = null
        var time: String? = null
        var level: LogLevel? = null
        var url: String? = null
        var logSize: Int? = null
        var lifetimeDays: Int? = null
        var lifetimeSize: Int? = null
        var username: String? = null
        var password: String? = null
        var autoSend: Boolean? = null
        var flush: Int? = null
        // Bit i stands for constructor parameter i, and a set bit means use the default. Bit 3
        // belongs to url: its branch never clears it, and a missing url throws, so url's value
        // always comes from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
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
                    url = stringAdapter.fromJson(reader)
                    // An explicit null is rejected with an unexpected-null error that names url,
                    // unlike the nullable keys, which accept null.
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                4 -> {
                    logSize = nullableIntAdapter.fromJson(reader)
                    // The masks skip 0xfffffff7 because bit 3 is url; log_chunk_size_kb is index 4
                    // and clears bit 4.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    lifetimeDays = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    lifetimeSize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    autoSend = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    flush = nullableIntAdapter.fromJson(reader)
                    // Bit 10 is the last one. If every optional key is present, mask0 ends as
                    // 0xfffff808, with only bit 3 and bits 11 upward still set.
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys not in options are consumed whole, including nested objects or arrays,
                    // so extra fields do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<TelemetryAppender> = this.constructorRef ?:
                TelemetryAppender::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                LogLevel::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // A missing url is detected only here, after the whole object has been read and just
        // before construction.
        return localConstructor.newInstance(
            format,
            time,
            level,
            url ?: throw Util.missingProperty("url", "url", reader),
            logSize,
            lifetimeDays,
            lifetimeSize,
            username,
            password,
            autoSend,
            flush,
            mask0,
            null
        )
    }

    /**
     * Throws on null instead of writing a JSON null; callers that need nulls use the nullSafe
     * wrapper that the message names.
     */
    public override fun toJson(writer: JsonWriter, value: TelemetryAppender?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("format")
        // Null properties go through the nullable adapters, and whether their keys appear in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.format)
        writer.name("time")
        nullableStringAdapter.toJson(writer, value.time)
        writer.name("level")
        nullableLogLevelAdapter.toJson(writer, value.level)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("log_chunk_size_kb")
        nullableIntAdapter.toJson(writer, value.logSize)
        writer.name("lifetime_days")
        nullableIntAdapter.toJson(writer, value.lifetimeDays)
        writer.name("lifetime_size_mb")
        nullableIntAdapter.toJson(writer, value.lifetimeSize)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("autoSend")
        nullableBooleanAdapter.toJson(writer, value.autoSend)
        writer.name("flush")
        nullableIntAdapter.toJson(writer, value.flush)
        writer.endObject()
    }
}
