/*
 * Converts Audio.SoundSettings to and from a JSON object with thirty snake_case members. Each
 * member is routed to one of six shared field adapters, chosen by value type. fromJson collects
 * members into local variables and records in one 32-bit Int mask which of them appeared. It then
 * builds the object through its default-argument constructor, so absent members take the class
 * defaults. That constructor is looked up reflectively once and cached. toJson writes all thirty
 * names in options order. The options index, the mask bit, the constructor argument slot and the
 * local variable must stay aligned for every member.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class Audio_SoundSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Audio.SoundSettings>() {
    /**
     * Position in this list is the index selectName returns, and it is also the mask bit to clear
     * and the constructor argument slot. Inserting a name in the middle shifts every later branch,
     * bit and argument. Thirty names use bits 0 to 29 of the single Int mask, leaving only bits 30
     * and 31.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("speedcam_flag", "speedcam_warn_sound",
        "tts_speedcam_warn_text", "danger_turn_type_easy", "danger_turn_type_medium", "danger_turn_type_hard",
        "danger_turn_notif_flag", "danger_turn_notif_sound", "tts_danger_turn_notif_text", "speed_limit_flag",
        "speed_limit_warn_sound", "tts_speed_limit_warn_text", "warn_near_rail_flag", "warn_near_rail_sound",
        "tts_warn_near_rail_text", "traffic_notif_flag", "traffic_notif_sound", "tts_traffic_notif_text",
        "scout_route_notif_flag", "scout_route_notif_sound", "tts_scout_route_notif_text", "last_mile_notif_flag",
        "last_mile_notif_sound", "tts_last_mile_notif_text", "units", "immediately_distance", "go_along_distance",
        "read_road_numbers", "read_road_names", "read_city_names")

    /**
     * One adapter serves all seven flag members. The field name passed is only the first user and
     * appears in Moshi's error messages.
     */
    private val nullableAudioFlagSettingsAdapter: JsonAdapter<Audio.SoundSettings.AudioFlagSettings?> =
        moshi.adapter(Audio.SoundSettings.AudioFlagSettings::class.java, emptySet(), "speedcamFlag")

    /**
     * Shared by the fourteen sound and text members.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "speedcamWarnSound")

    /**
     * Boxed Double, so a JSON null reads as null. It is shared by the three danger_turn_type
     * members.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "dangerTurnTypeEasy")

    private val nullableDistanceUnitsAdapter: JsonAdapter<Audio.SoundSettings.DistanceUnits?> =
        moshi.adapter(Audio.SoundSettings.DistanceUnits::class.java, emptySet(), "units")

    /**
     * Shared by the two distance members. Moshi's Int adapter rejects numbers with a fraction or
     * outside Int range instead of truncating them.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "immediatelyDistance")

    /**
     * Shared by the three read_ members. It accepts only JSON true, false or null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "readRoadNumbers")

    /**
     * Cached reflective constructor. Volatile makes one thread's lookup visible to others, and a
     * race only repeats an equivalent lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Audio.SoundSettings>? = null

    /**
     * Label shown when the adapter is printed, for example in Moshi's debug and error output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Audio.SoundSettings)"
    }

    /**
     * The reader must be positioned at the object's opening brace, or beginObject throws.
     */
    override fun fromJson(reader: JsonReader): Audio.SoundSettings {
        reader.beginObject()
        // A cleared bit marks a parameter read from JSON; set bits keep their defaults.
        var mask0 = -1
        // This local holds the speedcam_flag member (option 0) and fills the first constructor
        // argument. Every local starts as null, so only the mask, never the value, tells an absent
        // member from an explicit null.
        var soundSettings: Audio.SoundSettings.AudioFlagSettings? = null
        var speedcamWarnSound: String? = null
        var ttsSpeedcamWarnText: String? = null
        var dangerTurnTypeEasy: Double? = null
        var dangerTurnTypeMedium: Double? = null
        var dangerTurnTypeHard: Double? = null
        var dangerTurnNotifFlag: Audio.SoundSettings.AudioFlagSettings? = null
        var dangerTurnNotifSound: String? = null
        var ttsDangerTurnNotifText: String? = null
        var speedLimitFlag: Audio.SoundSettings.AudioFlagSettings? = null
        var speedLimitWarnSound: String? = null
        var ttsSpeedLimitWarnText: String? = null
        var warnNearRailFlag: Audio.SoundSettings.AudioFlagSettings? = null
        var warnNearRailSound: String? = null
        var ttsWarnNearRailText: String? = null
        var trafficNotifFlag: Audio.SoundSettings.AudioFlagSettings? = null
        var trafficNotifSound: String? = null
        var ttsTrafficNotifText: String? = null
        var scoutRouteNotifFlag: Audio.SoundSettings.AudioFlagSettings? = null
        var scoutRouteNotifSound: String? = null
        var ttsScoutRouteNotifText: String? = null
        var lastMileNotifFlag: Audio.SoundSettings.AudioFlagSettings? = null
        var lastMileNotifSound: String? = null
        var ttsLastMileNotifText: String? = null
        var units: Audio.SoundSettings.DistanceUnits? = null
        var immediatelyDistance: Int? = null
        var goAlongDistance: Int? = null
        var readRoadNumbers: Boolean? = null
        var readRoadNames: Boolean? = null
        var readCityNames: Boolean? = null
        // Members may arrive in any order. A repeated name overwrites the earlier value and simply
        // clears its bit again.
        while (reader.hasNext()) {
            // selectName returns the options index for a known name and -1 otherwise, so the
            // branches below cover every result.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the constructor receives null
                    // rather than the default. Only an absent key keeps the default.
                    soundSettings = nullableAudioFlagSettingsAdapter.fromJson(reader)
                    // 1 shl 0 is 1, and inverting it gives every bit except bit 0. Starting from
                    // -1, this leaves -2.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    speedcamWarnSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    ttsSpeedcamWarnText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    // Any JSON number is accepted here; an integer such as 2 is read as 2.0.
                    dangerTurnTypeEasy = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    dangerTurnTypeMedium = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    dangerTurnTypeHard = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    // Every flag member decodes through the same adapter. Any null it returns is
                    // stored and still counts as present.
                    dangerTurnNotifFlag = nullableAudioFlagSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    dangerTurnNotifSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    ttsDangerTurnNotifText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    speedLimitFlag = nullableAudioFlagSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    speedLimitWarnSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    ttsSpeedLimitWarnText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    // The flag, sound and text triple repeats for each notification kind, and each
                    // member clears only its own bit.
                    warnNearRailFlag = nullableAudioFlagSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    warnNearRailSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    ttsWarnNearRailText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    trafficNotifFlag = nullableAudioFlagSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    trafficNotifSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    ttsTrafficNotifText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    scoutRouteNotifFlag = nullableAudioFlagSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    scoutRouteNotifSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    ttsScoutRouteNotifText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    lastMileNotifFlag = nullableAudioFlagSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    lastMileNotifSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    ttsLastMileNotifText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    // The units value is decoded by whatever adapter Moshi supplies for
                    // DistanceUnits.
                    units = nullableDistanceUnitsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    // A value such as 1.5 fails in the Int adapter with an exception instead of
                    // being truncated.
                    immediatelyDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    goAlongDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> {
                    readRoadNumbers = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    readRoadNames = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    // Last known option, bit 29. If all thirty members appear, the mask ends as
                    // -1073741824, with only bits 30 and 31 still set.
                    readCityNames = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a whole nested object or array, so an unknown
                    // structured member is dropped without leaving the reader partway through a
                    // value.
                    reader.skipValue()
                }
            }
        }
        // endObject expects the closing brace, so it runs only after every member has been
        // consumed.
        reader.endObject()
        // The listed types must match the default-argument constructor exactly. Double, Int and
        // Boolean are boxed, matching nullable parameters, and the Int mask and the marker class
        // follow. If a SoundSettings parameter changes type or position, getDeclaredConstructor
        // throws NoSuchMethodException on the first read.
        val localConstructor: Constructor<Audio.SoundSettings> = this.constructorRef
            ?: Audio.SoundSettings::class.java.getDeclaredConstructor(
                Audio.SoundSettings.AudioFlagSettings::class.java, String::class.java, String::class.java,
                Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
                Audio.SoundSettings.AudioFlagSettings::class.java, String::class.java, String::class.java,
                Audio.SoundSettings.AudioFlagSettings::class.java, String::class.java, String::class.java,
                Audio.SoundSettings.AudioFlagSettings::class.java, String::class.java, String::class.java,
                Audio.SoundSettings.AudioFlagSettings::class.java, String::class.java, String::class.java,
                Audio.SoundSettings.AudioFlagSettings::class.java, String::class.java, String::class.java,
                Audio.SoundSettings.AudioFlagSettings::class.java, String::class.java, String::class.java,
                Audio.SoundSettings.DistanceUnits::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow options order, and the trailing null fills the marker parameter.
        // Example: JSON with only units and read_city_names clears bits 24 and 29, giving mask
        // -553648129. Those two values come from JSON, and the other twenty-eight come from
        // defaults.
        return localConstructor.newInstance(
            soundSettings,
            speedcamWarnSound,
            ttsSpeedcamWarnText,
            dangerTurnTypeEasy,
            dangerTurnTypeMedium,
            dangerTurnTypeHard,
            dangerTurnNotifFlag,
            dangerTurnNotifSound,
            ttsDangerTurnNotifText,
            speedLimitFlag,
            speedLimitWarnSound,
            ttsSpeedLimitWarnText,
            warnNearRailFlag,
            warnNearRailSound,
            ttsWarnNearRailText,
            trafficNotifFlag,
            trafficNotifSound,
            ttsTrafficNotifText,
            scoutRouteNotifFlag,
            scoutRouteNotifSound,
            ttsScoutRouteNotifText,
            lastMileNotifFlag,
            lastMileNotifSound,
            ttsLastMileNotifText,
            units,
            immediatelyDistance,
            goAlongDistance,
            readRoadNumbers,
            readRoadNames,
            readCityNames,
            mask0,
            null
        )
    }

    /**
     * The object itself must be non-null, but each field below may be null and goes to its
     * nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value: Audio.SoundSettings?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each field is handed to its adapter even when null. If an adapter writes null and the
        // writer does not serialize nulls, the name is dropped with it. Reading that JSON back
        // then gives the class default instead of null.
        writer.beginObject()
        writer.name("speedcam_flag")
        // Written under speedcam_flag, which fromJson reads into the local named soundSettings.
        nullableAudioFlagSettingsAdapter.toJson(writer, value.speedcamFlag)

        writer.name("speedcam_warn_sound")
        nullableStringAdapter.toJson(writer, value.speedcamWarnSound)

        writer.name("tts_speedcam_warn_text")
        nullableStringAdapter.toJson(writer, value.ttsSpeedcamWarnText)

        writer.name("danger_turn_type_easy")
        nullableDoubleAdapter.toJson(writer, value.dangerTurnTypeEasy)

        writer.name("danger_turn_type_medium")
        nullableDoubleAdapter.toJson(writer, value.dangerTurnTypeMedium)

        writer.name("danger_turn_type_hard")
        nullableDoubleAdapter.toJson(writer, value.dangerTurnTypeHard)

        writer.name("danger_turn_notif_flag")
        nullableAudioFlagSettingsAdapter.toJson(writer, value.dangerTurnNotifFlag)

        writer.name("danger_turn_notif_sound")
        nullableStringAdapter.toJson(writer, value.dangerTurnNotifSound)

        writer.name("tts_danger_turn_notif_text")
        nullableStringAdapter.toJson(writer, value.ttsDangerTurnNotifText)

        writer.name("speed_limit_flag")
        nullableAudioFlagSettingsAdapter.toJson(writer, value.speedLimitFlag)

        writer.name("speed_limit_warn_sound")
        nullableStringAdapter.toJson(writer, value.speedLimitWarnSound)

        writer.name("tts_speed_limit_warn_text")
        nullableStringAdapter.toJson(writer, value.ttsSpeedLimitWarnText)

        writer.name("warn_near_rail_flag")
        nullableAudioFlagSettingsAdapter.toJson(writer, value.warnNearRailFlag)

        writer.name("warn_near_rail_sound")
        nullableStringAdapter.toJson(writer, value.warnNearRailSound)

        writer.name("tts_warn_near_rail_text")
        nullableStringAdapter.toJson(writer, value.ttsWarnNearRailText)

        writer.name("traffic_notif_flag")
        nullableAudioFlagSettingsAdapter.toJson(writer, value.trafficNotifFlag)

        writer.name("traffic_notif_sound")
        nullableStringAdapter.toJson(writer, value.trafficNotifSound)

        writer.name("tts_traffic_notif_text")
        nullableStringAdapter.toJson(writer, value.ttsTrafficNotifText)

        writer.name("scout_route_notif_flag")
        nullableAudioFlagSettingsAdapter.toJson(writer, value.scoutRouteNotifFlag)

        writer.name("scout_route_notif_sound")
        nullableStringAdapter.toJson(writer, value.scoutRouteNotifSound)

        writer.name("tts_scout_route_notif_text")
        nullableStringAdapter.toJson(writer, value.ttsScoutRouteNotifText)

        writer.name("last_mile_notif_flag")
        nullableAudioFlagSettingsAdapter.toJson(writer, value.lastMileNotifFlag)

        writer.name("last_mile_notif_sound")
        nullableStringAdapter.toJson(writer, value.lastMileNotifSound)

        writer.name("tts_last_mile_notif_text")
        nullableStringAdapter.toJson(writer, value.ttsLastMileNotifText)

        writer.name("units")
        nullableDistanceUnitsAdapter.toJson(writer, value.units)

        writer.name("immediately_distance")
        // Written as an integer through the shared Int adapter, so it reads back through the same
        // range check.
        nullableIntAdapter.toJson(writer, value.immediatelyDistance)

        writer.name("go_along_distance")
        nullableIntAdapter.toJson(writer, value.goAlongDistance)

        writer.name("read_road_numbers")
        nullableBooleanAdapter.toJson(writer, value.readRoadNumbers)

        writer.name("read_road_names")
        nullableBooleanAdapter.toJson(writer, value.readRoadNames)

        writer.name("read_city_names")
        nullableBooleanAdapter.toJson(writer, value.readCityNames)

        // The names written must stay identical to the options list, or the output will not read
        // back into the same fields.
        writer.endObject()
    }
}
