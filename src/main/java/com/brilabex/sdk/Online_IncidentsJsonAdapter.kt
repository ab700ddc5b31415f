/*
 * Converts Online.Incidents to and from a JSON object with the keys url and update_interval,
 * passing each value to a nullable String or Int adapter taken from the Moshi instance. Reading
 * gathers values into locals and keeps a bitmask of which keys were seen. It then builds the
 * object through the Kotlin default-argument constructor, so keys that are absent take the class
 * defaults. That constructor is found by reflection on the first read and cached for later reads,
 * and writing emits both keys in a fixed order.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Online_IncidentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Online.Incidents>() {
    /**
     * Each position in Options must match a branch in fromJson: 0 is url and 1 is update_interval,
     * so reordering the names means reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "update_interval")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "url")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "updateInterval")

    @Volatile
    private var constructorRef: Constructor<Online.Incidents>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "Online.Incidents" + ")"

    override fun fromJson(reader: JsonReader): Online.Incidents {
        reader.beginObject()
        var url: String? = null
        var updateInterval: Int? = null
        // A set bit tells the default-argument constructor to use that parameter's default, so -1
        // starts every parameter as defaulted until its key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes 0xfffffffe and url is passed exactly as read,
                    // even when the JSON value was an explicit null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    updateInterval = nullableIntAdapter.fromJson(reader)
                    // Clears bit 1; with both keys present the mask ends as 0xfffffffc, and with
                    // only update_interval present url still falls back to its default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields never fail
                    // the read; if a key repeats, its last value wins.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective lookup runs only while constructorRef is null, and the Volatile field
        // lets other threads see the cached constructor.
        val localConstructor: Constructor<Online.Incidents>? = this.constructorRef
                ?: Online.Incidents::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        val instance = localConstructor!!.newInstance(url, updateInterval, mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Online.Incidents?) {
        // Null is rejected rather than written; wrapping the adapter with nullSafe handles null
        // before this method runs.
        if (value == null) throw
                NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("update_interval")
        nullableIntAdapter.toJson(writer, value.updateInterval)
        writer.endObject()
    }
}
