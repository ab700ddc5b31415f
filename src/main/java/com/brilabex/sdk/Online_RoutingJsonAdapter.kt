/*
 * Converts Online.Routing to and from a JSON object whose only known name is "url". fromJson
 * records in a bit mask which fields the input actually contained, then builds the object through
 * Kotlin's default-argument constructor, so absent fields keep their declared defaults; toJson
 * always passes "url" to the writer.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [Online.Routing].
 *  - `url`: nullable string, mapped to `url`
 */
public class Online_RoutingJsonAdapter(moshi: Moshi) : JsonAdapter<Online.Routing>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<Online.Routing>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Online.Routing").append(')')
    }

  override fun fromJson(reader: JsonReader): Online.Routing {
    reader.beginObject()
    var url: String? = null
    // All bits set means every parameter takes its default. Reading "url" clears bit 0, so
    // {"url":"x"} gives -2, while {} leaves -1.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null also clears the bit, so null is passed rather than the default.
          url = nullableStringAdapter.fromJson(reader)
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
        Online.Routing::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
        it }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        url, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Online.Routing?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
