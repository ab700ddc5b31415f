/*
 * Reads and writes Online.General, whose single optional Boolean uses the JSON key
 * network_access_enabled. fromJson uses the same mask and cached-constructor scheme as
 * OnlineJsonAdapter. Reading the key clears bit 0, so the constructor keeps the value read, even
 * an explicit null.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Online_GeneralJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Online.General>() {
  private val options: JsonReader.Options = JsonReader.Options.of("network_access_enabled")

  /**
   * The boxed Boolean type lets a JSON null be stored instead of throwing, unlike the primitive
   * Int adapter for dimensional properties.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "networkAccessEnabled")

  @Volatile
  private var constructorRef: Constructor<Online.General>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(Online.General)"

  public override fun fromJson(reader: JsonReader): Online.General {
    // A cleared bit marks the property as present, so its default is not used.
    var mask0 = -1
    var networkAccessEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          networkAccessEnabled = nullableBooleanAdapter.fromJson(reader)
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
    val localConstructor: Constructor<Online.General> = this.constructorRef
        ?: Online.General::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // If the key is absent, mask0 stays -1 and the declared default applies. If the key is
    // present, mask0 is -2 and networkAccessEnabled is passed as read.
    return localConstructor.newInstance(
        networkAccessEnabled,
        mask0,
        null
    )
  }

  /**
   * The key is always named here, so output uses the same name that options matches when reading.
   */
  public override fun toJson(writer: JsonWriter, value_: Online.General?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("network_access_enabled")
    nullableBooleanAdapter.toJson(writer, value_.networkAccessEnabled)
    writer.endObject()
  }
}
