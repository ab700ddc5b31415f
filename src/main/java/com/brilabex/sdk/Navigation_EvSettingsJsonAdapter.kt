/*
 * Converts JSON objects to and from Navigation.EvSettings with Moshi, mapping six snake_case keys
 * onto nullable fields. fromJson reads the object once and stores each known value through a
 * delegate adapter. It also clears one bit of a mask for each key it sees. It then builds the
 * result through the class's synthetic defaults constructor, so keys that are absent take the
 * class's default values. toJson writes all six keys in a fixed order, and the reflected
 * constructor is cached after the first read.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Navigation_EvSettingsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Navigation.EvSettings>() {
    /**
     * Capacity 43 is the exact length: 21 characters for the prefix with its parenthesis, 21 for
     * the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("Navigation.EvSettings").append(')')
    }
    /**
     * selectName returns a key's index in this list, so this order must agree with the when
     * branches in fromJson and with the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("charging_max_power",
            "battery_full_charge_threshold", "battery_charging_threshold", "battery_capacity",
            "connector_type", "power_type")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "chargingMaxPower")
    /**
     * Shared by battery_full_charge_threshold and battery_charging_threshold.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "batteryFullChargeThreshold")
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "batteryCapacity")
    /**
     * Used for both connector_type and power_type; a JSON array with repeated numbers yields a set
     * without the repeats.
     */
    private val nullableSetOfIntAdapter: JsonAdapter<Set<Int>?> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, Int::class.javaObjectType),
            emptySet(), "connectorType")
    public override fun fromJson(reader: JsonReader): Navigation.EvSettings {
        var chargingMaxPower: Int? = null
        var batteryFullChargeThreshold: Float? = null
        var batteryChargingThreshold: Float? = null
        var batteryCapacity: Double? = null
        var connectorType: Set<Int>? = null
        var powerType: Set<Int>? = null
        // Starts with every bit set, and a set bit i means parameter i was absent and takes its
        // default. Example: input holding only battery_capacity clears bit 3, leaving 0xfffffff7,
        // so the other five parameters use their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with JSON null still clears its bit, so an explicit null is
                    // passed on instead of the default; a repeated key overwrites the earlier
                    // value.
                    chargingMaxPower = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    batteryFullChargeThreshold = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    batteryChargingThreshold = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    batteryCapacity = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    connectorType = nullableSetOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    powerType = nullableSetOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested arrays or objects, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the synthetic constructor exactly: the six field types,
        // then the primitive int mask, then the marker class. If they don't,
        // getDeclaredConstructor throws NoSuchMethodException.
        @Suppress("DEPRECATION")
        val localConstructor: Constructor<Navigation.EvSettings> = this.constructorRef ?:
                Navigation.EvSettings::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Float::class.javaObjectType, Float::class.javaObjectType,
                Double::class.javaObjectType, Set::class.java, Set::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Call appropriate constructor with default arguments bitmask and marker
        return localConstructor.newInstance(
                chargingMaxPower,
                batteryFullChargeThreshold,
                batteryChargingThreshold,
                batteryCapacity,
                connectorType,
                powerType,
                mask0,
                null
        )
    }

    /**
     * Throws on a null object instead of writing JSON null; null fields go through the nullable
     * delegates, so the writer's serializeNulls setting decides whether they appear.
     */
    public override fun toJson(writer: JsonWriter, value_: Navigation.EvSettings?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("charging_max_power")
        nullableIntAdapter.toJson(writer, value_.chargingMaxPower)
        writer.name("battery_full_charge_threshold")
        nullableFloatAdapter.toJson(writer, value_.batteryFullChargeThreshold)
        writer.name("battery_charging_threshold")
        nullableFloatAdapter.toJson(writer, value_.batteryChargingThreshold)
        writer.name("battery_capacity")
        nullableDoubleAdapter.toJson(writer, value_.batteryCapacity)
        writer.name("connector_type")
        nullableSetOfIntAdapter.toJson(writer, value_.connectorType)
        writer.name("power_type")
        nullableSetOfIntAdapter.toJson(writer, value_.powerType)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor stored by one thread is visible to others; threads racing on the
     * first read may each do the lookup and store it.
     */
    @Volatile
    private var constructorRef: Constructor<Navigation.EvSettings>? = null
}
