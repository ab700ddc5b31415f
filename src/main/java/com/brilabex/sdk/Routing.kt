package com.brilabex.sdk

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Routing(
    @Json(name = "route_compute_type") val routeComputeType: RouteComputeType? = null,
    val vehicle: Vehicle? = null,
    val service: Service? = null,
    @Json(name = "fuel_type") val fuelType: FuelType? = null,
    @Json(name = "emissionCategory") val emissionCategory: EmissionCategory? = null,
    @Json(name = "vehicle_max_speed") val vehicleMaxSpeed: Int? = null,
    @Json(name = "recompute_iteration") val recomputeIteration: Int? = null,
    @Json(name = "max_recompute_count") val maxRecomputeCount: Int? = null,
    @Json(name = "recompute_distance") val recomputeDistance: Int? = null,
    @Json(name = "load_restrictions") val loadRestrictions: Int? = null,
    val trailers: Int? = null,
    @Json(name = "trailer_axles") val trailerAxles: Int? = null,
    @Json(name = "vehicle_axles") val vehicleAxles: Int? = null,
    @Json(name = "manufactureYear") val manufactureYear: Int? = null,
    @Json(name = "avoid_parkways") val avoidParkways: Boolean? = null,
    @Json(name = "arrive_in_direction") val arriveInDirection: Boolean? = null,
    @Json(name = "generate_extended_info") val generateExtendedInfo: Boolean? = null,
    @Json(name = "compute_alternatives") val computeAlternatives: Boolean? = null,
    @Json(name = "avoid_toll_roads") val avoidTollRoads: Boolean? = null,
    @Json(name = "avoid_motorways") val avoidMotorways: Boolean? = null,
    @Json(name = "avoid_special_areas") val avoidSpecialAreas: Boolean? = null,
    @Json(name = "avoid_unpaved_roads") val avoidUnpavedRoads: Boolean? = null,
    @Json(name = "avoid_ferries") val avoidFerries: Boolean? = null,
    @Json(name = "speed_profiles") val speedProfiles: Boolean? = null,
    @Json(name = "use_traffic") val useTraffic: Boolean? = null,
    @Json(name = "vehicle_restrictions") val vehicleRestrictions: VehicleRestrictionsSettings? = null,
    @Json(name = "turn_preference_setting") val turnPreferenceSetting: TurnPreferenceSetting? = null
) {

  // The JSON carries the @Json string, not the constant name. Constants can be renamed freely, but
  // changing a @Json string changes the value sent. Moshi's enum adapter rejects strings it does
  // not list when reading.
  public enum class RouteComputeType {
    @Json(name = "Shortest") SHORTEST,
    @Json(name = "Fastest") FASTEST,
    @Json(name = "Economic") ECONOMIC
  }
  
  // Each constant maps to the exact PascalCase string in its @Json annotation. Keep those strings
  // unchanged when adding or renaming vehicles.
  public enum class Vehicle {
    @Json(name = "Car") CAR,
    @Json(name = "PublicBus") PUBLIC_BUS,
    @Json(name = "Taxi") TAXI,
    @Json(name = "HighOccupancyVehicle") HIGH_OCCUPANCY_VEHICLE,
    @Json(name = "Pedestrian") PEDESTRIAN,
    @Json(name = "TransportTruck") TRANSPORT_TRUCK,
    @Json(name = "DeliveryTruck") DELIVERY_TRUCK,
    @Json(name = "EmergencyVehicle") EMERGENCY_VEHICLE,
    @Json(name = "Camper") CAMPER,
    @Json(name = "GarbageTruck") GARBAGE_TRUCK,
    @Json(name = "Bicycle") BICYCLE
  }

  public enum class Service {
    @Json(name = "Offline") OFFLINE,
    @Json(name = "Online") ONLINE,
    @Json(name = "Automatic") AUTOMATIC
  }

  public enum class FuelType {
    @Json(name = "Petrol") PETROL,
    @Json(name = "PetrolPremium") PETROL_PREMIUM,
    @Json(name = "Diesel") DIESEL,
    @Json(name = "LPG") LPG,
    @Json(name = "Ethanol") ETHANOL,
    @Json(name = "Methane") METHANE
  }

  public enum class EmissionCategory {
    @Json(name = "Euro1") EURO1,
    @Json(name = "Euro2") EURO2,
    @Json(name = "Euro3") EURO3,
    @Json(name = "Euro4") EURO4,
    @Json(name = "Euro5") EURO5
  }

  /**
   *
   * @property totalWeight restricts a vehicle by its total weight. Value unit is g.
   * @property axleWeight restricts a vehicle by the maximal weight of any axle. If the vehicle has two axles twice as close as 1 meter, then it is treated as one tandem axle. If the vehicle has three axles twice as close as 1 meter, then it is treated as one tridem axle. If an axle group contains either more than three axles forming a series of axles where each axle is twice as close as 1 meter to the previous axle, or contains exactly three axles where at least one axle is more than 1 meter from the other axles, then it is treated as a so called 'other_axle'. Freestanding axles are treated as a single axle. Value unit is g.
   * @property tandemWeight restricts a vehicle by the combined maximal weight of all axle twins that can be found on the vehicle. An axle is assumed to be twin if is at least 1 meter close to its predecessor axle. Value unit is g.
   * @property tridemWeight the restriction applies to the total weight of three axles that are at most 1 meter from their nearest neighbor on either side. Value unit is g.
   * @property otherWeight ignored, as described in axle_weight. Value unit is g.
   * @property unladenWeight sets the minimum allowed weight for the object. Value unit is g.
   * @property totalLength measurement of the length of the vehicle, including any trailers or other specialized transport equipment. Value unit is cm.
   * @property axleLength measurement of the length of any individual axle. For vehicles combinations with more than one axle (for example tractor+trailer combination), the measurement includes the distance from the front of the vehicle to the middle of the first axle/group of axles, plus the distance from the middle of the last axle/group of axles to the end of the vehicle. Value unit is cm.
   * @property trailerLength the distance between the last axle on a traction vehicle and the first axle on a trailer. Value unit is cm.
   * @property tractorLength the distance between the front of a traction vehicle and the first axle. Value unit is cm.
   * @property kingpinLastAxle the distance between the last axle on a truck, or for a trailer with two axles separated at least 1m, the last axle to the end of the trailer. Value unit is cm.
   * @property kingpinLastTandem the distance between the last axle on a truck, or for a trailer with two axles separated at most 1m, the middle of the last of two axles to the end of the trailer. Value unit is cm.
   * @property kingpinEndTrailer the distance between the rear of the trailer and the kingpin of the traction vehicle. Value unit is cm.
   * @property otherLength the distance between the last axle on a truck, or for a trailer with two axles separated at most 1m, the middle of the first of two axles to the end of the trailer. Value unit is cm.
   * @property width vehicle width. Value unit is cm.
   * @property Height vehicle height. Value unit is cm.
   * @property totalCombinationWeight restricts a vehicle combination by its total weight. Value unit is g.
   */
  @Suppress("ConstructorParameterNaming")
  public data class VehicleRestrictionsSettings(
    val totalWeight: Int,
    val axleWeight: Int,
    val tandemWeight: Int,
    val tridemWeight: Int,
    val otherWeight: Int,
    val unladenWeight: Int,
    val totalLength: Int,
    val axleLength: Int,
    val trailerLength: Int,
    val tractorLength: Int,
    val kingpinLastAxle: Int,
    val kingpinLastTandem: Int,
    val kingpinEndTrailer: Int,
    val otherLength: Int,
    val width: Int,
    val Height: Int,
    val totalCombinationWeight: Int
  )

  // Both properties are non-null and have no defaults. The generated adapter therefore rejects
  // JSON that lacks either turn_preference or turn_penalty instead of filling in a value.
  @JsonClass(generateAdapter = true)
  public data class TurnPreferenceSetting(
    @Json(name = "turn_preference") val turnPreference: TurnPreference,
    @Json(name = "turn_penalty") val turnPenalty: Int
  ) {
    public enum class TurnPreference {
      @Json(name = "CrossoverLineTurn") CROSSOVER_LINE_TURN,
      @Json(name = "AdjacentRoadTurn") ADJACENT_ROAD_TURN,
      @Json(name = "NoPreference") NO_PREFERENCE
    }
  }

  // Mutable and not synchronised. build() returns a new immutable Routing each time, so one
  // builder can produce several configurations in sequence.
  @BrilabexJsonConfigDsl
  public class Builder {
    private var routeComputeType: RouteComputeType? = null
    private var vehicle: Vehicle? = null
    private var service: Service? = null
    private var fuelType: FuelType? = null
    private var emissionCategory: EmissionCategory? = null
    private var vehicleMaxSpeed: Int? = null
    private var recomputeIteration: Int? = null
    private var maxRecomputeCount: Int? = null
    private var recomputeDistance: Int? = null
    private var loadRestrictions: Int? = null
    private var trailers: Int? = null
    private var trailerAxles: Int? = null
    private var vehicleAxles: Int? = null
    private var manufactureYear: Int? = null
    private var avoidParkways: Boolean? = null
    private var arriveInDirection: Boolean? = null
    private var generateExtendedInfo: Boolean? = null
    private var computeAlternatives: Boolean? = null
    private var avoidTollRoads: Boolean? = null
    private var avoidMotorways: Boolean? = null
    private var avoidSpecialAreas: Boolean? = null
    private var avoidUnpavedRoads: Boolean? = null
    private var avoidFerries: Boolean? = null
    private var speedProfiles: Boolean? = null
    private var useTraffic: Boolean? = null
    private var vehicleRestrictions: VehicleRestrictionsSettings? = null
    private var turnPreferenceSetting: TurnPreferenceSetting? = null

    public constructor()
    /**
     * Copies every field of an existing Routing, nulls included, so a caller can change a few
     * options and keep the rest. A field added to Routing must also get a private var, a line
     * here, a setter and a place in build(), or it will be dropped when a Routing is rebuilt.
     */
    public constructor(routing: Routing) {
      this.routeComputeType = routing.routeComputeType
      this.vehicle = routing.vehicle
      this.service = routing.service
      this.fuelType = routing.fuelType
      this.emissionCategory = routing.emissionCategory
      this.vehicleMaxSpeed = routing.vehicleMaxSpeed
      this.recomputeIteration = routing.recomputeIteration
      this.maxRecomputeCount = routing.maxRecomputeCount
      this.recomputeDistance = routing.recomputeDistance
      this.loadRestrictions = routing.loadRestrictions
      this.trailers = routing.trailers
      this.trailerAxles = routing.trailerAxles
      this.vehicleAxles = routing.vehicleAxles
      this.manufactureYear = routing.manufactureYear
      this.avoidParkways = routing.avoidParkways
      this.arriveInDirection = routing.arriveInDirection
      this.generateExtendedInfo = routing.generateExtendedInfo
      this.computeAlternatives = routing.computeAlternatives
      this.avoidTollRoads = routing.avoidTollRoads
      this.avoidMotorways = routing.avoidMotorways
      this.avoidSpecialAreas = routing.avoidSpecialAreas
      this.avoidUnpavedRoads = routing.avoidUnpavedRoads
      this.avoidFerries = routing.avoidFerries
      this.speedProfiles = routing.speedProfiles
      this.useTraffic = routing.useTraffic
      this.vehicleRestrictions = routing.vehicleRestrictions
      this.turnPreferenceSetting = routing.turnPreferenceSetting
    }

    /**
     * Setters take non-null values only. A field can be set or overwritten but never cleared back
     * to null through them. To leave a key out, start from Builder() or from a Routing where that
     * field is null.
     */
    public fun routeComputeType(routeComputeType: RouteComputeType): Builder = apply { this.routeComputeType = routeComputeType }
    public fun vehicle(vehicle: Vehicle): Builder = apply { this.vehicle = vehicle }
    public fun service(service: Service): Builder = apply { this.service = service }
    public fun fuelType(fuelType: FuelType): Builder = apply { this.fuelType = fuelType }
    public fun emissionCategory(emissionCategory: EmissionCategory): Builder = apply { this.emissionCategory = emissionCategory }
    public fun vehicleMaxSpeed(vehicleMaxSpeed: Int): Builder = apply { this.vehicleMaxSpeed = vehicleMaxSpeed }
    public fun recomputeIteration(recomputeIteration: Int): Builder = apply { this.recomputeIteration = recomputeIteration }
    public fun maxRecomputeCount(maxRecomputeCount: Int): Builder = apply { this.maxRecomputeCount = maxRecomputeCount }
    public fun recomputeDistance(recomputeDistance: Int): Builder = apply { this.recomputeDistance = recomputeDistance }
    public fun loadRestrictions(loadRestrictions: Int): Builder = apply { this.loadRestrictions = loadRestrictions }
    public fun trailers(trailers: Int): Builder = apply { this.trailers = trailers }
    public fun trailerAxles(trailerAxles: Int): Builder = apply { this.trailerAxles = trailerAxles }
    public fun vehicleAxles(vehicleAxles: Int): Builder = apply { this.vehicleAxles = vehicleAxles }
    public fun manufactureYear(manufactureYear: Int): Builder = apply { this.manufactureYear = manufactureYear }
    public fun avoidParkways(avoidParkways: Boolean): Builder = apply { this.avoidParkways = avoidParkways }
    public fun arriveInDirection(arriveInDirection: Boolean): Builder = apply { this.arriveInDirection = arriveInDirection }
    public fun generateExtendedInfo(generateExtendedInfo: Boolean): Builder = apply { this.generateExtendedInfo = generateExtendedInfo }
    public fun computeAlternatives(computeAlternatives: Boolean): Builder = apply { this.computeAlternatives = computeAlternatives }
    public fun avoidTollRoads(avoidTollRoads: Boolean): Builder = apply { this.avoidTollRoads = avoidTollRoads }
    public fun avoidMotorways(avoidMotorways: Boolean): Builder = apply { this.avoidMotorways = avoidMotorways }
    public fun avoidSpecialAreas(avoidSpecialAreas: Boolean): Builder = apply { this.avoidSpecialAreas = avoidSpecialAreas }
    public fun avoidUnpavedRoads(avoidUnpavedRoads: Boolean): Builder = apply { this.avoidUnpavedRoads = avoidUnpavedRoads }
    public fun avoidFerries(avoidFerries: Boolean): Builder = apply { this.avoidFerries = avoidFerries }
    public fun speedProfiles(speedProfiles: Boolean): Builder = apply { this.speedProfiles = speedProfiles }
    public fun useTraffic(useTraffic: Boolean): Builder = apply { this.useTraffic = useTraffic }
    /**
     * All seventeen values are required and are passed by position into
     * VehicleRestrictionsSettings. Since every one is an Int, a swapped pair compiles unnoticed.
     * The lowercase height here fills the capitalised Height property. Weights are in grams and
     * lengths in centimetres, so a 40 t limit is 40,000,000 and a 4 m height is 400. Int tops out
     * at 2,147,483,647 g (about 2,147 t). Nothing here checks ranges or signs.
     */
    public fun vehicleRestrictions(totalWeight: Int, axleWeight: Int, tandemWeight: Int, tridemWeight: Int, otherWeight: Int, unladenWeight: Int, totalLength: Int, axleLength: Int, trailerLength: Int, tractorLength: Int, kingpinLastAxle: Int, kingpinLastTandem: Int, kingpinEndTrailer: Int, otherLength: Int, width: Int, height: Int, totalCombinationWeight: Int): Builder = apply { 
      this.vehicleRestrictions = VehicleRestrictionsSettings(totalWeight, axleWeight, tandemWeight, tridemWeight, otherWeight, unladenWeight, totalLength, axleLength, trailerLength, tractorLength, kingpinLastAxle, kingpinLastTandem, kingpinEndTrailer, otherLength, width, height, totalCombinationWeight)
    }
    /**
     * turnPenalty is stored as given, with no range check.
     */
    public fun turnPreferenceSetting(turnPreference: TurnPreferenceSetting.TurnPreference, turnPenalty: Int): Builder = apply { 
      this.turnPreferenceSetting = TurnPreferenceSetting(turnPreference, turnPenalty)
    }

    /**
     * Arguments are passed by position and must follow the Routing constructor order exactly. Many
     * neighbours share a type (runs of Int? and Boolean?), so swapping two of them still compiles
     * but silently sends each value under the other's JSON key.
     */
    public fun build(): Routing = Routing(routeComputeType, vehicle, service, fuelType, emissionCategory, vehicleMaxSpeed, recomputeIteration, maxRecomputeCount, recomputeDistance, loadRestrictions, trailers, trailerAxles, vehicleAxles, manufactureYear, avoidParkways, arriveInDirection, generateExtendedInfo, computeAlternatives, avoidTollRoads, avoidMotorways, avoidSpecialAreas, avoidUnpavedRoads, avoidFerries, speedProfiles, useTraffic, vehicleRestrictions, turnPreferenceSetting)
  }
}
