/*
 * Converts Online.SpeedCameras to and from JSON, mapping "url" and "check_interval" to url and
 * checkInterval. The reading loop fills local values and a presence mask, then hands both to the
 * reflected default-argument constructor so that missing fields take their declared defaults.
 * Writing emits both names and leaves null handling to the writer.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [Online.SpeedCameras].
 *  - `url`: nullable string, mapped to `url`
 *  - `check_interval`: nullable integer, mapped to `checkInterval`
 */
public class Online_SpeedCamerasJsonAdapter(moshi: Moshi) :
    JsonAdapter<Online.SpeedCameras>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "check_interval")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  /**
   * Int is looked up as the boxed type so that a JSON null can be read as a null checkInterval.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "checkInterval")

  @Volatile
  private var constructorRef: Constructor<Online.SpeedCameras>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Online.SpeedCameras").append(')')
    }

  override fun fromJson(reader: JsonReader): Online.SpeedCameras {
    reader.beginObject()
    var url: String? = null
    var checkInterval: Int? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          checkInterval = nullableIntAdapter.fromJson(reader)
          // Bit 1 marks check_interval as supplied. {"check_interval":30} alone leaves mask0 at
          // -3, so url falls back to its default while 30 is used.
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
    // The boxed Integer parameter type matches the nullable Int property; looking up a primitive
    // int here would not find this constructor.
    val localConstructor = constructorRef ?:
        Online.SpeedCameras::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
        it }
    return localConstructor.newInstance(
        url, checkInterval, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Online.SpeedCameras?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("check_interval")
    nullableIntAdapter.toJson(writer, value.checkInterval)
    writer.endObject()
  }
}
