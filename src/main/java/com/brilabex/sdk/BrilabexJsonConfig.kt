/*
 * Holds the JSON configuration as ten optional sections that Moshi maps by their capitalised key
 * names, so a missing key leaves that section null. Builder is the editable form. It keeps a
 * nested builder for every section except the server, which it stores as a finished Server value.
 * The copy constructor turns each present section into its builder. build() then builds each
 * stored builder and passes null for every section that was never set, so a config read from JSON
 * can be edited and rebuilt with only the touched sections changed.
 */
package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Creates [BrilabexJsonConfig] object
 *
 * @property [authentication] The authentication section of JSON configuration
 * @property [storageFolders] The storage folders section of JSON configuration
 * @property [server] The server section of JSON configuration
 * @property [mapReaderSettings] The mapReader section of JSON configuration
 * @property [online] The online section of JSON configuration
 * @property [routing] The routing section of JSON configuration
 * @property [navigation] The navigation section of JSON configuration
 * @property [audio] The audio section of JSON configuration
 * @property [logging] The logging section of JSON configuration
 * @property [mapSettings] The map section of JSON configuration
 */
@JsonClass(generateAdapter = true)
data class BrilabexJsonConfig(
    @Json(name = "Authentication") val authentication: Authentication? = null,
    @Json(name = "StorageFolders") val storageFolders: StorageFolders? = null,
    @Json(name = "Server") val server: Server? = null,
    @Json(name = "MapReaderSettings") val mapReaderSettings: MapReaderSettings? = null,
    @Json(name = "Online") val online: Online? = null,
    @Json(name = "Routing") val routing: Routing? = null,
    @Json(name = "Navigation") val navigation: Navigation? = null,
    @Json(name = "Audio") val audio: Audio? = null,
    @Json(name = "Logging") val logging: LoggingSettings? = null,
    @Json(name = "Map") val mapSettings: MapSettings? = null,
) {

    /**
     * The empty primary constructor leaves every section null, so calling build() on a fresh
     * Builder gives a config with no sections.
     */
    class Builder() {

        /**
         * Each field stays null until a setter or the copy constructor fills it, and build() turns
         * a null field into a null section.
         */
        internal var authentication: Authentication.Builder? = null
        internal var storageFolders: StorageFolders.Builder? = null
        /**
         * The server is kept as a value rather than a builder because it is only ever replaced
         * whole, by isOnServer or the copy constructor.
         */
        internal var server: Server? = null
        internal var mapReaderSettings: MapReaderSettings.Builder? = null
        internal var online: Online.Builder? = null
        internal var routing: Routing.Builder? = null
        internal var navigation: Navigation.Builder? = null
        internal var audio: Audio.Builder? = null
        internal var logging: LoggingSettings.Builder? = null
        internal var mapSettings: MapSettings.Builder? = null

        /**
         * Only non-null sections are converted, so a section that was absent in the source config
         * is still absent after build().
         */
        constructor(brilabexJsonConfig: BrilabexJsonConfig) : this() {
            brilabexJsonConfig.authentication?.also { authentication = Authentication.Builder(it) }
            brilabexJsonConfig.storageFolders?.also { storageFolders = StorageFolders.Builder(it) }
            // The server section is carried over unchanged, including when it is null.
            server = brilabexJsonConfig.server
            brilabexJsonConfig.mapReaderSettings?.also { mapReaderSettings = MapReaderSettings.Builder(it) }
            brilabexJsonConfig.online?.also { online = Online.Builder(it) }
            brilabexJsonConfig.routing?.also { routing = Routing.Builder(it) }
            brilabexJsonConfig.navigation?.also { navigation = Navigation.Builder(it) }
            brilabexJsonConfig.audio?.also { audio = Audio.Builder(it) }
            brilabexJsonConfig.logging?.also { logging = LoggingSettings.Builder(it) }
            brilabexJsonConfig.mapSettings?.also { mapSettings = MapSettings.Builder(it) }
        }

        /**
         * The setters store the given builder itself, so changes made to it before build() still
         * show up in the result.
         */
        fun authentication(authentication: Authentication.Builder): Builder {
            this.authentication = authentication
            return this
        }

        fun storageFolders(storageFolders: StorageFolders.Builder): Builder {
            this.storageFolders = storageFolders
            return this
        }

        /**
         * This overwrites any server section that the copy constructor brought in.
         */
        fun isOnServer(isOnServer: Boolean): Builder {
            this.server = Server(isOnServer)
            return this
        }

        fun mapReaderSettings(mapReaderSettings: MapReaderSettings.Builder): Builder {
            this.mapReaderSettings = mapReaderSettings
            return this
        }

        fun online(online: Online.Builder): Builder {
            this.online = online
            return this
        }

        fun routing(routing: Routing.Builder): Builder {
            this.routing = routing
            return this
        }

        fun navigation(navigation: Navigation.Builder): Builder {
            this.navigation = navigation
            return this
        }

        fun audio(audio: Audio.Builder): Builder {
            this.audio = audio
            return this
        }

        fun logging(logging: LoggingSettings.Builder): Builder {
            this.logging = logging
            return this
        }

        fun mapSettings(mapSettings: MapSettings.Builder): Builder {
            this.mapSettings = mapSettings
            return this
        }

        /**
         * Each section builder is built only at this point. The arguments are positional, so their
         * order must match the constructor's parameter order or sections would land in the wrong
         * fields.
         */
        fun build(): BrilabexJsonConfig {
            return BrilabexJsonConfig(
                authentication?.build(),
                storageFolders?.build(),
                server,
                mapReaderSettings?.build(),
                online?.build(),
                routing?.build(),
                navigation?.build(),
                audio?.build(),
                logging?.build(),
                mapSettings?.build(),
            )
        }
    }

}
