/*
 * Reads and writes a Server as a JSON object with one nullable boolean key, is_on_server. Reading
 * records in a bitmask whether that key appeared, then builds Server through Kotlin's
 * default-argument constructor, which is found by reflection once and cached. An absent key falls
 * back to the constructor's default, while an explicit JSON null is passed through as null.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Server>() {
  /**
   * Volatile so that a constructor cached by one thread is visible to other threads; a race only
   * repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Server>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("is_on_server")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isOnServer")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Server").append(')') }

  override fun fromJson(reader: JsonReader): Server {
      var isOnServer: Boolean? = null
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
              isOnServer = nullableBooleanAdapter.fromJson(reader)
              // Clear the default-value bit for this parameter
              mask0 = mask0 and 0x00000001.inv()
          }
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // The extra Int and marker parameters select Kotlin's synthetic default-argument
      // constructor, which receives mask0 and a null marker; each set bit makes Kotlin use that
      // parameter's default.
      val localConstructor = this.constructorRef ?:
          Server::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          isOnServer,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, value: Server?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("is_on_server")
      nullableBooleanAdapter.toJson(writer, value.isOnServer)
      writer.endObject()
  }
}
