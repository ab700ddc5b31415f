package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class containing available navigation settings.
 */
@JsonClass(generateAdapter = true)
data class Navigation(
    @Json(name = "WarningSettings") val warningSettings: WarningSettings? = null,
    @Json(name = "EvSettings") val evSettings: EvSettings? = null,
    @Json(name = "ScoutSettings") val scoutSettings: ScoutSettings? = null,
) {

    /**
     * @property porCategories Point of interest categories to show during navigation.
     * @property porMaxDistance Maximum distance to POI in meters.
     * @property porMaxDistanceUrbanArea Maximum distance to POI in urban areas in meters.
     * @property porMaxCount Maximum amount of POIs to show.
     * @property nextDirectionDistance Minimum distance of next turn in meters.
     * @property speedLimitCity City speed limit in km.
     * @property speedLimit Speed limit that will appear when it is exceeded.
     * @property speedLimitDistance Maximum distance to a speed limit warning in meters.
     * @property speedLimitDistanceCity Speed limit available distance to display in city in meters.
     * @property radarWarnDistanceCity Maximum distance to radar warning in city in meters.
     * @property radarWarnDistance Max distance to radar warning in meters.
     * @property warnRailDistance Maximum distance to a railroad warning in meters.
     * @property truckHazmatLoad Vehicle hazmat load, where 1 - truck contains hazmat cargo.
     * @property isTruck Whether the vehicle is a truck.
     * @property truckMaxSpeed Maximum truck speed in km/h.
     * @property highwayExitDistance Distance to highway exit warning.
     * @property highwayExitDistanceUrbanArea Distance to highway exit in urban area warning.
     * @property dimensionalProperties Truck dimensional properties.
     */
    @JsonClass(generateAdapter = true)
    data class WarningSettings(
        @Json(name = "por_categories") val porCategories: List<String>? = null,
        @Json(name = "por_max_distance") val porMaxDistance: Int? = null,
        @Json(name = "por_max_distance_urban_area") val porMaxDistanceUrbanArea: Int? = null,
        @Json(name = "por_max_count") val porMaxCount: Int? = null,
        @Json(name = "next_direction_distance") val nextDirectionDistance: Int? = null,
        @Json(name = "speed_limit_city") val speedLimitCity: Int? = null,
        @Json(name = "speed_limit") val speedLimit: Int? = null,
        @Json(name = "speed_limit_distance") val speedLimitDistance: Int? = null,
        @Json(name = "speed_limit_distance_city") val speedLimitDistanceCity: Int? = null,
        @Json(name = "radar_warn_distance_city") val radarWarnDistanceCity: Int? = null,
        @Json(name = "radar_warn_distance") val radarWarnDistance: Int? = null,
        @Json(name = "warn_rail_distance") val warnRailDistance: Int? = null,
        @Json(name = "truck_hazmat_load") val truckHazmatLoad: Int? = null,
        @Json(name = "is_truck") val isTruck: Boolean? = null,
        @Json(name = "truck_max_speed") val truckMaxSpeed: Int? = null,
        @Json(name = "highway_exit_distance") val highwayExitDistance: Int? = null,
        @Json(name = "highway_exit_distance_urban_area") val highwayExitDistanceUrbanArea: Int? = null,
        @Json(name = "dimensional_properties") val dimensionalProperties: DimensionalProperties? = null,
    ) {

        /**
         * @property width Vehicle width in meters.
         * @property weight Vehicle weight in metric tons.
         * @property axleWeight Vehicle axle weight in metric tons.
         * @property height Vehicle height in meters.
         * @property length Vehicle length in meters.
         */
        @JsonClass(generateAdapter = true)
        data class DimensionalProperties(
            @Json(name = "width") val width: Int,
            @Json(name = "weight") val weight: Int,
            @Json(name = "axleWeight") val axleWeight: Int,
            @Json(name = "height") val height: Int,
            @Json(name = "length") val length: Int,
        )

        /**
         * DSL Builder for [WarningSettings] class.
         *
         * @see [WarningSettings]
         */
        @NavigationDsl
        class Builder() {
            /**
             * The list starts empty, not null. A built WarningSettings therefore always has a
             * non-null porCategories, even when no category was added.
             */
            private var porCategories: MutableList<String> = mutableListOf()
            private var porMaxDistance: Int? = null
            private var porMaxDistanceUrbanArea: Int? = null
            private var porMaxCount: Int? = null
            private var nextDirectionDistance: Int? = null
            private var speedLimitCity: Int? = null
            private var speedLimit: Int? = null
            private var speedLimitDistance: Int? = null
            private var speedLimitDistanceCity: Int? = null
            private var radarWarnDistanceCity: Int? = null
            private var radarWarnDistance: Int? = null
            private var warnRailDistance: Int? = null
            private var truckHazmatLoad: Int? = null
            private var isTruck: Boolean? = null
            private var truckMaxSpeed: Int? = null
            private var highwayExitDistance: Int? = null
            private var highwayExitDistanceUrbanArea: Int? = null
            /**
             * Stays null until dimensionalProperties(...) is called. No setter takes a single
             * dimension, so all five values have to be supplied together.
             */
            private var dimensionalProperties: DimensionalProperties? = null

            /**
             * Used to edit an existing WarningSettings. Every field is carried over, so build()
             * right away gives back equal settings, with one exception: a null porCategories comes
             * back as an empty list.
             */
            internal constructor(warningSettings: WarningSettings) : this() {
                // A copy is taken, so adding categories here never changes the list held by the
                // source WarningSettings.
                porCategories = warningSettings.porCategories?.toMutableList() ?: mutableListOf()
                porMaxDistance = warningSettings.porMaxDistance
                porMaxDistanceUrbanArea = warningSettings.porMaxDistanceUrbanArea
                porMaxCount = warningSettings.porMaxCount
                nextDirectionDistance = warningSettings.nextDirectionDistance
                speedLimitCity = warningSettings.speedLimitCity
                speedLimit = warningSettings.speedLimit
                speedLimitDistance = warningSettings.speedLimitDistance
                speedLimitDistanceCity = warningSettings.speedLimitDistanceCity
                radarWarnDistanceCity = warningSettings.radarWarnDistanceCity
                radarWarnDistance = warningSettings.radarWarnDistance
                warnRailDistance = warningSettings.warnRailDistance
                truckHazmatLoad = warningSettings.truckHazmatLoad
                isTruck = warningSettings.isTruck
                truckMaxSpeed = warningSettings.truckMaxSpeed
                highwayExitDistance = warningSettings.highwayExitDistance
                highwayExitDistanceUrbanArea = warningSettings.highwayExitDistanceUrbanArea
                dimensionalProperties = warningSettings.dimensionalProperties
            }

            /**
             * Add PoI category to a [porCategories] list.
             *
             * @param porCategory PoI category to add.
             */
            fun addPorCategory(porCategory: String): Builder {
                // No duplicate check is made. The same category added twice is kept twice, and
                // categories stay in the order they were added.
                porCategories.add(porCategory)
                return this
            }

            /**
             * Set [porMaxDistance] to a builder.
             *
             * @param value [porMaxDistance] maximum distance to POI in meters.
             */
            fun porMaxDistance(value: Int): Builder {
                porMaxDistance = value
                return this
            }

            /**
             * Set [porMaxDistanceUrbanArea] to a builder.
             *
             * @param value [porMaxDistanceUrbanArea] maximum distance to POI in urban areas in meters.
             */
            fun porMaxDistanceUrbanArea(value: Int): Builder {
                porMaxDistanceUrbanArea = value
                return this
            }

            /**
             * Set [porMaxCount] to a builder.
             *
             * @param value [porMaxCount] maximum amount of POIs to show.
             */
            fun porMaxCount(value: Int): Builder {
                porMaxCount = value
                return this
            }

            /**
             * Set [nextDirectionDistance] to a builder.
             *
             * @param value [nextDirectionDistance] minimum distance of next turn in meters.
             */
            fun nextDirectionDistance(value: Int): Builder {
                nextDirectionDistance = value
                return this
            }

            /**
             * Set [speedLimitCity] to a builder.
             *
             * @param value [speedLimitCity] city speed limit in km.
             */
            fun speedLimitCity(value: Int): Builder {
                speedLimitCity = value
                return this
            }

            /**
             * Set [speedLimit] to a builder.
             *
             * @param value [speedLimit] speed limit that will appear when it is exceeded.
             */
            fun speedLimit(value: Int): Builder {
                speedLimit = value
                return this
            }

            /**
             * Set [speedLimitDistance] to a builder.
             *
             * @param value [speedLimitDistance] maximum distance to a speed limit warning in meters.
             */
            fun speedLimitDistance(value: Int): Builder {
                speedLimitDistance = value
                return this
            }

            /**
             * Set [speedLimitDistanceCity] to a builder.
             *
             * @param value [speedLimitDistanceCity] speed limit available distance to display in city
             * in meters.
             */
            fun speedLimitDistanceCity(value: Int): Builder {
                speedLimitDistanceCity = value
                return this
            }

            /**
             * Set [radarWarnDistanceCity] to a builder.
             *
             * @param value [radarWarnDistanceCity] maximum distance to radar warning in city in meters.
             */
            fun radarWarnDistanceCity(value: Int): Builder {
                radarWarnDistanceCity = value
                return this
            }

            /**
             * Set [radarWarnDistance] to a builder.
             *
             * @param value [radarWarnDistance] max distance to radar warning in meters.
             */
            fun radarWarnDistance(value: Int): Builder {
                radarWarnDistance = value
                return this
            }

            /**
             * Set [warnRailDistance] to a builder.
             *
             * @param value [warnRailDistance] maximum distance to a railroad warning in meters.
             */
            fun warnRailDistance(value: Int): Builder {
                warnRailDistance = value
                return this
            }

            /**
             *  Set [truckHazmatLoad] to a builder.
             *
             *  @param value [truckHazmatLoad] hazmat load. Where 1 - true, otherwise false.
             */
            fun truckHazmatLoad(value: Int): Builder {
                // Stored as given, with no range check. The property docs treat 1 as hazmat cargo
                // on board.
                truckHazmatLoad = value
                return this
            }

            /**
             * Set [isTruck] to a builder.
             *
             * @param value [isTruck] true if vehicle should be used as truck, otherwise false.
             */
            fun isTruck(value: Boolean): Builder {
                // Stored separately from truckHazmatLoad, truckMaxSpeed and dimensionalProperties.
                // None of these setters changes the others.
                isTruck = value
                return this
            }

            /**
             * Set [truckMaxSpeed] to a builder.
             *
             * @param value [truckMaxSpeed] maximum truck speed.
             */
            fun truckMaxSpeed(value: Int): Builder {
                truckMaxSpeed = value
                return this
            }

            /**
             * Set [highwayExitDistance] to a builder.
             *
             * @param value [highwayExitDistance] distance to highway exit warning in m.
             */
            fun highwayExitDistance(value: Int): Builder {
                highwayExitDistance = value
                return this
            }

            /**
             * Set [highwayExitDistanceUrbanArea] to a builder.
             *
             * @param value [highwayExitDistanceUrbanArea] distance to highway exit in urban area in m.
             */
            fun highwayExitDistanceUrbanArea(value: Int): Builder {
                highwayExitDistanceUrbanArea = value
                return this
            }

            /**
             * Set [dimensionalProperties] to a builder.
             *
             * @param width [Int] Truck width in m.
             * @param weight [Int] Truck weight in tons.
             * @param axleWeight [Int] Truck axle weight in tons.
             * @param height [Int] Truck height in m.
             * @param length [Int] Truck length in m.
             */
            fun dimensionalProperties(
                width: Int,
                weight: Int,
                axleWeight: Int,
                height: Int,
                length: Int,
            ): Builder {
                // Replaces any earlier DimensionalProperties as a whole. No field of the old
                // object is kept.
                dimensionalProperties = DimensionalProperties(
                    width = width,
                    weight = weight,
                    axleWeight = axleWeight,
                    height = height,
                    length = length
                )
                return this
            }

            /**
             * Fields that were never set stay null in the result. porCategories is passed as the
             * builder's own list, not a copy, so a category added to this builder after build()
             * also shows up in the object already built.
             */
            fun build(): WarningSettings = WarningSettings(
                porCategories = porCategories,
                porMaxDistance = porMaxDistance,
                porMaxDistanceUrbanArea = porMaxDistanceUrbanArea,
                porMaxCount = porMaxCount,
                nextDirectionDistance = nextDirectionDistance,
                speedLimitCity = speedLimitCity,
                speedLimit = speedLimit,
                speedLimitDistance = speedLimitDistance,
                speedLimitDistanceCity = speedLimitDistanceCity,
                radarWarnDistanceCity = radarWarnDistanceCity,
                radarWarnDistance = radarWarnDistance,
                warnRailDistance = warnRailDistance,
                truckHazmatLoad = truckHazmatLoad,
                isTruck = isTruck,
                truckMaxSpeed = truckMaxSpeed,
                highwayExitDistance = highwayExitDistance,
                highwayExitDistanceUrbanArea = highwayExitDistanceUrbanArea,
                dimensionalProperties = dimensionalProperties,
            )
        }
    }

    /**
     * @property chargingMaxPower Charging maximum power in kW.
     * @property batteryFullChargeThreshold Battery full charge threshold.
     * @property batteryChargingThreshold Battery charging threshold at PoI.
     * @property batteryCapacity Battery capacity in kWh.
     * @property connectorType PoI connector types for EV charging.
     * @property powerType PoI power types for EV charging.
     */
    @JsonClass(generateAdapter = true)
    data class EvSettings(
        @Json(name = "charging_max_power") val chargingMaxPower: Int? = null,
        @Json(name = "battery_full_charge_threshold") val batteryFullChargeThreshold: Float? = null,
        @Json(name = "battery_charging_threshold") val batteryChargingThreshold: Float? = null,
        @Json(name = "battery_capacity") val batteryCapacity: Double? = null,
        @Json(name = "connector_type") val connectorType: Set<Int>? = null,
        @Json(name = "power_type") val powerType: Set<Int>? = null
    ) {

        /**
         * DSL builder for [EvSettings] class.
         *
         * @see [EvSettings]
         */
        @NavigationDsl
        class Builder() {
            /**
             * Both sets start empty, not null, so a built EvSettings always has non-null
             * connectorType and powerType.
             */
            private var connectorType: MutableSet<Int> = mutableSetOf()
            private var powerType: MutableSet<Int> = mutableSetOf()

            private var chargingMaxPower: Int? = null
            private var batteryFullChargeThreshold: Float? = null
            private var batteryChargingThreshold: Float? = null
            private var batteryCapacity: Double? = null

            /**
             * Carries over every field, so build() straight after construction gives back equal
             * settings, except that null sets come back empty.
             */
            internal constructor(evSettings: EvSettings) : this() {
                chargingMaxPower = evSettings.chargingMaxPower
                batteryFullChargeThreshold = evSettings.batteryFullChargeThreshold
                batteryChargingThreshold = evSettings.batteryChargingThreshold
                batteryCapacity = evSettings.batteryCapacity
                // The sets are copied, so adding types through this builder never changes the sets
                // of the source EvSettings.
                connectorType = evSettings.connectorType?.toMutableSet() ?: mutableSetOf()
                powerType = evSettings.powerType?.toMutableSet() ?: mutableSetOf()
            }

            /**
             * Set [chargingMaxPower] to a builder.
             *
             * @param value [Int] Charging Max power in kW.
             */
            fun chargingMaxPower(value: Int): Builder {
                chargingMaxPower = value
                return this
            }

            /**
             * Set [batteryFullChargeThreshold] to a builder.
             *
             * @param value [Float] Battery full charge threshold.
             */
            fun batteryFullChargeThreshold(value: Float): Builder {
                batteryFullChargeThreshold = value
                return this
            }

            /**
             * Set [batteryChargingThreshold] to a builder.
             *
             * @param value [Float] Battery charging threshold at PoI.
             */
            fun batteryChargingThreshold(value: Float): Builder {
                batteryChargingThreshold = value
                return this
            }

            /**
             * Set [batteryCapacity] to a builder.
             *
             * @param value [Double] Battery Capacity in kWh.
             */
            fun batteryCapacity(value: Double): Builder {
                batteryCapacity = value
                return this
            }

            /**
             * Add a connector type to [connectorType] set.
             *
             * @param value Connector type to add.
             */
            fun addConnectorType(value: Int): Builder {
                // Adding a type that is already present changes nothing. mutableSetOf keeps the
                // order in which types were first added.
                connectorType.add(value)
                return this
            }

            /**
             * Add a power type to [powerType] set.
             *
             * @param value Power type to add.
             */
            fun addPowerType(value: Int): Builder {
                // Same rules as addConnectorType: duplicates are dropped and first-insertion order
                // is kept.
                powerType.add(value)
                return this
            }

            /**
             * The builder's own sets are passed without copying. Types added to this builder after
             * build() also appear in the EvSettings already built.
             */
            fun build(): EvSettings = EvSettings(
                chargingMaxPower = chargingMaxPower,
                batteryFullChargeThreshold = batteryFullChargeThreshold,
                batteryChargingThreshold = batteryChargingThreshold,
                batteryCapacity = batteryCapacity,
                connectorType = connectorType,
                powerType = powerType
            )
        }
    }

    /**
     * @property offlineUpdateInterval Interval for Scout to update its trust when it is offline in milliseconds.
     * @property onlineUpdateInterval Interval for Scout to update its trust when it is online in milliseconds.
     * @property minimalSavedTime Minimum time needed to save travel time when rerouting is suggested in milliseconds.
     * @property savedTimeCoefficient Coefficient for calculating minimum time needed to save travel time.
     */
    @JsonClass(generateAdapter = true)
    data class ScoutSettings(
        @Json(name = "offline_update_interval") val offlineUpdateInterval: Int? = null,
        @Json(name = "online_update_interval") val onlineUpdateInterval: Int? = null,
        @Json(name = "minimal_saved_time") val minimalSavedTime: Int? = null,
        @Json(name = "saved_time_coefficient") val savedTimeCoefficient: Float? = null,
    ) {

        /**
         * DSL builder for [ScoutSettings] class.
         *
         * @see [ScoutSettings]
         */
        @NavigationDsl
        class Builder() {
            /**
             * All fields start null and only change through their setters. An untouched builder
             * therefore builds a ScoutSettings with every field null.
             */
            private var offlineUpdateInterval: Int? = null
            private var onlineUpdateInterval: Int? = null
            private var minimalSavedTime: Int? = null
            private var savedTimeCoefficient: Float? = null

            /**
             * All four fields are immutable values, so a build() straight after this constructor
             * gives back settings equal to the source.
             */
            internal constructor(scoutSettings: ScoutSettings) : this() {
                offlineUpdateInterval = scoutSettings.offlineUpdateInterval
                onlineUpdateInterval = scoutSettings.onlineUpdateInterval
                minimalSavedTime = scoutSettings.minimalSavedTime
                savedTimeCoefficient = scoutSettings.savedTimeCoefficient
            }

            /**
             * Set [offlineUpdateInterval] to the builder instance.
             *
             * @param value Interval for Scout to update its trust when it is offline in milliseconds.
             */
            fun offlineUpdateInterval(value: Int): Builder {
                offlineUpdateInterval = value
                return this
            }

            /**
             * Set [onlineUpdateInterval] to the builder instance.
             *
             * @param value Interval for Scout to update its trust when it is online in milliseconds.
             */
            fun onlineUpdateInterval(value: Int): Builder {
                onlineUpdateInterval = value
                return this
            }

            /**
             * Set [minimalSavedTime] to the builder instance.
             *
             * @param value Minimum time needed to save travel time when rerouting is suggested in milliseconds.
             */
            fun minimalSavedTime(value: Int): Builder {
                minimalSavedTime = value
                return this
            }

            /**
             * Set [savedTimeCoefficient] to the builder instance.
             *
             * @param value Coefficient for calculating minimum time needed to save travel time.
             */
            fun savedTimeCoefficient(value: Float): Builder {
                savedTimeCoefficient = value
                return this
            }

            fun build(): ScoutSettings = ScoutSettings(
                offlineUpdateInterval = offlineUpdateInterval,
                onlineUpdateInterval = onlineUpdateInterval,
                minimalSavedTime = minimalSavedTime,
                savedTimeCoefficient = savedTimeCoefficient,
            )
        }

    }

    /**
     *  DSL Builder for [Navigation] class.
     *
     *  @see [Navigation]
     */
    @NavigationDsl
    @BrilabexJsonConfigDsl
    class Builder() {
        /**
         * Sub-builders are kept instead of built objects, so each section is only built in
         * build(). A null builder means the section is left out and built as null.
         */
        private var warningSettings: WarningSettings.Builder? = null
        private var evSettings: EvSettings.Builder? = null
        private var scoutSettings: ScoutSettings.Builder? = null

        /**
         * Only sections present in the source get a builder. Absent sections stay null and are
         * built as null again.
         */
        internal constructor(navigation: Navigation) : this() {
            warningSettings = navigation.warningSettings?.let {
                WarningSettings.Builder(it)
            }
            evSettings = navigation.evSettings?.let {
                EvSettings.Builder(it)
            }
            scoutSettings = navigation.scoutSettings?.let {
                ScoutSettings.Builder(it)
            }
        }

        /**
         * Set [ScoutSettings] to a builder instance.
         *
         * @param scoutSettings Builder for [ScoutSettings] object.
         */
        fun scoutSettings(scoutSettings: ScoutSettings.Builder): Builder {
            // Replaces any builder set earlier, together with everything configured in it. The
            // reference is kept, so later changes to the passed builder still reach build().
            this.scoutSettings = scoutSettings
            return this
        }

        /**
         * Returns [ScoutSettings] builder instance for DSL usage.
         */
        fun scoutSettings(): ScoutSettings.Builder =
            scoutSettings ?: ScoutSettings.Builder().also { scoutSettings = it }

        /**
         * Initialize [ScoutSettings] builder for DSL usage.
         *
         * @param scoutSettingsBuild Initializer for [ScoutSettings] builder.
         */
        fun scoutSettings(scoutSettingsBuild: ScoutSettings.Builder.() -> Unit) {
            // Creates the ScoutSettings builder on first use, so even an empty block makes the
            // section non-null. Later blocks edit the same builder and add to earlier settings
            // instead of starting over. Returns Unit, so this form cannot be chained.
            scoutSettings().run(scoutSettingsBuild)
        }

        /**
         * Set [EvSettings] to a builder instance.
         *
         * @param evSettings Builder for [EvSettings] object.
         */
        fun evSettings(evSettings: EvSettings.Builder): Builder {
            // Replaces any earlier EvSettings builder. The reference is kept, so types added to it
            // later still appear in build().
            this.evSettings = evSettings
            return this
        }

        /**
         * Returns [EvSettings] builder instance for DSL usage.
         */
        fun evSettings(): EvSettings.Builder =
            evSettings ?: EvSettings.Builder().also { evSettings = it }

        /**
         * Initialize [EvSettings] builder for DSL usage.
         *
         * @param evSettingsBuild Initializer for [EvSettings] builder.
         */
        fun evSettings(evSettingsBuild: EvSettings.Builder.() -> Unit) {
            // Creates the EvSettings builder if none exists, so an empty block still yields an
            // EvSettings with empty sets. Repeated blocks add to the same sets.
            evSettings().run(evSettingsBuild)
        }

        /**
         * Set [WarningSettings] to a builder instance.
         *
         * @param warningSettings Builder for [WarningSettings] object.
         */
        fun warningSettings(warningSettings: WarningSettings.Builder): Builder {
            // Replaces any earlier WarningSettings builder and its categories. The reference is
            // kept, so later changes to it still appear in build().
            this.warningSettings = warningSettings
            return this
        }

        /**
         * Returns [WarningSettings] builder instance for DSL usage.
         */
        fun warningSettings(): WarningSettings.Builder =
            warningSettings ?: WarningSettings.Builder().also { warningSettings = it }

        /**
         * Initialize [WarningSettings] builder for DSL usage.
         *
         * @param warningSettingsBuild Initializer for [WarningSettings] builder.
         */
        fun warningSettings(warningSettingsBuild: WarningSettings.Builder.() -> Unit) {
            // Creates the WarningSettings builder if none exists, so an empty block still yields a
            // WarningSettings with an empty porCategories list. Repeated blocks add to the same
            // builder.
            warningSettings().run(warningSettingsBuild)
        }

        /**
         * Builds each present section from its builder's current state on every call. A section
         * whose builder was never created or set stays null.
         */
        fun build(): Navigation = Navigation(
            warningSettings = warningSettings?.build(),
            evSettings = evSettings?.build(),
            scoutSettings = scoutSettings?.build()
        )
    }
}
