/*
 * Converts Authentication to and from a JSON object. fromJson matches keys against a fixed options
 * table and collects the values into locals. It then builds the instance through Kotlin's
 * synthetic defaults constructor, which is looked up once by reflection and cached. toJson writes
 * app_key and then app_secret.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AuthenticationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Authentication>() {
  private val options: JsonReader.Options = JsonReader.Options.of("app_key", "app_secret")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appSecret")

  @Volatile
  private var constructorRef: Constructor<Authentication>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Authentication").append(')')
  }

  override fun fromJson(reader: JsonReader): Authentication {
    var appKey: String? = null
    var appSecret: String? = null
    // Each set bit tells the synthetic constructor to use that parameter's default, so -1 starts
    // with every parameter defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appKey",
            "app_key", reader)
        1 -> {
          appSecret = nullableStringAdapter.fromJson(reader)
          // Clears bit 1 because appSecret is the second parameter, so a JSON value, even an
          // explicit null, replaces the default; an absent key leaves -1.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Concurrent first calls may each look the constructor up, but they all store the same one.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Authentication> = this.constructorRef ?:
        Authentication::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // A missing app_key fails here, after the whole object has been read, while an explicit null
    // app_key already failed inside the loop.
    return localConstructor.newInstance(
        appKey ?: throw Util.missingProperty("appKey", "app_key", reader),
        appSecret,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Authentication?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_key")
    stringAdapter.toJson(writer, value.appKey)
    writer.name("app_secret")
    nullableStringAdapter.toJson(writer, value.appSecret)
    writer.endObject()
  }
}
