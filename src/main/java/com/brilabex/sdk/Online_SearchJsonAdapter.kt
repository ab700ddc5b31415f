/*
 * Converts Online.Search to and from a JSON object with the optional names "url" and "places_url".
 * Each recognised name clears its own bit in mask0: bit 0 for url and bit 1 for places_url. The
 * default-argument constructor applies declared defaults for whichever bits stay set, and toJson
 * writes both names in that fixed order.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [Online.Search].
 *  - `url`: nullable string, mapped to `url`
 *  - `places_url`: nullable string, mapped to `placesUrl`
 */
public class Online_SearchJsonAdapter(moshi: Moshi) : JsonAdapter<Online.Search>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "places_url")

  /**
   * One string adapter is shared by both fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<Online.Search>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Online.Search").append(')')
    }

  override fun fromJson(reader: JsonReader): Online.Search {
    reader.beginObject()
    var url: String? = null
    var placesUrl: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          placesUrl = nullableStringAdapter.fromJson(reader)
          // Clearing bit 1 gives -3 when only "places_url" is present. With both names the mask
          // ends at -4, and with neither it stays -1.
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
    val localConstructor = constructorRef ?:
        Online.Search::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
        it }
    // Arguments follow the constructor order looked up above: both strings, then the mask, then
    // null for the marker.
    return localConstructor.newInstance(
        url, placesUrl, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Online.Search?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("places_url")
    nullableStringAdapter.toJson(writer, value.placesUrl)
    writer.endObject()
  }
}
