/*
 * Loads the native library once and hands callers a BrilabexContext through two initialize paths.
 * Both paths pass straight through to BrilabexContext.getInstance().init and wrap the caller's
 * optional callback so that every failure is logged before it is forwarded. JsonConfigBuilder
 * assembles the JSON configuration string. It can start from an existing JSON document, whose
 * sections seed the per-section builders; any section not supplied starts from an empty builder.
 * Callers edit sections through the getter or lambda overloads, set authentication, then call
 * build, which serializes with the same Moshi adapter used for parsing.
 */
package com.brilabex.sdk

import android.content.Context
import android.util.Log

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.brilabex.sdk.context.CoreInitCallback
import com.brilabex.sdk.context.CoreInitException
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.context.BrilabexContextInitRequest
import com.brilabex.sdk.diagnostics.LogConnector
import com.brilabex.sdk.low.LowGps
import com.brilabex.sdk.tracking.Tracking

/**
 * The BrilabexEngine is used to initialize, configure and start the BrilabexContext.
 *
 * Contains all the information needed to initialize the context first.
 *
 * Provides SDK to your app in form of [BrilabexContext]
 *
 * Fill the [BrilabexJsonConfig] either as [JsonConfigBuilder] or prepare a JSON file with the configuration.
 */
public object BrilabexEngine {
    /**
     * Runs once, when the BrilabexEngine object is first used, so the native library is loaded before
     * any method below runs.
     */
    init {
        // Android resolves this name to libbrilabex.so. If loading throws, the object initializer
        // fails, and every later use of BrilabexEngine fails with it.
        System.loadLibrary("brilabex")
    }

    /**
     * Get BrilabexContext instance with provided [jsonConfig] as BrilabexJsonConfig JSON formatted String.
     *
     *
     * **Hitting Alt+Enter on the call to @Deprecated should suggest a quick replacement.**
     */
    @Deprecated("Use initialize() which consumes the BrilabexContextInitRequest. Hitting Alt+Enter in a kotlin file should suggest a quick replacement, but we recommend creating a BrilabexContextInitRequest() outside of the function.", ReplaceWith("initialize(BrilabexContextInitRequest(jsonConfig,context,tracking,connector),callback)", "com.brilabex.sdk.context.BrilabexContextInitRequest"), DeprecationLevel.WARNING)
    public fun initialize(context: Context, tracking: Tracking?, connector: LogConnector?, jsonConfig: String, callback: OnInitCallback?) {
        // The four arguments pass through unchanged. The anonymous object adapts
        // BrilabexContext.OnInitCallback to this engine's OnInitCallback.
        BrilabexContext.getInstance().init(context, tracking, connector, jsonConfig, object : BrilabexContext.OnInitCallback {
            override fun onInstance(instance: BrilabexContext) {
                // With a null callback the created instance is simply dropped.
                callback?.onInstance(instance)
            }

            override fun onError(initError: CoreInitException) {
                // Logging comes before forwarding, so errors still reach logcat when no callback
                // was given.
                Log.e("BrilabexEngine", "Error code: ${initError.code.name}, description: ${initError.message}")
                callback?.onError(initError)
            }
        })
    }

    /**
     * Same callback wrapping as the deprecated overload, except all inputs travel inside the
     * request object.
     */
    public fun initialize(request: BrilabexContextInitRequest, callback: OnInitCallback?) {
        BrilabexContext.getInstance().init(request, object : BrilabexContext.OnInitCallback {
            override fun onInstance(instance: BrilabexContext) {
                callback?.onInstance(instance)
            }

            override fun onError(initError: CoreInitException) {
                Log.e("BrilabexEngine", "Error code: ${initError.code.name}, description: ${initError.message}")
                callback?.onError(initError)
            }
        })
    }

    public fun openGpsConnection() {
        // Only forwards the notice to LowGps. No permission is checked here.
        LowGps.notifyPermissionGranted()
    }

