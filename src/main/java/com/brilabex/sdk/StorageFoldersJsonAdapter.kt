/*
 * Converts StorageFolders to and from a JSON object with nine nullable string keys. fromJson
 * matches each key against a fixed Options table, stores the value, and clears that parameter's
 * bit in a mask. It then calls Kotlin's default-argument constructor, found by reflection and
 * cached, and passes it the mask. toJson writes all nine keys in the same fixed order, and one
 * string adapter from Moshi serves every field.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StorageFoldersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StorageFolders>() {
  /**
   * Cached on first read; volatile so other threads see it, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<StorageFolders>? = null

  /**
   * The position of each name is the index that selectName returns, and index i pairs with mask
   * bit 1 shl i. Reordering or inserting names here must be mirrored in the when branches and the
   * bit constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("root_path", "override_path",
      "resources", "maps", "cache", "binaries", "skin", "voices", "sounds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rootPath")

  /**
   * Capacity 36 is the exact length: 21 characters of GeneratedJsonAdapter(, 14 of StorageFolders
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("StorageFolders").append(')') }

  override fun fromJson(reader: JsonReader): StorageFolders {
      var rootPath: String? = null
      var overridePath: String? = null
      var resources: String? = null
      var maps: String? = null
      var cache: String? = null
      var binaries: String? = null
      var skin: String? = null
      var voices: String? = null
      var sounds: String? = null
      // Each cleared bit marks a parameter that was present in the JSON
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
              rootPath = nullableStringAdapter.fromJson(reader)
              // Example: JSON holding only root_path and cache clears bits 0x1 and 0x10, leaving
              // mask0 as 0xFFFFFFEE (-18). A key given as JSON null still clears its bit.
              mask0 = mask0 and 0x00000001.inv()
          }
          1 -> {
              overridePath = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000002.inv()
          }
          2 -> {
              resources = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000004.inv()
          }
          3 -> {
              maps = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000008.inv()
          }
          4 -> {
              cache = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000010.inv()
          }
          5 -> {
              binaries = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000020.inv()
          }
          6 -> {
              skin = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000040.inv()
          }
          7 -> {
              voices = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000080.inv()
          }
          8 -> {
              sounds = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0x00000100.inv()
          }
          -1 -> {
            // Unknown keys give -1, and both the name and its whole value are skipped so that
            // parsing resumes at the next key.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      val localConstructor = this.constructorRef ?:
          StorageFolders::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Because every default is null, an absent key and an explicit null produce the same field
      // value; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          rootPath,
          overridePath,
          resources,
          maps,
          cache,
          binaries,
          skin,
          voices,
          sounds,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, value: StorageFolders?) {
      // A null value is rejected rather than written; nullSafe() wraps the adapter so that it
      // emits JSON null instead.
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // Every key is written, and whether a null value is emitted or dropped depends on the
      // writer's serializeNulls setting.
      writer.name("root_path")
      nullableStringAdapter.toJson(writer, value.rootPath)
      writer.name("override_path")
      nullableStringAdapter.toJson(writer, value.overridePath)
      writer.name("resources")
      nullableStringAdapter.toJson(writer, value.resources)
      writer.name("maps")
      nullableStringAdapter.toJson(writer, value.maps)
      writer.name("cache")
      nullableStringAdapter.toJson(writer, value.cache)
      writer.name("binaries")
      nullableStringAdapter.toJson(writer, value.binaries)
      writer.name("skin")
      nullableStringAdapter.toJson(writer, value.skin)
      writer.name("voices")
      nullableStringAdapter.toJson(writer, value.voices)
      writer.name("sounds")
      nullableStringAdapter.toJson(writer, value.sounds)
      writer.endObject()
  }
}
