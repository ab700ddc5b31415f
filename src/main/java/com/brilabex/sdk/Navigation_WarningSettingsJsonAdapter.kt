/*
 * Converts JSON objects to and from Navigation.WarningSettings with Moshi, covering eighteen
 * snake_case keys: a string list, fifteen nullable Ints, one nullable Boolean and a nested
 * DimensionalProperties object. fromJson reads the object once, fills a local for each key and
 * clears the matching bit of mask0. It then calls the class's synthetic defaults constructor, so
 * keys that are not present keep their defaults. The nested object is read and written by a
 * separate adapter from the same Moshi instance, and toJson emits every key in the options order.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Navigation_WarningSettingsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Navigation.WarningSettings>() {
    /**
     * 48 = 21 prefix characters with the parenthesis, 26 for Navigation.WarningSettings and 1 for
     * the closing parenthesis.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("Navigation.WarningSettings").append(')')
    }
    /**
     * Eighteen names indexed 0 to 17. Each index is both a when branch and the bit cleared in
     * mask0, so the list order, the branches, the masks and the constructor arguments must all
     * agree.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("por_categories",
            "por_max_distance", "por_max_distance_urban_area", "por_max_count", "next_direction_distance",
            "speed_limit_city", "speed_limit", "speed_limit_distance", "speed_limit_distance_city",
            "radar_warn_distance_city", "radar_warn_distance", "warn_rail_distance", "truck_hazmat_load",
            "is_truck", "truck_max_speed", "highway_exit_distance", "highway_exit_distance_urban_area",
            "dimensional_properties")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet()
            , "porCategories")
    /**
     * One adapter is reused for all fifteen Int fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "porMaxDistance")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isTruck")
    /**
     * Decoding and encoding of the nested object is left to the adapter Moshi supplies for
     * DimensionalProperties.
     */
    private val nullableDimensionalPropertiesAdapter:
            JsonAdapter<Navigation.WarningSettings.DimensionalProperties?> =
            moshi.adapter(Navigation.WarningSettings.DimensionalProperties::class.java, emptySet(),
            "dimensionalProperties")
    public override fun fromJson(reader: JsonReader): Navigation.WarningSettings {
        var porCategories: List<String>? = null
        var porMaxDistance: Int? = null
        var porMaxDistanceUrbanArea: Int? = null
        var porMaxCount: Int? = null
        var nextDirectionDistance: Int? = null
        var speedLimitCity: Int? = null
        var speedLimit: Int? = null
        var speedLimitDistance: Int? = null
        var speedLimitDistanceCity: Int? = null
        var radarWarnDistanceCity: Int? = null
        var radarWarnDistance: Int? = null
        var warnRailDistance: Int? = null
        var truckHazmatLoad: Int? = null
        var isTruck: Boolean? = null
        var truckMaxSpeed: Int? = null
        var highwayExitDistance: Int? = null
        var highwayExitDistanceUrbanArea: Int? = null
        var dimensionalProperties: Navigation.WarningSettings.DimensionalProperties? = null
        // All eighteen low bits start set. Example: input {"is_truck": true, "truck_max_speed":
        // 80} clears bits 13 and 14, leaving 0xffff9fff, so the other sixteen parameters fall back
        // to their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A repeated key overwrites the earlier local, and a key
            // with JSON null still clears its bit, so null replaces the default.
            when (reader.selectName(options)) {
                0 -> {
                    // The list keeps the JSON array's element order and any repeated strings.
                    porCategories = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    porMaxDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    porMaxDistanceUrbanArea = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    porMaxCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    nextDirectionDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    speedLimitCity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    speedLimit = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    speedLimitDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    speedLimitDistanceCity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    radarWarnDistanceCity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    radarWarnDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    warnRailDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    truckHazmatLoad = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    isTruck = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    truckMaxSpeed = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    highwayExitDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    highwayExitDistanceUrbanArea = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    // Bit 17 is the highest bit used, and a single Int mask covers all eighteen
                    // parameters.
                    dimensionalProperties = nullableDimensionalPropertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the value in full, so nested content under unknown keys does not
                    // disturb the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types follow the constructor order: List, twelve Ints, Boolean, three more
        // Ints, DimensionalProperties, then the primitive int mask and the marker class. Any
        // mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        @Suppress("DEPRECATION")
        val localConstructor: Constructor<Navigation.WarningSettings> =
                this.constructorRef ?: Navigation.WarningSettings::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Navigation.WarningSettings.DimensionalProperties::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Stored so that later reads skip the reflective lookup.
            this.constructorRef = it }
        // Call appropriate constructor with default arguments bitmask and marker
        return localConstructor.newInstance(
                porCategories,
                porMaxDistance,
                porMaxDistanceUrbanArea,
                porMaxCount,
                nextDirectionDistance,
                speedLimitCity,
                speedLimit,
                speedLimitDistance,
                speedLimitDistanceCity,
                radarWarnDistanceCity,
                radarWarnDistance,
                warnRailDistance,
                truckHazmatLoad,
                isTruck,
                truckMaxSpeed,
                highwayExitDistance,
                highwayExitDistanceUrbanArea,
                dimensionalProperties,
                mask0,
                null
        )
    }

    /**
     * Writes the fields in the options order, and null fields go through the nullable delegates. A
     * null object throws rather than writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: Navigation.WarningSettings?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("por_categories")
        nullableListOfStringAdapter.toJson(writer, value_.porCategories)
        writer.name("por_max_distance")
        nullableIntAdapter.toJson(writer, value_.porMaxDistance)
        writer.name("por_max_distance_urban_area")
        nullableIntAdapter.toJson(writer, value_.porMaxDistanceUrbanArea)
        writer.name("por_max_count")
        nullableIntAdapter.toJson(writer, value_.porMaxCount)
        writer.name("next_direction_distance")
        nullableIntAdapter.toJson(writer, value_.nextDirectionDistance)
        writer.name("speed_limit_city")
        nullableIntAdapter.toJson(writer, value_.speedLimitCity)
        writer.name("speed_limit")
        nullableIntAdapter.toJson(writer, value_.speedLimit)
        writer.name("speed_limit_distance")
        nullableIntAdapter.toJson(writer, value_.speedLimitDistance)
        writer.name("speed_limit_distance_city")
        nullableIntAdapter.toJson(writer, value_.speedLimitDistanceCity)
        writer.name("radar_warn_distance_city")
        nullableIntAdapter.toJson(writer, value_.radarWarnDistanceCity)
        writer.name("radar_warn_distance")
        nullableIntAdapter.toJson(writer, value_.radarWarnDistance)
        writer.name("warn_rail_distance")
        nullableIntAdapter.toJson(writer, value_.warnRailDistance)
        writer.name("truck_hazmat_load")
        nullableIntAdapter.toJson(writer, value_.truckHazmatLoad)
        writer.name("is_truck")
        nullableBooleanAdapter.toJson(writer, value_.isTruck)
        writer.name("truck_max_speed")
        nullableIntAdapter.toJson(writer, value_.truckMaxSpeed)
        writer.name("highway_exit_distance")
        nullableIntAdapter.toJson(writer, value_.highwayExitDistance)
        writer.name("highway_exit_distance_urban_area")
        nullableIntAdapter.toJson(writer, value_.highwayExitDistanceUrbanArea)
        writer.name("dimensional_properties")
        nullableDimensionalPropertiesAdapter.toJson(writer, value_.dimensionalProperties)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<Navigation.WarningSettings>? = null
}
