package com.brilabex.sdk.position.data

import com.brilabex.sdk.map.LogisticInfoSettings
import com.brilabex.sdk.route.RoutingOptions

/**
 * Base profile data holder class for given vehicle type.
 */
data class VehicleProfile (
    /**
     *  real vehicle weight in kilograms [kg]
     */
    val weight: Int = 1500,

    /**
     * Hazardous materials (HAZMAT) classification, see RoutingOptions.HazardousMaterialsClass for all possible values
     */
    @RoutingOptions.HazardousMaterialsClass val hazmat: Int = 0,

    /**
     * Vehicle type definition, see LogisticInfoSettings.VehicleType for all possible values
     */
    @LogisticInfoSettings.VehicleType val type: Int = 1
)
