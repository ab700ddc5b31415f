/*
 * Converts a ConsoleAppender to and from a JSON object with the keys format, time and level.
 * fromJson reads known keys into locals, skips any others, and tracks which keys appeared in a
 * bitmask. It builds the result through the synthetic defaults constructor, looked up by
 * reflection once and cached, so missing keys take the class defaults. level is handled by
 * whatever adapter the Moshi instance supplies for LogLevel.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.brilabex.sdk.LoggingSettings.LoggingItem.AppenderItem.LogLevel
import java.lang.reflect.Constructor

internal class LoggingSettings_LoggingItem_AppenderItem_ConsoleAppenderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender>() {
  private val options: JsonReader.Options = JsonReader.Options.of("format", "time", "level")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "format")

  private val nullableLogLevelAdapter: JsonAdapter<LogLevel?> =
      moshi.adapter(LoggingSettings.LoggingItem.AppenderItem.LogLevel::class.java, emptySet(),
      "level")

  @Volatile
  private var constructorRef:
          Constructor<LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender>? = null

  override fun toString(): String = buildString(78) {
      append("GeneratedJsonAdapter(").append("LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender").append(')')
  }

  override fun fromJson(reader: JsonReader):
          LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender {
    var format: String? = null
    var time: String? = null
    var level: LogLevel? = null
    // Starts with all bits set, meaning every parameter uses its default until its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          format = nullableStringAdapter.fromJson(reader)
          // Bit 0 is format, bit 1 is time and bit 2 is level, matching constructor order.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          time = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          level = nullableLogLevelAdapter.fromJson(reader)
          // Example: an object with only level gives -1 and 0xfffffffb, which is 0xfffffffb, so
          // format and time fall back to their defaults.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup lists the three fields, the int mask and the marker type, and must match the
    // synthetic constructor exactly.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender> =
        this.constructorRef ?:
        LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, LogLevel::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // A null level read from JSON is still passed, because its cleared bit overrides the default;
    // the final null fills the marker slot.
    return localConstructor.newInstance(
        format,
        time,
        level,
        mask0,
        null
    )
  }

  override
          fun toJson(writer: JsonWriter, value: LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes format, time and level in a fixed order; whether nulls are emitted depends on the
    // writer.
    writer.beginObject()
    writer.name("format")
    nullableStringAdapter.toJson(writer, value.format)
    writer.name("time")
    nullableStringAdapter.toJson(writer, value.time)
    writer.name("level")
    nullableLogLevelAdapter.toJson(writer, value.level)
    writer.endObject()
  }
}
