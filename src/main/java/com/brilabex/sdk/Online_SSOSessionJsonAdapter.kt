/*
 * Converts Online.SSOSession to and from JSON, mapping the wire name "server_url" to the serverUrl
 * property. Parsing tracks which fields arrived in a bit mask. It then constructs the object
 * through the default-argument constructor, which is found by reflection and cached in
 * constructorRef.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [Online.SSOSession].
 *  - `server_url`: nullable string, mapped to `serverUrl`
 */
public class Online_SSOSessionJsonAdapter(moshi: Moshi) : JsonAdapter<Online.SSOSession>() {
  /**
   * selectName returns 0 for "server_url" and -1 for any other name, which is then skipped along
   * with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("server_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "serverUrl")

  @Volatile
  private var constructorRef: Constructor<Online.SSOSession>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("Online.SSOSession").append(')')
    }

  override fun fromJson(reader: JsonReader): Online.SSOSession {
    reader.beginObject()
    var serverUrl: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If "server_url" repeats, the last value wins. Each occurrence clears bit 0 again,
          // which has no further effect.
          serverUrl = nullableStringAdapter.fromJson(reader)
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
    // Reflection runs only until constructorRef is set. Volatile makes the cached value visible
    // across threads, and a race only repeats the lookup.
    val localConstructor = constructorRef ?:
        Online.SSOSession::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
        it }
    return localConstructor.newInstance(
        serverUrl, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Online.SSOSession?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("server_url")
    nullableStringAdapter.toJson(writer, value.serverUrl)
    writer.endObject()
  }
}
