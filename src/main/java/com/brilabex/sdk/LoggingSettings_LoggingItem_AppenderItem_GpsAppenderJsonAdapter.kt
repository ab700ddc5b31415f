/*
 * Converts the GpsAppender settings object to and from JSON, with url as the one required key and
 * nine optional keys. The JSON names lifetime_days and lifetime_size_mb map to the lifetimeDays
 * and lifetimeSize properties. fromJson collects values into locals, records the optional keys it
 * saw in a bit mask and checks url. It then invokes a constructor found once by reflection and
 * cached in constructorRef, which applies defaults for the keys that were absent. toJson writes
 * every key in the same fixed order, including username and password, through the per-instance
 * adapters.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoggingSettings_LoggingItem_AppenderItem_GpsAppenderJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoggingSettings.LoggingItem.AppenderItem.GpsAppender>() {
  /**
   * The position of each name here is the branch number in fromJson; note the snake_case names for
   * the two lifetime keys.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("format", "time", "level", "url",
      "lifetime_days", "lifetime_size_mb", "username", "password", "autoSend", "flush")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "format")

  private val nullableLogLevelAdapter: JsonAdapter<LoggingSettings.LoggingItem.AppenderItem.LogLevel?> =
      moshi.adapter(LoggingSettings.LoggingItem.AppenderItem.LogLevel::class.java, emptySet(),
      "level")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * One nullable Int adapter serves lifetimeDays, lifetimeSize and flush alike, and one nullable
   * String adapter serves format, time, username and password.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "lifetimeDays")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoSend")

  @Volatile
  private var constructorRef:
      Constructor<LoggingSettings.LoggingItem.AppenderItem.GpsAppender>? = null

  /**
   * 74 = 21 for the prefix + 52 for the type name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("LoggingSettings.LoggingItem.AppenderItem.GpsAppender"
          ).append(')')
    }

  override fun fromJson(reader: JsonReader): LoggingSettings.LoggingItem.AppenderItem.GpsAppender {
    var format: String? = null
    var time: String? = null
    var level: LoggingSettings.LoggingItem.AppenderItem.LogLevel? = null
    var url: String? = null
    var lifetimeDays: Int? = null
    var lifetimeSize: Int? = null
    var username: String? = null
    var password: String? = null
    var autoSend: Boolean? = null
    var flush: Int? = null
    // Each bit matches a constructor parameter position and starts set, meaning "use the default";
    // reading a key clears its bit. url, at position 3, never clears its bit, so lifetime_days
    // clears bit 4 and flush clears bit 9 (0xFFFFFDFF). With only url and autoSend present, the
    // mask is 0xFFFFFEFF and the eight other optional parameters default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the list are dropped with their values, so newer or foreign keys do not
          // break parsing.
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
          url = stringAdapter.fromJson(reader)
          // A JSON null for url is rejected immediately; a url key that never appears is detected
          // after the object closes.
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
        }
        4 -> {
          lifetimeDays = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // lifetime_size_mb fills lifetimeSize; its bit is cleared even for JSON null, so null
          // then overrides the default.
          lifetimeSize = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          password = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          autoSend = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          flush = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // This is Kotlin's default-arguments constructor: the ten declared parameters in order, then
    // the Int mask and a marker parameter that gets null.
    @Suppress("UNCHECKED_CAST")
    val localConstructor:
            Constructor<LoggingSettings.LoggingItem.AppenderItem.GpsAppender> =
        this.constructorRef
        ?: LoggingSettings.LoggingItem.AppenderItem.GpsAppender::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            LoggingSettings.LoggingItem.AppenderItem.LogLevel::class.java,
            String::class.java,
            Integer::class.javaObjectType,
            Integer::class.javaObjectType,
            String::class.java,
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
        url ?: throw Util.missingProperty("url", "url", reader),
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

  override fun toJson(writer: JsonWriter, appender:
          LoggingSettings.LoggingItem.AppenderItem.GpsAppender?) {
    if (appender == null) {
      // Writing requires a non-null appender; wrapping the adapter with nullSafe() turns null into
      // a JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("format")
    nullableStringAdapter.toJson(writer, appender.format)
    writer.name("time")
    nullableStringAdapter.toJson(writer, appender.time)
    writer.name("level")
    nullableLogLevelAdapter.toJson(writer, appender.level)
    writer.name("url")
    stringAdapter.toJson(writer, appender.url)
    writer.name("lifetime_days")
    nullableIntAdapter.toJson(writer, appender.lifetimeDays)
    writer.name("lifetime_size_mb")
    // The property lifetimeSize is written under the JSON name lifetime_size_mb, which matches
    // what fromJson expects.
    nullableIntAdapter.toJson(writer, appender.lifetimeSize)
    writer.name("username")
    nullableStringAdapter.toJson(writer, appender.username)
    writer.name("password")
    nullableStringAdapter.toJson(writer, appender.password)
    writer.name("autoSend")
    nullableBooleanAdapter.toJson(writer, appender.autoSend)
    writer.name("flush")
    // Null optional values are passed on as JSON null, so the writer's serializeNulls setting
    // decides whether those keys are emitted.
    nullableIntAdapter.toJson(writer, appender.flush)
    writer.endObject()
  }
}
