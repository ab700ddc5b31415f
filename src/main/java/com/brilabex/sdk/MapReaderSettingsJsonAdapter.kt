/*
 * Converts MapReaderSettings to and from a JSON object with the four snake_case keys in options,
 * passing each value to a nullable adapter taken from the Moshi instance at construction. fromJson
 * collects the fields and a bit mask of which keys were seen, then builds the object through the
 * Kotlin default-argument constructor, which is cached in constructorRef after the first lookup.
 * toJson writes every key in the same order, whatever its value.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.brilabex.sdk.MapReaderSettings.FileHandling
import com.brilabex.sdk.MapReaderSettings.StartupPoiProvider
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [MapReaderSettings].
 *
 * @suppress
 */
@Suppress("unused", "DuplicatedCode")
class MapReaderSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MapReaderSettings>() {

    /**
     * The position of each name here is the index selectName returns, so it must match the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "file_handling",
            "startup_poi_provider",
            "memory_mapped_file_extension",
            "startup_online_maps_enabled")

    private val nullableFileHandlingAdapter: JsonAdapter<FileHandling?> =
            moshi.adapter(FileHandling::class.java, emptySet(), "fileHandling")

    private val nullableStartupPoiProviderAdapter: JsonAdapter<StartupPoiProvider?> =
            moshi.adapter(StartupPoiProvider::class.java, emptySet(), "startupPoiProvider")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "memoryMappedFileExtension")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "startupOnlineMapsEnabled")

    /**
     * Filled lazily by fromJson and volatile, so a constructor found on one thread is visible to
     * others; a race only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MapReaderSettings>? = null

    /**
     * The capacity 39 equals the length of GeneratedJsonAdapter(MapReaderSettings).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MapReaderSettings").append(')')
    }

    override fun fromJson(reader: JsonReader): MapReaderSettings {
        var fileHandling: FileHandling? = null
        var startupPoiProvider: StartupPoiProvider? = null
        var memoryMappedFileExtension: List<String>? = null
        var startupOnlineMapsEnabled: Boolean? = null
        // All bits set means every parameter takes its declared default, and each key read clears
        // its bit: bit 0 is file_handling through bit 3 for startup_online_maps_enabled. Reading
        // only file_handling and startup_online_maps_enabled leaves 0xfffffff6, so the other two
        // parameters keep their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null still clears the bit, so an explicit null replaces the default
                    // rather than falling back to it; a repeated key overwrites the earlier value.
                    fileHandling = nullableFileHandlingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    startupPoiProvider = nullableStartupPoiProviderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    memoryMappedFileExtension = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    startupOnlineMapsEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader on the next name for
                    // hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<MapReaderSettings> = this.constructorRef ?:
                MapReaderSettings::class.java.getDeclaredConstructor(FileHandling::class.java, StartupPoiProvider::class.java,
                    List::class.java,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(fileHandling, startupPoiProvider, memoryMappedFileExtension,
                startupOnlineMapsEnabled, mask0, null)
    }

    override fun toJson(writer: JsonWriter, settings: MapReaderSettings?) {
        if (settings == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("file_handling")
        nullableFileHandlingAdapter.toJson(writer, settings.fileHandling)
        writer.name("startup_poi_provider")
        nullableStartupPoiProviderAdapter.toJson(writer, settings.startupPoiProvider)
        writer.name("memory_mapped_file_extension")
        nullableListOfStringAdapter.toJson(writer, settings.memoryMappedFileExtension)
        writer.name("startup_online_maps_enabled")
        nullableBooleanAdapter.toJson(writer, settings.startupOnlineMapsEnabled)
        writer.endObject()
    }
}