    /**
     * Builder of the JSON configuration for [BrilabexEngine.initialize].
     */
    @BrilabexJsonConfigDsl
    public class JsonConfigBuilder @JvmOverloads constructor(brilabexJson: String? = null) {
        /**
         * Built once per builder and used both to parse the input JSON and to write the output in
         * build, so reading and writing share the same registered adapters. The polymorphic
         * factory picks each appender's subtype from its "class" field. A label that matches none
         * of the six registered values makes parsing throw.
         */
        private val brilabexJsonConfigAdapter: JsonAdapter<BrilabexJsonConfig> = Moshi.Builder()
                .add(AudioFlagSettingsAdapter)
                .add(LoggingSettingsAdapter)
                .add(VehicleRestrictionsAdapter)
                .add(LogLevelAdapter)
                .add(PolymorphicJsonAdapterFactory.of(LoggingSettings.LoggingItem.AppenderItem::class.java, "class")
                        .withSubtype(LoggingSettings.LoggingItem.AppenderItem.ConsoleAppender::class.java, LoggingSettings.LoggingItem.AppenderItem.AppenderClass.CONSOLE.value)
                        .withSubtype(LoggingSettings.LoggingItem.AppenderItem.ScreenAppender::class.java, LoggingSettings.LoggingItem.AppenderItem.AppenderClass.SCREEN.value)
                        .withSubtype(LoggingSettings.LoggingItem.AppenderItem.FileAppender::class.java, LoggingSettings.LoggingItem.AppenderItem.AppenderClass.FILE.value)
                        .withSubtype(LoggingSettings.LoggingItem.AppenderItem.TelemetryAppender::class.java, LoggingSettings.LoggingItem.AppenderItem.AppenderClass.TELEMETRY.value)
                        .withSubtype(LoggingSettings.LoggingItem.AppenderItem.GpsAppender::class.java, LoggingSettings.LoggingItem.AppenderItem.AppenderClass.GPS.value)
                        .withSubtype(LoggingSettings.LoggingItem.AppenderItem.DiagnosticsAppender::class.java, LoggingSettings.LoggingItem.AppenderItem.AppenderClass.DIAGNOSTICS.value)
                )
                .build()
                .adapter(BrilabexJsonConfig::class.java)

        /**
         * Null when no JSON is passed or when fromJson yields null, for example for the literal
         * null. Malformed JSON throws here, from the constructor.
         */
        private val builder = brilabexJson?.let {
            brilabexJsonConfigAdapter.fromJson(it)?.let { config -> BrilabexJsonConfig.Builder(config) }
        }

        /**
         * Stays null unless the input JSON carried authentication or authentication() is called,
         * and build throws while it is null.
         */
        private var authenticationBuilder: Authentication.Builder? = builder?.authentication
        /**
         * Each section builder below uses the parsed section when one exists and a fresh builder
         * otherwise. Later calls then edit that one instance.
         */
        private val storageFoldersBuilder: StorageFolders.Builder = builder?.storageFolders ?: StorageFolders.Builder()
        /**
         * Not seeded from the input JSON. Build writes it only after isOnServer() has set it.
         */
        private var isOnServer: Boolean? = null
        private val mapReaderSettingsBuilder: MapReaderSettings.Builder = builder?.mapReaderSettings ?: MapReaderSettings.Builder()
        private val onlineBuilder: Online.Builder = builder?.online ?: Online.Builder()
        private val routingBuilder: Routing.Builder = builder?.routing ?: Routing.Builder()
        private val navigationBuilder: Navigation.Builder = builder?.navigation ?: Navigation.Builder()
        private val audioBuilder: Audio.Builder = builder?.audio ?: Audio.Builder()
        private val loggingSettingsBuilder: LoggingSettings.Builder = builder?.logging ?: LoggingSettings.Builder()
        private val mapSettingsBuilder: MapSettings.Builder = builder?.mapSettings ?: MapSettings.Builder()

        @JvmOverloads
        public fun authentication(appKey: String, appSecret: String? = null): JsonConfigBuilder {
            // Replaces any authentication parsed from the input JSON as a whole. The secret is
            // applied only when non-null.
            authenticationBuilder = Authentication.Builder(appKey).apply {
                if (appSecret != null) appSecret(appSecret)
            }
            return this
        }

        /**
         * Returns the live builder, so edits made through it show up in the next build.
         */
        public fun storageFolders(): StorageFolders.Builder {
            return storageFoldersBuilder
        }

