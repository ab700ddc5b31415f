/*
 * Converts a BrilabexJsonConfig to and from a JSON object with ten keys, and hands each value to a
 * nested Moshi adapter built once when this adapter is created. fromJson accepts keys in any
 * order, records in an int bitmask which keys were present, and passes the values and the mask to
 * a defaults constructor. That constructor is found by reflection on the first read and then
 * cached in a volatile field. toJson writes the ten names in a fixed order.
 */
package com.brilabex.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for BrilabexJsonConfig. The JSON keys are capitalised and differ from the property
 * names, for example "Map" for mapSettings.
 */
class BrilabexJsonConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrilabexJsonConfig>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches and mask bits below; for example "Online" is index 4, goes into online and clears
     * bit 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Authentication", "StorageFolders", "Server", "MapReaderSettings",
        "Online", "Routing", "Navigation", "Audio", "Logging", "Map")

    private val nullableAuthenticationAdapter: JsonAdapter<Authentication?> =
    moshi.adapter(Authentication::class.java, emptySet(), "authentication")

    private val nullableStorageFoldersAdapter: JsonAdapter<StorageFolders?> =
        moshi.adapter(StorageFolders::class.java, emptySet(), "storageFolders")

    private val nullableServerAdapter: JsonAdapter<Server?> =
        moshi.adapter(Server::class.java, emptySet(), "server")

    private val nullableMapReaderSettingsAdapter: JsonAdapter<MapReaderSettings?> =
        moshi.adapter(MapReaderSettings::class.java, emptySet(), "mapReaderSettings")

    private val nullableOnlineAdapter: JsonAdapter<Online?> =
        moshi.adapter(Online::class.java, emptySet(), "online")

    private val nullableRoutingAdapter: JsonAdapter<Routing?> =
        moshi.adapter(Routing::class.java, emptySet(), "routing")

    private val nullableNavigationAdapter: JsonAdapter<Navigation?> =
        moshi.adapter(Navigation::class.java, emptySet(), "navigation")

    private val nullableAudioAdapter: JsonAdapter<Audio?> =
        moshi.adapter(Audio::class.java, emptySet(), "audio")

    private val nullableLoggingSettingsAdapter: JsonAdapter<LoggingSettings?> =
        moshi.adapter(LoggingSettings::class.java, emptySet(), "logging")

    private val nullableMapSettingsAdapter: JsonAdapter<MapSettings?> =
        moshi.adapter(MapSettings::class.java, emptySet(), "mapSettings")

    /**
     * Stays null until the first fromJson and is then reused. Volatile lets other threads see the
     * stored value; if two threads race, each only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BrilabexJsonConfig>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BrilabexJsonConfig").append(')')
    }

    /**
     * Keys may be absent or in any order; if a key appears twice, the last value wins, because
     * each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): BrilabexJsonConfig {
        var authentication: Authentication? = null
        var storageFolders: StorageFolders? = null
        var server: Server? = null
        var mapReaderSettings: MapReaderSettings? = null
        var online: Online? = null
        var routing: Routing? = null
        var navigation: Navigation? = null
        var audio: Audio? = null
        var logging: LoggingSettings? = null
        var mapSettings: MapSettings? = null
        // Each bit cleared marks a property read from JSON; set bits keep the constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index into options, or -1 for a name not in it.
            when (reader.selectName(options)) {
                0 -> {
                    // A key whose value is JSON null still counts as read: the local takes
                    // whatever the nested adapter returns and bit 0 is cleared, so the default is
                    // not used.
                    authentication = nullableAuthenticationAdapter.fromJson(reader)
                    // The hex constant has only bit 0 off. After reading Authentication and Map,
                    // the mask is -1 and 0xfffffffe and 0xfffffdff, which is 0xfffffdfe, so only
                    // those two take values from the JSON.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    storageFolders = nullableStorageFoldersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    server = nullableServerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    mapReaderSettings = nullableMapReaderSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    online = nullableOnlineAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    routing = nullableRoutingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    navigation = nullableNavigationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    audio = nullableAudioAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    logging = nullableLoggingSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    mapSettings = nullableMapSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the value unread, and skipValue consumes it so that
                    // the next hasNext sees the following name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The defaults constructor takes the ten properties in declaration order, then the int
        // mask and a marker. Changing the BrilabexJsonConfig parameters means changing this list too.
        val localConstructor: Constructor<BrilabexJsonConfig> = this.constructorRef
            ?: BrilabexJsonConfig::class.java.getDeclaredConstructor(
                Authentication::class.java,
                StorageFolders::class.java,
                Server::class.java,
                MapReaderSettings::class.java,
                Online::class.java,
                Routing::class.java,
                Navigation::class.java,
                Audio::class.java,
                LoggingSettings::class.java,
                MapSettings::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the constructor's parameter order; mask0 marks which ones keep
        // their defaults, and the trailing null fills the marker slot. If the JSON has no keys,
        // the mask stays -1 and every property takes its default.
        return localConstructor.newInstance(
            authentication,
            storageFolders,
            server,
            mapReaderSettings,
            online,
            routing,
            navigation,
            audio,
            logging,
            mapSettings,
            mask0,
            null
        )
    }

    /**
     * A null config is rejected instead of being written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BrilabexJsonConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The written names must match the options strings exactly, or a written config would not
        // read back into the same properties.
        writer.name("Authentication")
        nullableAuthenticationAdapter.toJson(writer, value.authentication)
        writer.name("StorageFolders")
        nullableStorageFoldersAdapter.toJson(writer, value.storageFolders)
        writer.name("Server")
        nullableServerAdapter.toJson(writer, value.server)
        writer.name("MapReaderSettings")
        nullableMapReaderSettingsAdapter.toJson(writer, value.mapReaderSettings)
        writer.name("Online")
        nullableOnlineAdapter.toJson(writer, value.online)
        writer.name("Routing")
        nullableRoutingAdapter.toJson(writer, value.routing)
        writer.name("Navigation")
        nullableNavigationAdapter.toJson(writer, value.navigation)
        writer.name("Audio")
        nullableAudioAdapter.toJson(writer, value.audio)
        writer.name("Logging")
        nullableLoggingSettingsAdapter.toJson(writer, value.logging)
        writer.name("Map")
        nullableMapSettingsAdapter.toJson(writer, value.mapSettings)
        writer.endObject()
    }
}
