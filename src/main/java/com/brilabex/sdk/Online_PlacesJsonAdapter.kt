/*
 * Maps Online.Places to and from a JSON object that holds only a url key, delegating the string to
 * a nullable String adapter supplied by Moshi. While reading, a one-bit mask records whether url
 * was present. The mask is passed to the Kotlin default-argument constructor, which is cached
 * after its first reflective lookup, so an absent url yields the class default. Writing emits url
 * unconditionally.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Online_PlacesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Online.Places>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<Online.Places>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "Online.Places" + ")"

    override fun fromJson(reader: JsonReader): Online.Places {
        reader.beginObject()
        var url: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 turns the mask into 0xfffffffe; if url never appears the mask
                    // stays -1 and the constructor applies the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unrecognised names are skipped together with their values; a repeated url
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup happens only on the first read; later reads reuse the constructor stored in
        // the Volatile field.
        val localConstructor: Constructor<Online.Places>? = this.constructorRef
                ?: Online.Places::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        val instance = localConstructor!!.newInstance(url, mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Online.Places?) {
        // Null input fails immediately here instead of producing JSON null.
        if (value == null) throw
                NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
