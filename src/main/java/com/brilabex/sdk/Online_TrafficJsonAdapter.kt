/*
 * Converts Online.Traffic to and from a JSON object carrying an optional "url". Parsing records
 * whether "url" is present in bit 0 of mask0. It passes the mask to Kotlin's default-argument
 * constructor, which substitutes the declared default whenever that bit is still set.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [Online.Traffic].
 *  - `url`: nullable string, mapped to `url`
 */
public class Online_TrafficJsonAdapter(moshi: Moshi) : JsonAdapter<Online.Traffic>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<Online.Traffic>? = null

  /**
   * Capacity 36 is the exact length of "GeneratedJsonAdapter(Online.Traffic)": 21 + 14 + 1
   * characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Online.Traffic").append(')')
    }

  override fun fromJson(reader: JsonReader): Online.Traffic {
    reader.beginObject()
    var url: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so unknown
          // names are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor = constructorRef ?:
        Online.Traffic::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
        it }
    return localConstructor.newInstance(
        url, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Online.Traffic?) {
    if (value == null) {
      // Wrapping with nullSafe() handles null before this method is reached.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
