/*
 * Reads and writes Online.ProductServer.Ids as a JSON object with the capitalised keys AllMaps,
 * AllVoices and MapContinents, each holding a nullable string handled by one shared Moshi String
 * adapter. fromJson fills locals and clears one mask bit per key it finds. It then creates the
 * object through the Kotlin default-argument constructor, which is located by reflection once and
 * cached in a Volatile field. toJson writes the three keys back in the same order and with the
 * same capitalisation.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Online_ProductServer_IdsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Online.ProductServer.Ids>() {
    /**
     * These names are matched exactly, so lowercase keys such as allMaps fall into the skip branch
     * instead.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("AllMaps",
            "AllVoices", "MapContinents")

    /**
     * A single adapter serves all three keys; the name allMaps passed here only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "allMaps")

    @Volatile
    private var constructorRef: Constructor<Online.ProductServer.Ids>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "Online.ProductServer.Ids" + ")"

    override fun fromJson(reader: JsonReader): Online.ProductServer.Ids {
        reader.beginObject()
        var allMaps: String? = null
        var allVoices: String? = null
        var mapContinents: String? = null
        // Bits 0, 1 and 2 stand for allMaps, allVoices and mapContinents, and a bit that stays set
        // makes the constructor use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    allMaps = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    allVoices = nullableStringAdapter.fromJson(reader)
                    // For example, if only AllVoices is present the mask becomes 0xfffffffd, so
                    // allMaps and mapContinents take their defaults.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    mapContinents = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed and ignored, so the reader stays positioned
                    // correctly for the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Online.ProductServer.Ids>? = this.constructorRef
                ?: Online.ProductServer.Ids::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The mask goes after the three strings, and the trailing null fills the marker parameter
        // required by the default-argument constructor.
        val instance = localConstructor!!.newInstance(allMaps, allVoices, mapContinents, mask0,
                null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Online.ProductServer.Ids?) {
        // Passing null throws at once; callers must wrap the adapter with nullSafe to write null.
        if (value == null) throw
                NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("AllMaps")
        nullableStringAdapter.toJson(writer, value.allMaps)
        writer.name("AllVoices")
        nullableStringAdapter.toJson(writer, value.allVoices)
        writer.name("MapContinents")
        nullableStringAdapter.toJson(writer, value.mapContinents)
        writer.endObject()
    }
}
