/*
 * Models a logging configuration as nested immutable values (settings hold items, items hold
 * appenders) and provides mutable builders that form a Kotlin DSL for creating or editing them.
 * The value classes carry Moshi code-generation annotations, and AppenderItem is sealed, so the
 * set of appender kinds is fixed to the six nested subclasses. Builders mirror the value tree:
 * LoggingSettings.Builder holds LoggingItem.Builders, each holding AppenderItemBuilders. Nothing
 * is built until the outer build() runs, which calls build() on every inner builder in insertion
 * order. Each builder also has a copy constructor, so an existing configuration can be loaded into
 * builders, amended and rebuilt.
 */
package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Top-level value; item order is kept exactly as the builders added them.
 */
data class LoggingSettings(
    val loggingItems: List<LoggingItem>,
) {

    /**
     * Every field is optional; appenders is null rather than empty when built through Builder with
     * no appenders added.
     */
    @JsonClass(generateAdapter = true)
    data class LoggingItem(
        val comment: String? = null,
        val name: String? = null,
        val classpath: String? = null,
        val appenders: List<AppenderItem>? = null
    ) {

        /**
         * The subclasses override format, time and level as their own constructor properties and
         * also pass them to this constructor, so both copies hold the same values. appenderClass
         * is fixed by each subclass, which is why it is not a subclass property and not part of
         * data-class equality.
         */
        sealed class AppenderItem(
            val appenderClass: AppenderClass,
            open val format: String? = null,
            open val time: String? = null,
            open val level: LogLevel? = null
        ) {

            enum class AppenderClass(val value: String) {
                @Json(name = "CConsoleAppender") CONSOLE("CConsoleAppender"),
                @Json(name = "CScreenAppender") SCREEN("CScreenAppender"),
                @Json(name = "DiagnosticsAppender") DIAGNOSTICS("DiagnosticsAppender"),
                @Json(name = "CFileAppender") FILE("CFileAppender"),
                @Json(name = "TelemetryAppender") TELEMETRY("TelemetryAppender"),
                @Json(name = "GpsAppender") GPS("GpsAppender")
            }

            enum class LogLevel(val value: String) {
                TRACE("Trace"), DEBUG("Debug"), INFO("Info"), PROCEDURE_CALL("ProcedureCall"),
                METRICS("Metrics"), WARN("Warn"), ERROR("Error"), MAX("Max");

                companion object {
                    /**
                     * Matches ignoring case and returns null when nothing matches: "warn" gives
                     * WARN, "procedurecall" gives PROCEDURE_CALL, "Warning" gives null. values()
                     * builds a fresh array on each call.
                     */
                    internal fun fromValue(value: String) = LogLevel.values().find {
                        it.value.equals(value, ignoreCase = true)
                    }
                }
            }

            /**
             * Carries only the three fields shared by all appenders.
             */
            @JsonClass(generateAdapter = true)
            data class ConsoleAppender(
                override val format: String? = null,
                override val time: String? = null,
                override val level: LogLevel? = null
            ) : AppenderItem(AppenderClass.CONSOLE, format, time, level) {

                /**
                 * Returning this from self makes the inherited format, time and level setters
                 * return ConsoleAppender.Builder.
                 */
                class Builder : AppenderItemBuilder<Builder> {

                    constructor() : super()

                    constructor(consoleAppender: ConsoleAppender) : super(consoleAppender)

                    override val self: Builder get() = this

                    override fun build(): AppenderItem = ConsoleAppender(format, time, level)
                }
            }

            @JsonClass(generateAdapter = true)
            data class ScreenAppender(
                override val format: String? = null,
                override val time: String? = null,
                override val level: LogLevel? = null
            ) : AppenderItem(AppenderClass.SCREEN, format, time, level) {

                class Builder : AppenderItemBuilder<Builder> {

                    constructor() : super()

                    constructor(screenAppender: ScreenAppender) : super(screenAppender)

                    override val self: Builder get() = this

                    override fun build(): AppenderItem = ScreenAppender(format, time, level)
                }
            }

            @JsonClass(generateAdapter = true)
            data class DiagnosticsAppender(
                override val format: String? = null,
                override val time: String? = null,
                override val level: LogLevel? = null
            ) : AppenderItem(AppenderClass.DIAGNOSTICS, format, time, level) {

                class Builder : AppenderItemBuilder<Builder> {

                    constructor() : super()

                    constructor(diagnosticsAppender: DiagnosticsAppender) : super(diagnosticsAppender)

                    override val self: Builder get() = this

                    override fun build(): AppenderItem = DiagnosticsAppender(format, time, level)
                }
            }

            /**
             * file is the only required appender field besides url in the network appenders, so
             * its builder takes it as a constructor argument instead of a setter.
             */
            @JsonClass(generateAdapter = true)
            data class FileAppender(
                override val format: String? = null,
                override val time: String? = null,
                override val level: LogLevel? = null,
                val file: String,
                val append: Boolean? = null,
                val flush: Int? = null
            ) : AppenderItem(AppenderClass.FILE, format, time, level) {

                class Builder : AppenderItemBuilder<Builder> {

                    /**
                     * Non-null with no initializer, so each constructor must assign it.
                     */
                    private var file: String
                    private var append: Boolean? = null
                    private var flush: Int? = null

                    constructor(file: String) : super() {
                        this.file = file
                    }

                    /**
                     * super copies format, time and level; the body copies the fields specific to
                     * files.
                     */
                    constructor(fileAppender: FileAppender) : super(fileAppender) {
                        file = fileAppender.file
                        append = fileAppender.append
                        flush = fileAppender.flush
                    }

                    override val self: Builder get() = this

                    /**
                     * These use apply on this directly because the concrete type is already
                     * Builder.
                     */
                    fun append(append: Boolean) = apply { this.append = append }
                    fun flush(flush: Int) = apply { this.flush = flush }

                    /**
                     * Fields never set stay null and are passed through as null.
                     */
                    override fun build(): AppenderItem = FileAppender(format, time, level, file, append, flush)
                }
            }

            @JsonClass(generateAdapter = true)
            data class TelemetryAppender(
                override val format: String? = null,
                override val time: String? = null,
                override val level: LogLevel? = null,
                val url: String,
                @Json(name = "log_chunk_size_kb") val logSize: Int? = null,
                @Json(name = "lifetime_days") val lifetimeDays: Int? = null,
                @Json(name = "lifetime_size_mb") val lifetimeSize: Int? = null,
                val username: String? = null,
                val password: String? = null,
                val autoSend: Boolean? = null,
                val flush: Int? = null
            ) : AppenderItem(AppenderClass.TELEMETRY, format, time, level) {

                class Builder : AppenderItemBuilder<Builder> {

                    /**
                     * Required, so it is set in both constructors rather than through a setter.
                     */
                    private var url: String
                    private var logSize: Int? = null
                    private var lifetimeDays: Int? = null
                    private var lifetimeSize: Int? = null
                    private var username: String? = null
                    private var password: String? = null
                    private var autoSend: Boolean? = null
                    private var flush: Int? = null

                    constructor(url: String) : super() {
                        this.url = url
                    }

                    /**
                     * Copies every field, so building an unmodified copy gives a value equal to
                     * telemetryAppender.
                     */
                    constructor(telemetryAppender: TelemetryAppender) : super(telemetryAppender) {
                        url = telemetryAppender.url
                        logSize = telemetryAppender.logSize
                        lifetimeDays = telemetryAppender.lifetimeDays
                        lifetimeSize = telemetryAppender.lifetimeSize
                        username = telemetryAppender.username
                        password = telemetryAppender.password
                        autoSend = telemetryAppender.autoSend
                        flush = telemetryAppender.flush
                    }

                    override val self: Builder get() = this

                    /**
                     * Each setter takes a non-null value; an optional field can be set but never
                     * cleared back to null through these.
                     */
                    fun logSize(logSize: Int) = apply { this.logSize = logSize }
                    fun lifetimeDays(lifetimeDays: Int) = apply { this.lifetimeDays = lifetimeDays }
                    fun lifetimeSize(lifetimeSize: Int) = apply { this.lifetimeSize = lifetimeSize }
                    fun username(username: String) = apply { this.username = username }
                    fun password(password: String) = apply { this.password = password }
                    fun autoSend(autoSend: Boolean) = apply { this.autoSend = autoSend }
                    fun flush(flush: Int) = apply { this.flush = flush }

                    /**
                     * Argument order must follow the TelemetryAppender constructor; several
                     * neighbours share types (three Ints, two Strings), so a swap would still
                     * compile.
                     */
                    override fun build(): AppenderItem = TelemetryAppender(
                        format, time, level, url, logSize, lifetimeDays, lifetimeSize, username, password,
                        autoSend, flush
                    )
                }
            }

            /**
             * Same shape as TelemetryAppender minus logSize, with the same snake_case keys for the
             * two lifetime fields.
             */
            @JsonClass(generateAdapter = true)
            data class GpsAppender(
                override val format: String? = null,
                override val time: String? = null,
                override val level: LogLevel? = null,
                val url: String,
                @Json(name = "lifetime_days") val lifetimeDays: Int? = null,
                @Json(name = "lifetime_size_mb") val lifetimeSize: Int? = null,
                val username: String? = null,
                val password: String? = null,
                val autoSend: Boolean? = null,
                val flush: Int? = null
            ) : AppenderItem(AppenderClass.GPS, format, time, level) {

                class Builder : AppenderItemBuilder<Builder> {

                    private var url: String
                    private var lifetimeDays: Int? = null
                    private var lifetimeSize: Int? = null
                    private var username: String? = null
                    private var password: String? = null
                    private var autoSend: Boolean? = null
                    private var flush: Int? = null

                    constructor(url: String) : super() {
                        this.url = url
                    }

                    /**
                     * Copies every field so an unmodified copy rebuilds to an equal value.
                     */
                    constructor(gpsAppender: GpsAppender) : super(gpsAppender) {
                        url = gpsAppender.url
                        lifetimeDays = gpsAppender.lifetimeDays
                        lifetimeSize = gpsAppender.lifetimeSize
                        username = gpsAppender.username
                        password = gpsAppender.password
                        autoSend = gpsAppender.autoSend
                        flush = gpsAppender.flush
                    }

                    override val self: Builder get() = this

                    fun lifetimeDays(lifetimeDays: Int) = apply { this.lifetimeDays = lifetimeDays }
                    fun lifetimeSize(lifetimeSize: Int) = apply { this.lifetimeSize = lifetimeSize }
                    fun username(username: String) = apply { this.username = username }
                    fun password(password: String) = apply { this.password = password }
                    fun autoSend(autoSend: Boolean) = apply { this.autoSend = autoSend }
                    fun flush(flush: Int) = apply { this.flush = flush }

                    /**
                     * Positional arguments must match the GpsAppender constructor order;
                     * lifetimeDays and lifetimeSize are both Int and would compile if swapped.
                     */
                    override fun build(): AppenderItem = GpsAppender(
                        format, time, level, url, lifetimeDays, lifetimeSize, username, password, autoSend,
                        flush
                    )
                }
            }

            /**
             * The self-referencing type parameter lets shared setters return the concrete builder,
             * so FileAppender.Builder("a.txt").format("x").append(true) compiles because format
             * returns FileAppender.Builder.
             */
            @AppendersDsl
            abstract class AppenderItemBuilder<T : AppenderItemBuilder<T>> {

                /**
                 * Protected so each subclass's build() can read the shared fields.
                 */
                protected var format: String? = null
                protected var time: String? = null
                protected var level: LogLevel? = null

                constructor()

                /**
                 * Copies only the shared fields; subclass copy constructors copy the rest.
                 */
                constructor(appenderItem: AppenderItem) : this() {
                    format = appenderItem.format
                    time = appenderItem.time
                    level = appenderItem.level
                }

                /**
                 * self.apply returns self, typed T, rather than this, typed as the base class.
                 */
                fun format(format: String) = self.apply { this.format = format }

                fun time(time: String) = self.apply { this.time = time }

                fun level(level: LogLevel) = self.apply { this.level = level }

                abstract fun build(): AppenderItem

                /**
                 * Subclasses must return this; returning another object would route setter results
                 * to that object instead.
                 */
                protected abstract val self: T
            }

            /**
             * Collects builders rather than built appenders, so building is deferred to
             * LoggingItem.Builder.build().
             */
            @AppendersDsl
            class AppendersBuilder {

                /**
                 * Read by LoggingItem.Builder.appenders after the block runs; the list itself is
                 * not copied when handed over.
                 */
                val appenderBuilders = mutableListOf<AppenderItemBuilder<*>>()

                /**
                 * The configuration block runs before the builder is added, so a block that throws
                 * leaves the list unchanged.
                 */
                private fun <T : AppenderItemBuilder<*>> appender(builder: T, function: T.() -> Unit) {
                    function(builder)
                    appenderBuilders.add(builder)
                }

                /**
                 * Adds [ConsoleAppender] log appender
                 */
                fun consoleAppender(consoleBuild: ConsoleAppender.Builder.() -> Unit) {
                    appender(ConsoleAppender.Builder(), consoleBuild)
                }

                /**
                 * Adds [ScreenAppender] log appender
                 */
                fun screenAppender(screenBuild: ScreenAppender.Builder.() -> Unit) {
                    appender(ScreenAppender.Builder(), screenBuild)
                }

                /**
                 * Adds [DiagnosticsAppender] log appender
                 */
                fun diagnosticsAppender(diagnosticsBuild: DiagnosticsAppender.Builder.() -> Unit) {
                    appender(DiagnosticsAppender.Builder(), diagnosticsBuild)
                }

                /**
                 * Adds [FileAppender] log appender
                 */
                fun fileAppender(file: String, fileBuild: FileAppender.Builder.() -> Unit) {
                    // The file path is required up front because FileAppender.Builder has no
                    // setter for it.
                    appender(FileAppender.Builder(file), fileBuild)
                }

                /**
                 * Adds [TelemetryAppender] log appender
                 */
                fun telemetryAppender(url: String, telemetryBuild: TelemetryAppender.Builder.() -> Unit) {
                    appender(TelemetryAppender.Builder(url), telemetryBuild)
                }

                /**
                 * Adds [GpsAppender] log appender
                 */
                fun gpsAppender(url: String, gpsBuild: GpsAppender.Builder.() -> Unit) {
                    appender(GpsAppender.Builder(url), gpsBuild)
                }
            }
        }

        /**
         * Holds appender builders and builds them only when build() is called, so later changes to
         * an added builder still affect the result.
         */
        @AppendersDsl
        @LoggingItemDsl
        class Builder {

            private var appenders = mutableListOf<AppenderItem.AppenderItemBuilder<*>>()
            private var comment: String? = null
            private var name: String? = null
            private var classpath: String? = null

            constructor()

            /**
             * The when needs no else branch because AppenderItem is sealed; a new subclass would
             * make it fail to compile until a branch is added. Null appenders becomes an empty
             * list.
             */
            constructor(loggingItem: LoggingItem) : this() {
                comment = loggingItem.comment
                name = loggingItem.name
                classpath = loggingItem.classpath
                appenders = loggingItem.appenders?.map {
                    when (it) {
                        is AppenderItem.ConsoleAppender -> AppenderItem.ConsoleAppender.Builder(it)
                        is AppenderItem.ScreenAppender -> AppenderItem.ScreenAppender.Builder(it)
                        is AppenderItem.DiagnosticsAppender -> AppenderItem.DiagnosticsAppender.Builder(it)
                        is AppenderItem.FileAppender -> AppenderItem.FileAppender.Builder(it)
                        is AppenderItem.TelemetryAppender -> AppenderItem.TelemetryAppender.Builder(it)
                        is AppenderItem.GpsAppender -> AppenderItem.GpsAppender.Builder(it)
                    }
                }?.toMutableList() ?: mutableListOf()
            }

            fun comment(comment: String) = apply { this.comment = comment }

            fun name(name: String) = apply { this.name = name }

            fun classpath(classpath: String) = apply { this.classpath = classpath }

            /**
             * Stores the given instance, not a copy; changes made to it afterwards still appear in
             * the next build().
             */
            fun addAppender(appender: AppenderItem.AppenderItemBuilder<*>) = apply { appenders.add(appender) }

            /**
             * Adds appenders to logging item. If used more than once, the appenders of each block are added
             * to the previously added ones.
             *
             * ```
             * appenders {
             *      consoleAppender {}
             *      fileAppender("./temp.txt") {}
             * }
             * ```
             *
             * @see AppenderItem.AppendersBuilder
             */
            fun appenders(appendersBuild: AppenderItem.AppendersBuilder.() -> Unit) {
                // A fresh AppendersBuilder per call, so repeated calls append rather than replace.
                val builder = AppenderItem.AppendersBuilder()
                appendersBuild(builder)
                appenders.addAll(builder.appenderBuilders)
            }

            /**
             * An empty list becomes null, so an item with appenders = emptyList() rebuilds with
             * appenders = null and is no longer equal to the original.
             */
            fun build() = LoggingItem(comment, name, classpath, appenders.map { it.build() }
                .takeUnless { it.isEmpty() })
        }
    }

    /**
     * Outermost DSL builder; each build() creates new values from the current builder state, so it
     * can be called again after further changes.
     */
    @LoggingItemDsl
    @BrilabexJsonConfigDsl
    class Builder {

        private var loggingItems = mutableListOf<LoggingItem.Builder>()

        constructor()

        /**
         * Wraps every existing item in its own LoggingItem.Builder, keeping order.
         */
        constructor(logging: LoggingSettings) : this() {
            loggingItems = logging.loggingItems.map { LoggingItem.Builder(it) }.toMutableList()
        }

        /**
         * Keeps a reference to loggingItem; changes made to it later still appear when build()
         * runs.
         */
        fun addLoggingItem(loggingItem: LoggingItem.Builder) = apply { loggingItems.add(loggingItem) }

        /**
         *
         * ```
         * loggingItem {
         *      appenders { consoleAppender {} }
         * }
         * ```
         * @see LoggingItem.AppenderItem.AppendersBuilder
         */
        fun loggingItem(loggingItemBuild: LoggingItem.Builder.() -> Unit) {
            // The item is added only after its block finishes, so a block that throws adds
            // nothing.
            val builder = LoggingItem.Builder()
            loggingItemBuild(builder)
            loggingItems.add(builder)
        }

        fun build() = LoggingSettings(loggingItems.map { it.build() })
    }
}
