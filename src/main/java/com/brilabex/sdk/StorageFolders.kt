/*
 * Holds nine optional device folder paths, each defaulting to null, with a builder for assembling
 * or copying them. The JsonClass annotation makes Moshi use the generated
 * StorageFoldersJsonAdapter. The Json annotations map rootPath and overridePath to snake_case
 * keys, while the other properties use their own names.
 */
package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Definition of storage folders on device.
 */
@JsonClass(generateAdapter = true)
data class StorageFolders(
  /**
   * Main folder for reading and writing data.
   */
  @Json(name = "root_path") val rootPath: String? = null,
  @Json(name = "override_path") val overridePath: String? = null,
  /**
   * Folder for resources of the core.
   */
  val resources: String? = null,
  val maps: String? = null,
  /**
   * Folder for temporary files.
   */
  val cache: String? = null,
  /**
   * Folder for installation binaries.
   */
  val binaries: String? = null,
  val skin: String? = null,
  val voices: String? = null,
  val sounds: String? = null
) {
  /**
   * Mutable staging copy of the nine fields; the no-argument constructor starts every field at
   * null.
   */
  @BrilabexJsonConfigDsl
  class Builder() {
    private var rootPath: String? = null
    private var overridePath: String? = null
    private var resources: String? = null
    private var maps: String? = null
    private var cache: String? = null
    private var binaries: String? = null
    private var skin: String? = null
    private var voices: String? = null
    private var sounds: String? = null
    /**
     * Copies every field from an existing instance, so a caller can change a few fields and build
     * a new value.
     */
    constructor(storageFolders: StorageFolders) : this() {
      rootPath = storageFolders.rootPath
      overridePath = storageFolders.overridePath
      resources = storageFolders.resources
      maps = storageFolders.maps
      cache = storageFolders.cache
      binaries = storageFolders.binaries
      skin = storageFolders.skin
      voices = storageFolders.voices
      sounds = storageFolders.sounds
    }
    /**
     * Each setter takes a non-null String and returns the same builder for chaining, so a field
     * set here cannot be put back to null through the setters.
     */
    fun rootPath(rootPath: String) = apply { this.rootPath = rootPath }
    fun overridePath(overridePath: String) = apply { this.overridePath = overridePath }
    fun resources(resources: String) = apply { this.resources = resources }
    fun maps(maps: String) = apply { this.maps = maps }
    fun cache(cache: String) = apply { this.cache = cache }
    fun binaries(binaries: String) = apply { this.binaries = binaries }
    fun skin(skin: String) = apply { this.skin = skin }
    fun voices(voices: String) = apply { this.voices = voices }
    fun sounds(sounds: String) = apply { this.sounds = sounds }
    /**
     * Arguments are positional, so their order must follow the data class's parameter order.
     */
    fun build() = StorageFolders(
      rootPath,
      overridePath,
      resources,
      maps,
      cache,
      binaries,
      skin,
      voices,
      sounds
    )
  }
}
