/*
 * Converts LoggingSettings.LoggingItem to and from a JSON object with the keys comment, name,
 * classpath and appenders. fromJson reads each known key into a local and records in a bitmask
 * which keys appeared. It then calls Kotlin's synthetic defaults constructor, so absent keys take
 * the class defaults while present ones, even null, are used as read. The appender list is
 * delegated to a Moshi List adapter for AppenderItem. toJson writes the four keys in a fixed
 * order.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.brilabex.sdk.LoggingSettings.LoggingItem.AppenderItem
import java.lang.reflect.Constructor

internal class LoggingSettings_LoggingItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoggingSettings.LoggingItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("comment", "name", "classpath", "appenders")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "comment")

  private val nullableListOfAppenderItemAdapter: JsonAdapter<List<AppenderItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      LoggingSettings.LoggingItem.AppenderItem::class.java), emptySet(), "appenders")

  @Volatile
  private var constructorRef: Constructor<LoggingSettings.LoggingItem>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("LoggingSettings.LoggingItem").append(')')
  }

  override fun fromJson(reader: JsonReader): LoggingSettings.LoggingItem {
    var comment: String? = null
    var name: String? = null
    var classpath: String? = null
    var appenders: List<AppenderItem>? = null
    // Bit i set means constructor parameter i takes its Kotlin default, and each key that is seen
    // clears its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          comment = nullableStringAdapter.fromJson(reader)
          // Bits follow constructor order: comment is bit 0, name bit 1, classpath bit 2 and
          // appenders bit 3. A repeated key simply overwrites the local.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          classpath = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          appenders = nullableListOfAppenderItemAdapter.fromJson(reader)
          // Example: input holding only name and appenders gives -1 and 0xfffffffd and 0xfffffff7,
          // which is 0xfffffff5, so comment and classpath use their defaults.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is consumed, including nested objects or arrays, so the next
          // selectName starts at a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The signature must match the synthetic constructor exactly: four fields, the int mask and
    // the marker type.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LoggingSettings.LoggingItem> = this.constructorRef ?:
        LoggingSettings.LoggingItem::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Every field here is nullable, so no missing-key check is needed; the trailing null fills the
    // marker slot.
    return localConstructor.newInstance(
        comment,
        name,
        classpath,
        appenders,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: LoggingSettings.LoggingItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether null fields actually appear in the output depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("comment")
    nullableStringAdapter.toJson(writer, value.comment)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("classpath")
    nullableStringAdapter.toJson(writer, value.classpath)
    writer.name("appenders")
    nullableListOfAppenderItemAdapter.toJson(writer, value.appenders)
    writer.endObject()
  }
}
