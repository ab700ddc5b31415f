/*
 * Reads and writes Online.OfflineMapsApi as a JSON object with a single url key, using a nullable
 * String adapter from Moshi for the value. fromJson records in a bitmask whether url appeared and
 * passes that mask to the Kotlin default-argument constructor. That constructor is looked up by
 * reflection once and then cached. A missing url keeps the class default, while an explicit null
 * is passed through as null, and toJson always emits the url key.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Online_OfflineMapsApiJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Online.OfflineMapsApi>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<Online.OfflineMapsApi>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "Online.OfflineMapsApi" + ")"

    override fun fromJson(reader: JsonReader): Online.OfflineMapsApi {
        reader.beginObject()
        var url: String? = null
        // The value -1 marks url as defaulted, and that bit is cleared only when the key is
        // actually read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Any other key is dropped together with its value, so unknown fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Online.OfflineMapsApi>? = this.constructorRef
                ?: Online.OfflineMapsApi::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The mask sits after the real arguments, and the trailing null fills the marker slot that
        // sets this constructor's signature apart.
        val instance = localConstructor!!.newInstance(url, mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Online.OfflineMapsApi?) {
        // Writing null is refused; callers wanting null output must use nullSafe.
        if (value == null) throw
                NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
