/*
 * Converts Online.ProductServer to and from a JSON object with the keys licence_url,
 * online_maps_link_url, connect_url and ids. The three URL strings share one nullable String
 * adapter, while ids is a nested object handled by the adapter Moshi provides for
 * Online.ProductServer.Ids. Reading records in one bit per key which keys appeared, then calls the
 * Kotlin default-argument constructor so absent keys take their defaults. That constructor is
 * resolved by reflection on the first call and cached.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Online_ProductServerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Online.ProductServer>() {
    /**
     * Option indexes 0 to 3 must line up with the when branches and with bits 0 to 3 of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("licence_url",
            "online_maps_link_url", "connect_url", "ids")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "licenceUrl")

    /**
     * The nested ids object is read and written entirely by this adapter, so its format is decided
     * by whatever adapter Moshi returns for Ids.
     */
    private val nullableIdsAdapter: JsonAdapter<Online.ProductServer.Ids?> =
            moshi.adapter(Online.ProductServer.Ids::class.java, emptySet(), "ids")

    @Volatile
    private var constructorRef: Constructor<Online.ProductServer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "Online.ProductServer" + ")"

    override fun fromJson(reader: JsonReader): Online.ProductServer {
        reader.beginObject()
        var licenceUrl: String? = null
        var onlineMapsLinkUrl: String? = null
        var connectUrl: String? = null
        var ids: Online.ProductServer.Ids? = null
        // All bits start set, meaning every parameter is defaulted, and each key that is read
        // clears its own bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    licenceUrl = nullableStringAdapter.fromJson(reader)
                    // As a worked case, if only licence_url and ids appear, -1 loses bits 0 and 3,
                    // leaving 0xfffffff6, so the two URLs not read keep their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    onlineMapsLinkUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    connectUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    ids = nullableIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown keys are discarded along with their values, so the server can add
                    // fields without breaking this read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Online.ProductServer>? = this.constructorRef
                ?: Online.ProductServer::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Online.ProductServer.Ids::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The argument order must match the constructor signature above: three strings, then ids,
        // the mask and a null marker.
        val instance = localConstructor!!.newInstance(licenceUrl, onlineMapsLinkUrl, connectUrl,
                ids, mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value: Online.ProductServer?) {
        // Null is refused rather than written; nullSafe wrapping is needed for nullable values.
        if (value == null) throw
                NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // All four keys are always written in this order, including those whose value is null.
        writer.name("licence_url")
        nullableStringAdapter.toJson(writer, value.licenceUrl)
        writer.name("online_maps_link_url")
        nullableStringAdapter.toJson(writer, value.onlineMapsLinkUrl)
        writer.name("connect_url")
        nullableStringAdapter.toJson(writer, value.connectUrl)
        writer.name("ids")
        nullableIdsAdapter.toJson(writer, value.ids)
        writer.endObject()
    }
}
