/*
 * Converts a JSON object with five required integer fields to and from
 * Navigation.WarningSettings.DimensionalProperties. fromJson gathers each known key into a
 * nullable local and builds the value only after the object ends, once every field has been seen.
 * toJson writes the five fields back in a fixed order. Both directions share one primitive Int
 * adapter.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Navigation_WarningSettings_DimensionalPropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Navigation.WarningSettings.DimensionalProperties>() {
  /**
   * The position of a name in this list is what selectName returns, so it must match cases 0 to 4
   * in fromJson; for example "height" yields 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "weight", "axleWeight",
      "height", "length")

  /**
   * One adapter for the primitive int type serves all five fields; the last argument only labels
   * the property, and the key matched in JSON comes from options.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "width")

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "Navigation.WarningSettings.DimensionalProperties)"

  public override fun fromJson(reader: JsonReader):
      Navigation.WarningSettings.DimensionalProperties {
    var width: Int? = null
    var weight: Int? = null
    var axleWeight: Int? = null
    var height: Int? = null
    var length: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here instead of counting as absent; a repeated key simply
        // overwrites the earlier value.
        0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        1 -> weight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "weight",
            reader)
        2 -> axleWeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("axleWeight",
            "axleWeight", reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        4 -> length = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its local null and throws missingProperty. Arguments are checked in
    // order, so {"width":2} fails on weight first.
    return Navigation.WarningSettings.DimensionalProperties(
        width = width ?: throw Util.missingProperty("width", "width", reader),
        weight = weight ?: throw Util.missingProperty("weight", "weight", reader),
        axleWeight = axleWeight ?: throw Util.missingProperty("axleWeight", "axleWeight", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        length = length ?: throw Util.missingProperty("length", "length", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: Navigation.WarningSettings.DimensionalProperties?) {
    // Refusing null here lets the reads of value_ below proceed without checks.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("weight")
    intAdapter.toJson(writer, value_.weight)
    writer.name("axleWeight")
    intAdapter.toJson(writer, value_.axleWeight)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("length")
    intAdapter.toJson(writer, value_.length)
    writer.endObject()
  }
}
