/*
 * Models the navigation audio configuration as Moshi-serialized data classes and provides mutable
 * builders to assemble it. Audio wraps an optional SoundSettings whose Kotlin properties map to
 * snake_case JSON keys through @Json, and every property is nullable with a null default. Each
 * alert kind (speed cameras, dangerous turns, speed limits, rail crossings, traffic, scout route,
 * last mile) has a flag set, a sound path and a text. Audio.Builder keeps one
 * AudioFlagSettings.Builder per alert kind rather than built settings, so callers can fetch or
 * configure a flag builder in place, and only build() turns everything into immutable data
 * classes. A builder can be seeded from an existing Audio, edited and built again.
 */
package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Top-level JSON object whose only key is SoundSettings; a missing key decodes to the null default
 * through the generated adapter.
 */
@JsonClass(generateAdapter = true)
data class Audio(
    @Json(name = "SoundSettings")
    val soundSettings: SoundSettings? = null
) {
    /**
     * Because every property is optional, a partial JSON object still decodes, and a builder can
     * leave any field unset, which passes through as null.
     */
    @JsonClass(generateAdapter = true)
    data class SoundSettings(
        /** Driving speedcams. */
        @Json(name = "speedcam_flag")
        val speedcamFlag: AudioFlagSettings? = null,
        /** Sound file path for played sound during approaching speedcam. */
        @Json(name = "speedcam_warn_sound")
        val speedcamWarnSound: String? = null,
        /** Text to be played during the approach of speed camera. */
        @Json(name = "tts_speedcam_warn_text")
        val ttsSpeedcamWarnText: String? = null,
        /** Limit for easy turn in dangerous turn notification. */
        @Json(name = "danger_turn_type_easy")
        val dangerTurnTypeEasy: Double? = null,
        /** Limit for medium turn in dangerous turn notification. */
        @Json(name = "danger_turn_type_medium")
        val dangerTurnTypeMedium: Double? = null,
        /** Limit for hard turn in dangerous turn notification. */
        @Json(name = "danger_turn_type_hard")
        val dangerTurnTypeHard: Double? = null,
        /** Dangerous turn during navigation. */
        @Json(name = "danger_turn_notif_flag")
        val dangerTurnNotifFlag: AudioFlagSettings? = null,
        /** Sound file path for played sound during approaching dangerous turn. */
        @Json(name = "danger_turn_notif_sound")
        val dangerTurnNotifSound: String? = null,
        /** Text to be played during the approach of dangerous turn. */
        @Json(name = "tts_danger_turn_notif_text")
        val ttsDangerTurnNotifText: String? = null,
        /** Speed limit warning during navigation. */
        @Json(name = "speed_limit_flag")
        val speedLimitFlag: AudioFlagSettings? = null,
        /** Sound file path for played sound during speed limit warning. */
        @Json(name = "speed_limit_warn_sound")
        val speedLimitWarnSound: String? = null,
        /** Text to be played during speed limit warning. */
        @Json(name = "tts_speed_limit_warn_text")
        val ttsSpeedLimitWarnText: String? = null,
        /** Railway level crossing warning during navigation. */
        @Json(name = "warn_near_rail_flag")
        val warnNearRailFlag: AudioFlagSettings? = null,
        /** Sound file path for played sound during approaching railway level crossing warning. */
        @Json(name = "warn_near_rail_sound")
        val warnNearRailSound: String? = null,
        /** Text to be played during the approach of railway level crossing warning. */
        @Json(name = "tts_warn_near_rail_text")
        val ttsWarnNearRailText: String? = null,
        /** Traffic events notification during navigation. */
        @Json(name = "traffic_notif_flag")
        val trafficNotifFlag: AudioFlagSettings? = null,
        /** Sound file path for played sound during approaching traffic jam. */
        @Json(name = "traffic_notif_sound")
        val trafficNotifSound: String? = null,
        /** Text to be played during the approach of traffic jam. */
        @Json(name = "tts_traffic_notif_text")
        val ttsTrafficNotifText: String? = null,
        /** Scout route during navigation. */
        @Json(name = "scout_route_notif_flag")
        val scoutRouteNotifFlag: AudioFlagSettings? = null,
        /** Sound file path for played sound during approaching scout route warning. */
        @Json(name = "scout_route_notif_sound")
        val scoutRouteNotifSound: String? = null,
        /** Text to be played during the approach of scout route warning. */
        @Json(name = "tts_scout_route_notif_text")
        val ttsScoutRouteNotifText: String? = null,
        /** Sound notification for last mile. */
        @Json(name = "last_mile_notif_flag")
        val lastMileNotifFlag: AudioFlagSettings? = null,
        /** Sound file path for played sound during approaching last mile notification. */
        @Json(name = "last_mile_notif_sound")
        val lastMileNotifSound: String? = null,
        /** Text to be played during the approach of last mile notification. */
        @Json(name = "tts_last_mile_notif_text")
        val ttsLastMileNotifText: String? = null,
        /** Distance units. */
        @Json(name = "units")
        val units: DistanceUnits? = null,
        /** Distance for immediate actions. */
        @Json(name = "immediately_distance")
        val immediatelyDistance: Int? = null,
        /** Distance for go along actions. */
        @Json(name = "go_along_distance")
        val goAlongDistance: Int? = null,
        /** Read road numbers when navigating. */
        @Json(name = "read_road_numbers")
        val readRoadNumbers: Boolean? = null,
        /** Read road names when navigating. */
        @Json(name = "read_road_names")
        val readRoadNames: Boolean? = null,
        /** Read city names when navigating. */
        @Json(name = "read_city_names")
        val readCityNames: Boolean? = null
    ) {
        // Unlike its enclosing classes this type carries no @JsonClass annotation; the internal
        // fromValue below builds it from an integer bit mask. As a Set, it holds each flag at most
        // once and has no meaningful order.
        data class AudioFlagSettings(
            val flags: Set<AudioFlag>
        ) {
            /**
             * Mutable counterpart of AudioFlagSettings, used by Audio.Builder; it starts empty
             * unless it is seeded from existing settings.
             */
            @AudioDsl
            class Builder {
                /**
                 * The copying constructor reassigns this to a new set rather than sharing one, so
                 * the builder never aliases the set of the settings it came from.
                 */
                private var flags = mutableSetOf<AudioFlag>()

                constructor()

                /**
                 * Seeding copies the source set with toMutableSet, so later addFlag calls cannot
                 * change the settings object passed in.
                 */
                constructor(audioFlagSettings: AudioFlagSettings) {
                    flags = audioFlagSettings.flags.toMutableSet()
                }

                /**
                 * Adding a flag that is already present leaves the set unchanged, and the call
                 * returns this builder for chaining. No method of this builder removes a flag, so
                 * a flag that was seeded or added stays in the set.
                 */
                fun addFlag(audioFlag: AudioFlag) = apply {
                    flags.add(audioFlag)
                }

                /**
                 * Passes a copy of the builder's set to the new settings.
                 */
                fun build(): AudioFlagSettings = AudioFlagSettings(flags.toSet())
            }

            /**
             * The values are distinct powers of two, so any combination fits in one Int mask
             * without overlap; for example, Vibrate plus UseDefaultTts is 1 + 4 = 5.
             */
            enum class AudioFlag(val value: Int) {
                /** Flag for vibrate feedback. */
                Vibrate(1),
                /** Flag for text to read. */
                UseTts(2),
                /** Flag for default text to read. */
                UseDefaultTts(4);

                internal companion object {
                    /**
                     * Finds a single flag by exact value with a linear scan of values(). A
                     * combined mask such as 3 matches no constant and returns null, and so does 0.
                     */
                    fun fromValue(value: Int): AudioFlag? {
                        for (flag in AudioFlag.values()) {
                            if (flag.value == value) {
                                return flag
                            }
                        }
                        return null
                    }
                }
            }

            internal companion object {
                /**
                 * Decodes a bit mask by testing each flag's bit. For 6: 1 and 6 is 0, so Vibrate
                 * is skipped; 2 and 6 is 2, so UseTts is added; 4 and 6 is 4, so UseDefaultTts is
                 * added. Bits other than 1, 2 and 4 are ignored, so 8 and 0 both give an empty
                 * set. The shown path always returns a settings object and never returns null.
                 */
                fun fromValue(flags: Int): AudioFlagSettings? {
                    val set = mutableSetOf<AudioFlag>()
                    AudioFlag.values().forEach { flag ->
                        if ((flag.value and flags) != 0) {
                            set.add(flag)
                        }
                    }
                    // The mutable set is handed over directly and is exposed through the read-only
                    // Set type of the data class.
                    return AudioFlagSettings(set)
                }
            }
        }

        // Moshi's enum adapter reads and writes the @Json names rather than the constant names, so
        // renaming a constant keeps the JSON the same, but changing a @Json name changes it. A
        // string not listed here fails to decode.
        enum class DistanceUnits {
            @Json(name = "UnitsMilesYards")
            MILES_YARDS,
            @Json(name = "UnitsKilometers")
            KILOMETERS,
            @Json(name = "UnitsMilesFeets")
            MILES_FEETS
        }
    }

    /**
     * Keeps each SoundSettings field as a private nullable var, where null means unset. Flag
     * fields hold AudioFlagSettings.Builder instances so they can still be edited until build()
     * converts them.
     */
    @BrilabexJsonConfigDsl
    @AudioDsl
    class Builder {
        /**
         * Stays null until a setter, the copying constructor or the first call of speedcamFlag()
         * fills it; if it is still null, build() writes a null speedcamFlag.
         */
        private var speedcamFlag: SoundSettings.AudioFlagSettings.Builder? = null
        private var speedcamWarnSound: String? = null
        private var ttsSpeedcamWarnText: String? = null
        private var dangerTurnTypeEasy: Double? = null
        private var dangerTurnTypeMedium: Double? = null
        private var dangerTurnTypeHard: Double? = null
        private var dangerTurnNotifFlag: SoundSettings.AudioFlagSettings.Builder? = null
        private var dangerTurnNotifSound: String? = null
        private var ttsDangerTurnNotifText: String? = null
        private var speedLimitFlag: SoundSettings.AudioFlagSettings.Builder? = null
        private var speedLimitWarnSound: String? = null
        private var ttsSpeedLimitWarnText: String? = null
        private var warnNearRailFlag: SoundSettings.AudioFlagSettings.Builder? = null
        private var warnNearRailSound: String? = null
        private var ttsWarnNearRailText: String? = null
        private var trafficNotifFlag: SoundSettings.AudioFlagSettings.Builder? = null
        private var trafficNotifSound: String? = null
        private var ttsTrafficNotifText: String? = null
        private var scoutRouteNotifFlag: SoundSettings.AudioFlagSettings.Builder? = null
        private var scoutRouteNotifSound: String? = null
        private var ttsScoutRouteNotifText: String? = null
        private var lastMileNotifFlag: SoundSettings.AudioFlagSettings.Builder? = null
        private var lastMileNotifSound: String? = null
        private var ttsLastMileNotifText: String? = null
        private var units: SoundSettings.DistanceUnits? = null
        private var immediatelyDistance: Int? = null
        private var goAlongDistance: Int? = null
        private var readRoadNumbers: Boolean? = null
        private var readRoadNames: Boolean? = null
        private var readCityNames: Boolean? = null

        /**
         * Starts with every field unset, so an immediate build() returns an Audio whose
         * SoundSettings has only null properties.
         */
        constructor()

        /**
         * Copies all fields from an existing Audio. Each flag setting is wrapped in a fresh flag
         * builder that holds its own copy of the set, so edits made through this builder never
         * reach the source Audio. If audio.soundSettings is null, every field stays unset, and
         * build() then yields a non-null SoundSettings with all-null properties rather than a null
         * one.
         */
        constructor(audio: Audio) {
            audio.soundSettings?.let {
                // Inside this block, 'it' is the flag settings and shadows the outer 'it', which
                // is the SoundSettings; when the flag is null the block does not run and the
                // builder field stays null.
                it.speedcamFlag?.also {
                    speedcamFlag = SoundSettings.AudioFlagSettings.Builder(it)
                }
                speedcamWarnSound = it.speedcamWarnSound
                ttsSpeedcamWarnText = it.ttsSpeedcamWarnText
                dangerTurnTypeEasy = it.dangerTurnTypeEasy
                dangerTurnTypeMedium = it.dangerTurnTypeMedium
                dangerTurnTypeHard = it.dangerTurnTypeHard
                it.dangerTurnNotifFlag?.also {
                    dangerTurnNotifFlag = SoundSettings.AudioFlagSettings.Builder(it)
                }
                dangerTurnNotifSound = it.dangerTurnNotifSound
                ttsDangerTurnNotifText = it.ttsDangerTurnNotifText
                it.speedLimitFlag?.also {
                    speedLimitFlag = SoundSettings.AudioFlagSettings.Builder(it)
                }
                speedLimitWarnSound = it.speedLimitWarnSound
                ttsSpeedLimitWarnText = it.ttsSpeedLimitWarnText
                it.warnNearRailFlag?.also {
                    warnNearRailFlag = SoundSettings.AudioFlagSettings.Builder(it)
                }
                warnNearRailSound = it.warnNearRailSound
                ttsWarnNearRailText = it.ttsWarnNearRailText
                it.trafficNotifFlag?.also {
                    trafficNotifFlag = SoundSettings.AudioFlagSettings.Builder(it)
                }
                trafficNotifSound = it.trafficNotifSound
                ttsTrafficNotifText = it.ttsTrafficNotifText
                it.scoutRouteNotifFlag?.also {
                    scoutRouteNotifFlag = SoundSettings.AudioFlagSettings.Builder(it)
                }
                scoutRouteNotifSound = it.scoutRouteNotifSound
                ttsScoutRouteNotifText = it.ttsScoutRouteNotifText
                it.lastMileNotifFlag?.also {
                    lastMileNotifFlag = SoundSettings.AudioFlagSettings.Builder(it)
                }
                lastMileNotifSound = it.lastMileNotifSound
                ttsLastMileNotifText = it.ttsLastMileNotifText
                units = it.units
                immediatelyDistance = it.immediatelyDistance
                goAlongDistance = it.goAlongDistance
                readRoadNumbers = it.readRoadNumbers
                readRoadNames = it.readRoadNames
                readCityNames = it.readCityNames
            }
        }

        /**
         * Stores the given builder by reference and replaces any earlier one, so changes the
         * caller makes to that builder before build() still show up in the result.
         */
        fun speedcamFlag(speedcamFlag: SoundSettings.AudioFlagSettings.Builder) = apply {
            this.speedcamFlag = speedcamFlag
        }

        /**
         * Returns the stored flag builder, or creates, stores and returns an empty one when none
         * is set, so repeated calls and the lambda overload below all edit one instance. Calling
         * it even once makes build() write an empty flag set instead of null.
         */
        fun speedcamFlag(): SoundSettings.AudioFlagSettings.Builder {
            return this.speedcamFlag ?: SoundSettings.AudioFlagSettings.Builder().also {
                if (this.speedcamFlag == null) {
                    this.speedcamFlag = it
                }
            }
        }

        /**
         * Runs the block with the flag builder as receiver; for example, speedcamFlag {
         * addFlag(AudioFlag.UseTts) } adds UseTts to the stored builder. It returns Unit rather
         * than this builder, so it cannot be chained.
         */
        fun speedcamFlag(speedcamFlagBuild: SoundSettings.AudioFlagSettings.Builder.() -> Unit) {
            return speedcamFlag().speedcamFlagBuild()
        }

        /**
         * Plain setters store the value and return this builder for chaining; no value is checked,
         * so paths and texts pass through exactly as given.
         */
        fun speedcamWarnSound(speedcamWarnSound: String) = apply { this.speedcamWarnSound = speedcamWarnSound }

        fun ttsSpeedcamWarnText(ttsSpeedcamWarnText: String) = apply { this.ttsSpeedcamWarnText = ttsSpeedcamWarnText }

        /**
         * The three danger turn limits are stored independently, and the builder does not check
         * their order or range; for example, easy 90.0 with hard 30.0 is kept as given.
         */
        fun dangerTurnTypeEasy(dangerTurnTypeEasy: Double) = apply { this.dangerTurnTypeEasy = dangerTurnTypeEasy }

        fun dangerTurnTypeMedium(dangerTurnTypeMedium: Double) = apply { this.dangerTurnTypeMedium = dangerTurnTypeMedium }

        fun dangerTurnTypeHard(dangerTurnTypeHard: Double) = apply { this.dangerTurnTypeHard = dangerTurnTypeHard }

        /**
         * Replaces the dangerous turn flag builder by reference, as speedcamFlag(Builder) does, so
         * an outside builder shared here stays linked until build().
         */
        fun dangerTurnNotifFlag(dangerTurnNotifFlag: SoundSettings.AudioFlagSettings.Builder) = apply {
            this.dangerTurnNotifFlag = dangerTurnNotifFlag
        }

        /**
         * Get-or-create for the dangerous turn flag builder: once it is created, every later call
         * and the lambda overload return that same instance.
         */
        fun dangerTurnNotifFlag(): SoundSettings.AudioFlagSettings.Builder {
            return this.dangerTurnNotifFlag ?: SoundSettings.AudioFlagSettings.Builder().also {
                if (this.dangerTurnNotifFlag == null) {
                    this.dangerTurnNotifFlag = it
                }
            }
        }

        fun dangerTurnNotifFlag(dangerTurnNotifFlagBuild: SoundSettings.AudioFlagSettings.Builder.() -> Unit) {
            return dangerTurnNotifFlag().dangerTurnNotifFlagBuild()
        }

        fun dangerTurnNotifSound(dangerTurnNotifSound: String) = apply { this.dangerTurnNotifSound = dangerTurnNotifSound }

        fun ttsDangerTurnNotifText(ttsDangerTurnNotifText: String) = apply { this.ttsDangerTurnNotifText = ttsDangerTurnNotifText }

        fun speedLimitFlag(speedLimitFlag: SoundSettings.AudioFlagSettings.Builder) = apply {
            this.speedLimitFlag = speedLimitFlag
        }

        /**
         * Get-or-create for the speed limit flag builder; calling it alone turns a null
         * speedLimitFlag in the output into an empty flag set.
         */
        fun speedLimitFlag(): SoundSettings.AudioFlagSettings.Builder {
            return this.speedLimitFlag ?: SoundSettings.AudioFlagSettings.Builder().also {
                if (this.speedLimitFlag == null) {
                    this.speedLimitFlag = it
                }
            }
        }

        fun speedLimitFlag(speedLimitFlagBuild: SoundSettings.AudioFlagSettings.Builder.() -> Unit) {
            return speedLimitFlag().speedLimitFlagBuild()
        }

        fun speedLimitWarnSound(speedLimitWarnSound: String) = apply { this.speedLimitWarnSound = speedLimitWarnSound }

        fun ttsSpeedLimitWarnText(ttsSpeedLimitWarnText: String) = apply { this.ttsSpeedLimitWarnText = ttsSpeedLimitWarnText }

        fun warnNearRailFlag(warnNearRailFlag: SoundSettings.AudioFlagSettings.Builder) = apply {
            this.warnNearRailFlag = warnNearRailFlag
        }

        /**
         * Get-or-create for the rail crossing flag builder, following the same single-instance
         * rule as the other flag getters.
         */
        fun warnNearRailFlag(): SoundSettings.AudioFlagSettings.Builder {
            return this.warnNearRailFlag ?: SoundSettings.AudioFlagSettings.Builder().also {
                if (this.warnNearRailFlag == null) {
                    this.warnNearRailFlag = it
                }
            }
        }

        fun warnNearRailFlag(warnNearRailFlagBuild: SoundSettings.AudioFlagSettings.Builder.() -> Unit) {
            return warnNearRailFlag().warnNearRailFlagBuild()
        }

        fun warnNearRailSound(warnNearRailSound: String) = apply { this.warnNearRailSound = warnNearRailSound }

        fun ttsWarnNearRailText(ttsWarnNearRailText: String) = apply { this.ttsWarnNearRailText = ttsWarnNearRailText }

        fun trafficNotifFlag(trafficNotifFlag: SoundSettings.AudioFlagSettings.Builder) = apply {
            this.trafficNotifFlag = trafficNotifFlag
        }

        fun trafficNotifFlag(): SoundSettings.AudioFlagSettings.Builder {
            return this.trafficNotifFlag ?: SoundSettings.AudioFlagSettings.Builder().also {
                if (this.trafficNotifFlag == null) {
                    this.trafficNotifFlag = it
                }
            }
        }

        /**
         * Configures the traffic flag builder in place through the lambda; a block that adds
         * nothing still leaves an empty builder stored, so the output holds an empty set rather
         * than null.
         */
        fun trafficNotifFlag(trafficNotifFlagBuild: SoundSettings.AudioFlagSettings.Builder.() -> Unit) {
            return trafficNotifFlag().trafficNotifFlagBuild()
        }

        fun trafficNotifSound(trafficNotifSound: String) = apply { this.trafficNotifSound = trafficNotifSound }

        fun ttsTrafficNotifText(ttsTrafficNotifText: String) = apply { this.ttsTrafficNotifText = ttsTrafficNotifText }

        fun scoutRouteNotifFlag(scoutRouteNotifFlag: SoundSettings.AudioFlagSettings.Builder) = apply {
            this.scoutRouteNotifFlag = scoutRouteNotifFlag
        }

        fun scoutRouteNotifFlag(): SoundSettings.AudioFlagSettings.Builder {
            return this.scoutRouteNotifFlag ?: SoundSettings.AudioFlagSettings.Builder().also {
                if (this.scoutRouteNotifFlag == null) {
                    this.scoutRouteNotifFlag = it
                }
            }
        }

        fun scoutRouteNotifFlag(scoutRouteNotifFlagBuild: SoundSettings.AudioFlagSettings.Builder.() -> Unit) {
            return scoutRouteNotifFlag().scoutRouteNotifFlagBuild()
        }

        fun scoutRouteNotifSound(scoutRouteNotifSound: String) = apply { this.scoutRouteNotifSound = scoutRouteNotifSound }

        fun ttsScoutRouteNotifText(ttsScoutRouteNotifText: String) = apply { this.ttsScoutRouteNotifText = ttsScoutRouteNotifText }

        fun lastMileNotifFlag(lastMileNotifFlag: SoundSettings.AudioFlagSettings.Builder) = apply {
            this.lastMileNotifFlag = lastMileNotifFlag
        }

        /**
         * Get-or-create for the last mile flag builder; a builder seeded from an Audio returns its
         * copied builder here instead of a new empty one.
         */
        fun lastMileNotifFlag(): SoundSettings.AudioFlagSettings.Builder {
            return this.lastMileNotifFlag ?: SoundSettings.AudioFlagSettings.Builder().also {
                if (this.lastMileNotifFlag == null) {
                    this.lastMileNotifFlag = it
                }
            }
        }

        fun lastMileNotifFlag(lastMileNotifFlagBuild: SoundSettings.AudioFlagSettings.Builder.() -> Unit) {
            return lastMileNotifFlag().lastMileNotifFlagBuild()
        }

        fun lastMileNotifSound(lastMileNotifSound: String) = apply { this.lastMileNotifSound = lastMileNotifSound }

        fun ttsLastMileNotifText(ttsLastMileNotifText: String) = apply { this.ttsLastMileNotifText = ttsLastMileNotifText }

        fun units(units: SoundSettings.DistanceUnits) = apply { this.units = units }

        /**
         * Distances are stored as plain Ints; this builder does not convert or check them against
         * the chosen units.
         */
        fun immediatelyDistance(immediatelyDistance: Int) = apply { this.immediatelyDistance = immediatelyDistance }

        fun goAlongDistance(goAlongDistance: Int) = apply { this.goAlongDistance = goAlongDistance }

        /**
         * The three read toggles are independent; leaving one unset keeps it null in the output
         * instead of false.
         */
        fun readRoadNumbers(readRoadNumbers: Boolean) = apply { this.readRoadNumbers = readRoadNumbers }

        fun readRoadNames(readRoadNames: Boolean) = apply { this.readRoadNames = readRoadNames }

        fun readCityNames(readCityNames: Boolean) = apply { this.readCityNames = readCityNames }

        /**
         * Creates a new Audio on every call. Each flag builder is built at this point, so flags
         * added afterwards do not change an Audio that was already built but do appear in the next
         * build(). Here soundSettings is always non-null, even when no field was set.
         */
        fun build(): Audio {
            return Audio(
                soundSettings = SoundSettings(
                    speedcamFlag = speedcamFlag?.build(),
                    speedcamWarnSound = speedcamWarnSound,
                    ttsSpeedcamWarnText = ttsSpeedcamWarnText,
                    dangerTurnTypeEasy = dangerTurnTypeEasy,
                    dangerTurnTypeMedium = dangerTurnTypeMedium,
                    dangerTurnTypeHard = dangerTurnTypeHard,
                    dangerTurnNotifFlag = dangerTurnNotifFlag?.build(),
                    dangerTurnNotifSound = dangerTurnNotifSound,
                    ttsDangerTurnNotifText = ttsDangerTurnNotifText,
                    speedLimitFlag = speedLimitFlag?.build(),
                    speedLimitWarnSound = speedLimitWarnSound,
                    ttsSpeedLimitWarnText = ttsSpeedLimitWarnText,
                    warnNearRailFlag = warnNearRailFlag?.build(),
                    warnNearRailSound = warnNearRailSound,
                    ttsWarnNearRailText = ttsWarnNearRailText,
                    trafficNotifFlag = trafficNotifFlag?.build(),
                    trafficNotifSound = trafficNotifSound,
                    ttsTrafficNotifText = ttsTrafficNotifText,
                    scoutRouteNotifFlag = scoutRouteNotifFlag?.build(),
                    scoutRouteNotifSound = scoutRouteNotifSound,
                    ttsScoutRouteNotifText = ttsScoutRouteNotifText,
                    lastMileNotifFlag = lastMileNotifFlag?.build(),
                    lastMileNotifSound = lastMileNotifSound,
                    ttsLastMileNotifText = ttsLastMileNotifText,
                    units = units,
                    immediatelyDistance = immediatelyDistance,
                    goAlongDistance = goAlongDistance,
                    readRoadNumbers = readRoadNumbers,
                    readRoadNames = readRoadNames,
                    readCityNames = readCityNames
                )
            )
        }
    }
}