        public fun storageFolders(storageFoldersBuild: StorageFolders.Builder.() -> Unit) {
            // Runs the block with the shared builder as receiver. The lambda overloads return Unit
            // and cannot be chained, unlike authentication or isOnServer.
            storageFoldersBuild(storageFoldersBuilder)
        }

        public fun isOnServer(isOnServer: Boolean): JsonConfigBuilder {
            this.isOnServer = isOnServer
            return this
        }

        public fun mapReaderSettings(): MapReaderSettings.Builder {
            return mapReaderSettingsBuilder
        }

        public fun mapReaderSettings(mapReaderSettingsBuild: MapReaderSettings.Builder.() -> Unit) {
            mapReaderSettingsBuild(mapReaderSettingsBuilder)
        }

        /**
         * Optional online services related configuration.
         *
         */
        public fun online(): Online.Builder {
            return onlineBuilder
        }

        public fun online(onlineBuild: Online.Builder.() -> Unit) {
            onlineBuild(onlineBuilder)
        }

        public fun routing(): Routing.Builder {
            return routingBuilder
        }

        public fun routing(routingBuild: Routing.Builder.() -> Unit) {
            routingBuild(routingBuilder)
        }

        public fun navigation(): Navigation.Builder {
            return navigationBuilder
        }

        public fun navigation(navigationBuild: Navigation.Builder.() -> Unit) {
            navigationBuild(navigationBuilder)
        }

        public fun audio(): Audio.Builder {
            return audioBuilder
        }

        public fun audio(audioBuild: Audio.Builder.() -> Unit) {
            audioBuild(audioBuilder)
        }

        /**
         * Use this for building one Logging item at a time.
         */
        public fun addLoggingItem(loggingItem: LoggingSettings.LoggingItem.Builder): JsonConfigBuilder {
            // Delegates to the logging section builder, which already holds whatever logging block
            // the input JSON supplied.
            loggingSettingsBuilder.addLoggingItem(loggingItem)
            return this
        }

        /**
         * Use this to build the logging block.
         */
        public fun logging(loggingBuild: LoggingSettings.Builder.() -> Unit) {
            loggingBuild(loggingSettingsBuilder)
        }

        public fun mapSettings(): MapSettings.Builder {
            return mapSettingsBuilder
        }

        public fun mapSettings(mapBuild: MapSettings.Builder.() -> Unit) {
            mapBuild(mapSettingsBuilder)
        }

        /**
         * Reads the section builders without resetting them, so build can be called again after
         * further edits.
         */
        public fun build(): String {
            // The local shadows the mutable property, so the non-null value is the one handed to
            // the config builder.
            val authenticationBuilder = authenticationBuilder
                    ?: throw IllegalStateException("authentication should not be empty")

            // Always starts a fresh config builder. Only the section builders carry state over
            // from the parsed input.
            val configBuilder = BrilabexJsonConfig.Builder()
                    .authentication(authenticationBuilder)
                    .storageFolders(storageFoldersBuilder)
                    .mapReaderSettings(mapReaderSettingsBuilder)
                    .online(onlineBuilder)
                    .routing(routingBuilder)
                    .navigation(navigationBuilder)
                    .audio(audioBuilder)
                    .logging(loggingSettingsBuilder)
                    .mapSettings(mapSettingsBuilder)
            // Left unset when isOnServer() was never called, so the config builder keeps its own
            // default.
            isOnServer?.let { configBuilder.isOnServer(it) }
            val build = configBuilder.build()

            // The result is the JSON string meant for BrilabexContextInitRequest or the deprecated
            // initialize overload.
            return brilabexJsonConfigAdapter.toJson(build)
        }
    }

    /**
     * Callbacks for tracking the completion and errors of the Brilabex initialization.
     *
     * In most cases, you will implement these callbacks and hold a reference to the instances
     * received on [BrilabexContext.OnInitCallback.onInstance] throughout the lifetime of your application.
     *
     */
    public interface OnInitCallback : CoreInitCallback<BrilabexContext>, NativeMethodsReceiver.NativeListener
}
