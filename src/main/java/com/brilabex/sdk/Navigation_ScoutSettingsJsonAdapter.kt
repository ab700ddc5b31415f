/*
 * Converts JSON objects to and from Navigation.ScoutSettings with Moshi, mapping four snake_case
 * keys onto three nullable Int fields and one nullable Float. fromJson records in a bitmask which
 * keys appeared and hands it to the class's synthetic defaults constructor, so missing keys keep
 * the class's defaults. toJson writes all four keys in the options order.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Navigation_ScoutSettingsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Navigation.ScoutSettings>() {
    /**
     * 46 = 21 for the prefix with its parenthesis, 24 for Navigation.ScoutSettings and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("Navigation.ScoutSettings").append(')')
    }
    private val options: JsonReader.Options = JsonReader.Options.of("offline_update_interval",
            "online_update_interval", "minimal_saved_time", "saved_time_coefficient")
    /**
     * Shared by offline_update_interval, online_update_interval and minimal_saved_time; the Float
     * adapter below serves only saved_time_coefficient.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "offlineUpdateInterval")
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "savedTimeCoefficient")
    public override fun fromJson(reader: JsonReader): Navigation.ScoutSettings {
        var offlineUpdateInterval: Int? = null
        var onlineUpdateInterval: Int? = null
        var minimalSavedTime: Int? = null
        var savedTimeCoefficient: Float? = null
        // Bit i stands for option index i, and a bit still set means the parameter takes its
        // default. Example: {"online_update_interval": 30} clears only bit 1, giving 0xfffffffd,
        // so the other three fields keep their defaults while the online interval is 30.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    offlineUpdateInterval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null here still clears bit 1, so null replaces the default; a
                    // repeated key overwrites the earlier value.
                    onlineUpdateInterval = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    minimalSavedTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    savedTimeCoefficient = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup runs only while constructorRef is empty. Its types must line up in order with
        // the data class's constructor: four field types, then the primitive int mask, then the
        // marker class.
        @Suppress("DEPRECATION")
        val localConstructor: Constructor<Navigation.ScoutSettings> = this.constructorRef ?:
                Navigation.ScoutSettings::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Float::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Call appropriate constructor with default arguments bitmask and marker
        return localConstructor.newInstance(
                offlineUpdateInterval,
                onlineUpdateInterval,
                minimalSavedTime,
                savedTimeCoefficient,
                mask0,
                null
        )
    }

    /**
     * Throws instead of emitting JSON null for the object itself; callers that need null support
     * wrap this adapter with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: Navigation.ScoutSettings?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offline_update_interval")
        nullableIntAdapter.toJson(writer, value_.offlineUpdateInterval)
        writer.name("online_update_interval")
        nullableIntAdapter.toJson(writer, value_.onlineUpdateInterval)
        writer.name("minimal_saved_time")
        nullableIntAdapter.toJson(writer, value_.minimalSavedTime)
        writer.name("saved_time_coefficient")
        nullableFloatAdapter.toJson(writer, value_.savedTimeCoefficient)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor stored by one thread is seen by others; concurrent first reads
     * may each perform the lookup and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Navigation.ScoutSettings>? = null
}
