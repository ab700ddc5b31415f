/*
 * Lists the string identifiers for incident kinds as compile-time constants, the values the String
 * type field of IncidentLink refers to. Since that field is a plain String rather than an enum,
 * any other text still compiles and parcels, so code reading it has to compare against these
 * constants and handle unmatched values itself. Each value is SY followed by the constant's name,
 * with one casing exception.
 */
package com.brilabex.sdk.navigation.incidents

class IncidentType {
    /**
     * Naming the companion Id lets Kotlin callers write IncidentType.Traffic or
     * IncidentType.Id.Traffic; const members are inlined at each use site, so changing a value
     * needs callers recompiled.
     */
    companion object Id {
        const val ZollOrBoarder = "SYZollOrBoarder"
        const val DistanceCheck = "SYDistanceCheck"
        const val WeightCheck = "SYWeightCheck"
        const val WeightCheckMobile = "SYWeightCheckMobile"
        const val WeightCheckFixed = "SYWeightCheckFixed"
        const val InfoCamera = "SYInfoCamera"
        const val RadarFake = "SYRadarFake"
        const val RadarMobileSpeed = "SYRadarMobileSpeed"
        const val RadarMobileAverageSpeed = "SYRadarMobileAverageSpeed"
        const val RadarMobileRedLight = "SYRadarMobileRedLight"
        const val RadarSemiMobileSpeed = "SYRadarSemiMobileSpeed"
        const val RadarStaticSpeed = "SYRadarStaticSpeed"
        const val RadarStaticAverageSpeed = "SYRadarStaticAverageSpeed"
        const val RadarStaticAverageSpeedMiddle = "SYRadarStaticAverageSpeedMiddle"
        const val RadarStaticAverageSpeedEnd = "SYRadarStaticAverageSpeedEnd"
        const val RadarStaticRedLightSpeed = "SYRadarStaticRedLightSpeed"
        const val RadarStaticRedLight = "SYRadarStaticRedLight"
        /**
         * General kinds share a prefix with their subkinds, for example SYTraffic and
         * SYTrafficHeavy, so an equality check matches only the exact kind while a startsWith
         * check on SYTraffic also matches every subkind.
         */
        const val Traffic = "SYTraffic"
        const val TrafficModerate = "SYTrafficModerate"
        const val TrafficHeavy = "SYTrafficHeavy"
        const val TrafficStandstill = "SYTrafficStandstill"
        const val Closure = "SYClosure"
        const val Weather = "SYWeather"
        const val WeatherFlood = "SYWeatherFlood"
        const val WeatherSnow = "SYWeatherSnow"
        const val WeatherHail = "SYWeatherHail"
        const val WeatherHeavyFog = "SYWeatherHeavyFog"
        const val WeatherIce = "SYWeatherIce"
        const val DangerousPlacePothole = "SYDangerousPlacePothole"
        const val DangerousPlaceBrokenTrafficLight = "SYDangerousPlaceBrokenTrafficLight"
        const val DangerousPlaceRoadConstruction = "SYDangerousPlaceRoadConstruction"
        const val DangerousPlaceVehicleStopped = "SYDangerousPlaceVehicleStopped"
        const val DangerousPlaceRailWay = "SYDangerousPlaceRailWay"
        const val DangerousPlaceObjectOnRoad = "SYDangerousPlaceObjectOnRoad"
        const val DangerousPlaceAnimalAccident = "SYDangerousPlaceAnimalAccident"
        const val DangerousPlace = "SYDangerousPlace"
        const val DangerousPlaceCrossWind = "SYDangerousPlaceCrossWind"
        /**
         * The constant is spelled Schoolzone but its value is SYSchoolZone with a capital Z, so
         * use the constant instead of building the string from the name.
         */
        const val Schoolzone = "SYSchoolZone"
        const val Police = "SYPolice"
        const val PolicePatrol = "SYPolicePatrol"
        const val PoliceTripod = "SYPoliceTripod"
        const val Theft = "SYTheft"
        const val TheftGoods = "SYTheftGoods"
        const val TheftFuel = "SYTheftFuel"
        const val TheftOther = "SYTheftOther"
        const val Crash = "SYCrash"
        const val CrashMajor = "SYCrashMajor"
        const val CrashMinor = "SYCrashMinor"
        const val Help = "SYHelp"
        const val HelpPuncture = "SYHelpPuncture"
        const val HelpPressure = "SYHelpPressure"
        const val HelpHealthIssue = "SYHelpHealthIssue"
        const val HelpOther = "SYHelpOther"
        const val Unspecified = "SYUnspecified"
        const val OtherInspection = "SYOtherInspection"
        const val TransportInspection = "SYTransportInspection"
        const val Unknown = "SYUnknown"
    }
}
