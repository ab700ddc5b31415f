package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Can be used to configure the map reader.
 * @param fileHandling Refers to different approaches of handling Map Reader related files.
 * @param startupPoiProvider Refers to what kind of poi provider will be loaded when the map is opened.
 * @param memoryMappedFileExtension List of file extensions to be memory mapped.
 * @param startupOnlineMapsEnabled Enables or disables online maps at startup.
 */
@JsonClass(generateAdapter = true)
public data class MapReaderSettings(
        /**
         * Refers to different approaches of handling Map Reader related files.
         */
        @Json(name = "file_handling")
        public val fileHandling: FileHandling? = null,
        /**
         * Refers to what kind of poi provider will be loaded when the map is opened.
         */
        @Json(name = "startup_poi_provider")
        public val startupPoiProvider: StartupPoiProvider? = null,
        /**
         * List of file extensions to be memory mapped.
         */
        @Json(name = "memory_mapped_file_extension")
        public val memoryMappedFileExtension: List<String>? = null,
        /**
         * Enables or disables online maps at startup.
         */
        @Json(name = "startup_online_maps_enabled")
        public val startupOnlineMapsEnabled: Boolean? = null
) {

        /**
         * Builder for easier settings creation.
         * In order to set value, call one of its fields and fill it with a new value.
         */
        @BrilabexJsonConfigDsl
        public class Builder {
                private var fileHandling: MapReaderSettings.FileHandling? = null
                private var startupPoiProvider: MapReaderSettings.StartupPoiProvider? = null
                /**
                 * Never null inside the builder. Adding then needs no null check, and build turns
                 * an empty list back into null so the field stays unset.
                 */
                private var memoryMappedFileExtension: MutableList<String> = arrayListOf()
                private var startupOnlineMapsEnabled: Boolean? = null

                /**
                 * Every field starts unset and serializes as null.
                 */
                public constructor()

                /**
                 * Secondary constructor, builds from existing [MapReaderSettings].
                 */
                public constructor(mapReaderSettings: MapReaderSettings) : this() {
                        // Fields are copied as they are, so a null in the source stays unset here.
                        fileHandling = mapReaderSettings.fileHandling
                        startupPoiProvider = mapReaderSettings.startupPoiProvider
                        // toMutableList copies the source list, so adding extensions here leaves
                        // the given settings unchanged. A null list becomes an empty one.
                        memoryMappedFileExtension = mapReaderSettings.memoryMappedFileExtension?.toMutableList()
                                ?: arrayListOf()
                        startupOnlineMapsEnabled = mapReaderSettings.startupOnlineMapsEnabled
                }

                /**
                 * Sets the approach of handling Map Reader related files.
                 */
                public fun fileHandling(fileHandling: FileHandling) = apply {
                        // The setters take non-null values, so a field that was set cannot be
                        // cleared back to null through the builder.
                        this.fileHandling = fileHandling
                }

                /**
                 * Sets what kind of poi provider will be loaded when the map is opened.
                 */
                public fun startupPoiProvider(startupPoiProvider: StartupPoiProvider) = apply {
                        this.startupPoiProvider = startupPoiProvider
                }

                /**
                 * Adds an item to the list of file extensions to be memory mapped.
                 */
                public fun addMemoryMappedFileExtension(memoryMappedFileExtension: String) = apply {
                        // Each call appends. Duplicates are neither checked nor removed.
                        this.memoryMappedFileExtension.add(memoryMappedFileExtension)
                }

                /**
                 * Sets whether online maps are enabled at startup.
                 */
                public fun startupOnlineMapsEnabled(startupOnlineMapsEnabled: Boolean) = apply {
                        this.startupOnlineMapsEnabled = startupOnlineMapsEnabled
                }

                /**
                 * Creates [MapReaderSettings] with values provided in builder.
                 */
                public fun build(): MapReaderSettings = MapReaderSettings(
                        fileHandling,
                        startupPoiProvider,
                        (if (memoryMappedFileExtension.isEmpty()) null else memoryMappedFileExtension),
                        startupOnlineMapsEnabled
                )
        }

        /**
         * Refers to different approaches of handling Map Reader related files.
         */
        public enum class FileHandling {
                @Json(name = "Compressed")
                COMPRESSED,
                @Json(name = "UnCompressed")
                UNCOMPRESSED,
                @Json(name = "Auto")
                AUTO,
                @Json(name = "MemoryMapped")
                MEMORY_MAPPED
        }

        /**
         * Refers to what kind of poi provider will be loaded when the map is opened.
         */
        public enum class StartupPoiProvider {
                /**
                 * MAP_POI is written as "BrilabexPoi", so the constant name and the wire value
                 * differ.
                 */
                @Json(name = "BrilabexPoi")
                MAP_POI,
                @Json(name = "BrilabexPlaces")
                BRILABEX_PLACES
        }
}
