/*
 * Reads and writes an Audio object whose only JSON member is SoundSettings, and passes that member
 * to whatever adapter Moshi supplies for Audio.SoundSettings. Reading records in a bit mask
 * whether the member appeared. It then builds Audio through its default-argument constructor,
 * which is looked up reflectively once and cached. Writing always emits the member.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AudioJsonAdapter(moshi: Moshi) : JsonAdapter<Audio>() {
    private val options: JsonReader.Options = JsonReader.Options.of("SoundSettings")

    private val nullableSoundSettingsAdapter: JsonAdapter<Audio.SoundSettings?> =
        moshi.adapter(Audio.SoundSettings::class.java, emptySet(), "soundSettings")

    /**
     * Volatile, so a constructor found on one thread is seen by others. A racing second lookup
     * only yields an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Audio>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Audio)"
    }

    override fun fromJson(reader: JsonReader): Audio {
        reader.beginObject()
        // A cleared bit marks a parameter read from JSON; set bits keep their defaults.
        var mask0 = -1
        var soundSettings: Audio.SoundSettings? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    soundSettings = nullableSoundSettingsAdapter.fromJson(reader)
                    // -1 with bit 0 cleared is -2. An explicit JSON null still clears the bit, so
                    // Audio receives null rather than its default. An absent key leaves -1, and
                    // the default is used.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Audio> = this.constructorRef
            ?: Audio::class.java.getDeclaredConstructor(
                Audio.SoundSettings::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(soundSettings, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Audio?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SoundSettings")
        nullableSoundSettingsAdapter.toJson(writer, value.soundSettings)
        writer.endObject()
    }
}
