/*
 * Maps a flag set to one JSON integer by OR-ing the flag values, and maps it back through the
 * type's own decoder.
 */
package com.brilabex.sdk

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Serialises [Audio.SoundSettings.AudioFlagSettings] as an Integer bit mask of its flags.
 */
object AudioFlagSettingsAdapter {
    @ToJson
    fun toJson(audioFlagSettings: Audio.SoundSettings.AudioFlagSettings): Int {
        // The fold starts at 0, so no flags give 0. Flags valued 1 and 4 give 5, and a repeated
        // flag changes nothing.
        return audioFlagSettings.flags.fold(0) { acc, flag ->
            acc or flag.value
        }
    }

    @FromJson
    fun fromJson(value: Int): Audio.SoundSettings.AudioFlagSettings? {
        return Audio.SoundSettings.AudioFlagSettings.fromValue(value)
    }
}
