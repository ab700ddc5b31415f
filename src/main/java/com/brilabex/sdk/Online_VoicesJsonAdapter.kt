/*
 * Converts Online.Voices to and from JSON with a single optional "url" field. fromJson reads the
 * object, skips unknown names and notes in mask0 whether "url" was present. It then constructs the
 * result through the cached default-argument constructor. toJson rejects a null value and
 * otherwise always passes url to the writer.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [Online.Voices].
 *  - `url`: nullable string, mapped to `url`
 */
public class Online_VoicesJsonAdapter(moshi: Moshi) : JsonAdapter<Online.Voices>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<Online.Voices>? = null

  /**
   * 35 matches the length of "GeneratedJsonAdapter(Online.Voices)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Online.Voices").append(')')
    }

  override fun fromJson(reader: JsonReader): Online.Voices {
    reader.beginObject()
    var url: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 (mask -1 becomes -2) tells the constructor to use the parsed value,
          // even when it is null, instead of the default.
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
    val localConstructor = constructorRef ?:
        Online.Voices::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
        it }
    // null goes to the marker parameter.
    return localConstructor.newInstance(
        url, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Online.Voices?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
