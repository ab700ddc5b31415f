package com.brilabex.sdk.map;

import android.util.SparseIntArray;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.brilabex.sdk.route.RoutingOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds truck-related display settings: a vehicle type, a tunnel type, a map of restriction
 * images, and numeric attributes keyed by LogisticAttribute values. Nothing is validated here;
 * every setter stores the int it is given unchanged.
 */
public class LogisticInfoSettings {

    /**
     * Holds one int per LogisticAttribute key. A key is present only after its setter has run. An
     * unset key reads back as 0, so a getter cannot tell "never set" from "set to 0".
     */
    private final SparseIntArray mLogisticAttributes = new SparseIntArray();
    /**
     * Holds at most one image per config; setting an image for a config already present replaces
     * the earlier one.
     */
    private final Map<RestrictionImage.Config, RestrictionImage> mLogisticImages = new HashMap<>();

    /**
     * Truck unless setVehicleType is called, so a new instance already uses truck-related
     * restrictions.
     */
    @VehicleType
    private int mVehicleType = VehicleType.Truck;
    /**
     * Starts at 5 until setTunnelType is called; the value is kept as given.
     */
    @RoutingOptions.ADRTunnelType
    private int mTunnelType = 5;

    /**
     * Get logistic vehicle type.
     *
     * @return Logistic vehicle type.
     */
    @VehicleType
    public int getVehicleType() {
        return mVehicleType;
    }

    /**
     * Set logistic vehicle type.
     *
     * @param vehicleType Logistic vehicle type which is used to display related road restrictions.
     */
    public void setVehicleType(@VehicleType int vehicleType) {
        // The annotation is checked only by lint at build time; at runtime any int is accepted and
        // stored.
        this.mVehicleType = vehicleType;
    }

    /**
     * Set logistic restriction image for given style.
     *
     * @param config Map style for which is images set.
     * @param image Logistic restriction image data.
     */
    @Deprecated
    public void setLogisticRestrictionImage(@NonNull RestrictionImage.Config config, @NonNull RestrictionImage image) {
        // Deprecated, but still writes into the map that getLogisticImages returns; a second call
        // with an equal config replaces the first image.
        mLogisticImages.put(config, image);
    }

    /**
     * Get current logistic tunnel type.
     *
     * @return Logistic tunnel type.
     */
    @RoutingOptions.ADRTunnelType
    public int getTunnelType() {
        return mTunnelType;
    }

    /**
     * Set logistic tunnel type.
     *
     * @param tunnelType Logistic tunnel type which is used to display related tunnel restrictions.
     */
    public void setTunnelType(@RoutingOptions.ADRTunnelType int tunnelType) {
        this.mTunnelType = tunnelType;
    }

    /**
     * Set vehicle gross weight in kg.
     *
     * @param weightInKgs Vehicle weight in kilograms.
     */
    public void setVehicleWeight(int weightInKgs) {
        // Weights are whole kilograms; for example, 40 t gross is passed as 40000.
        setAttribute(LogisticAttribute.GrossVehicleWeight, weightInKgs);
    }

    /**
     * Get vehicle gross weight in kg.
     *
     * @return VehicleWeight in kg.
     */
    public int getVehicleWeight() {
        return getAttribute(LogisticAttribute.GrossVehicleWeight);
    }

    /**
     * Set vehicle weight per axle in kg.
     *
     * @param weightInKgPerAxle Vehicle weight per axle in kilograms.
     */
    public void setAxleWeight(int weightInKgPerAxle) {
        // Per-axle weight in kg; for example, 11.5 t per axle is 11500.
        setAttribute(LogisticAttribute.WeightPerAxle, weightInKgPerAxle);
    }

    /**
     * Get vehicle weight per axle in kg.
     *
     * @return Vehicle weight per axle in kg.
     */
    public int getAxleWeight() {
        return getAttribute(LogisticAttribute.WeightPerAxle);
    }

    /**
     * Set vehicle weight for tandem in kg.
     *
     * @param weightInKgPerTandem Weight per tandem in kilograms.
     */
    public void setTandemWeight(int weightInKgPerTandem){
        // Tandem, tridem and per-axle weights use separate keys; setting one leaves the others
        // untouched.
        setAttribute(LogisticAttribute.TandemWeight, weightInKgPerTandem);
    }

    /**
     * Get vehicle weight for tandem in kg.
     *
     * @return Get vehicle weight per tandem in kg.
     */
    public int getTandemWeight(){
        return getAttribute(LogisticAttribute.TandemWeight);
    }

    /**
     * Set vehicle weight for tridem in kg.
     *
     * @param weightInKgPerTridem Weight per tridem in kilograms.
     */
    public void setTridemWeight(int weightInKgPerTridem){
        setAttribute(LogisticAttribute.TridemWeight, weightInKgPerTridem);
    }

    /**
     * Get vehicle weight for tridem in kg.
     *
     * @return Get vehicle weight per tridem in kg.
     */
    public int getTridemWeight(){
        return getAttribute(LogisticAttribute.TridemWeight);
    }

    /**
     * Set unloaded vehicle weight in kg.
     *
     * @param unloadedWeightInKgs Unloaded vehicle weight in kilograms.
     */
    public void setUnloadedVehicleWeight(int unloadedWeightInKgs) {
        setAttribute(LogisticAttribute.UnloadedVehicleWeight, unloadedWeightInKgs);
    }

    /**
     * Get unloaded vehicle weight in kg.
     *
     * @return Unloaded vehicle weight in kg.
     */
    public int getUnloadedVehicleWeight() {
        return getAttribute(LogisticAttribute.UnloadedVehicleWeight);
    }

    /**
     * Set vehicle total length in centimeters.
     *
     * @param totalLengthInCms Vehicle total length in centimeters.
     */
    public void setTotalVehicleLength(int totalLengthInCms) {
        // Lengths are whole centimetres; for example, a 16.5 m vehicle is 1650.
        setAttribute(LogisticAttribute.TotalVehicleLength, totalLengthInCms);
    }

    /**
     * Get vehicle total length in cm.
     *
     * @return Total vehicle length in cm.
     */
    public int getTotalVehicleLength() {
        return getAttribute(LogisticAttribute.TotalVehicleLength);
    }

    /**
     * Set distance from kingpin in centimeters.
     *
     * @param extremeAxleLengthInCms Distance from kingpin in centimeters.
     */
    public void setExtremeAxleLength(int extremeAxleLengthInCms) {
        // Stored under ExtremeAxleLength; the value is the kingpin distance in cm.
        setAttribute(LogisticAttribute.ExtremeAxleLength, extremeAxleLengthInCms);
    }

    /**
     * Get distance from kingpin in cm.
     *
     * @return Distance from kingpin in cm.
     */
    public int getExtremeAxleLength() {
        return getAttribute(LogisticAttribute.ExtremeAxleLength);
    }

    /**
     * Set length of a trailer in centimeters.
     *
     * @param trailerLengthInCms Trailer length in centimeters.
     */
    public void setTrailerLength(int trailerLengthInCms) {
        setAttribute(LogisticAttribute.TrailerLength, trailerLengthInCms);
    }

    /**
     * Get length of a trailer in cm.
     *
     * @return Length of a trailer in cm.
     */
    public int getTrailerLength() {
        return getAttribute(LogisticAttribute.TrailerLength);
    }

    /**
     * Set length of a tractor in centimeters.
     *
     * @param tractorLengthInCms Tractor length in centimeters.
     */
    public void setTractorLength(int tractorLengthInCms) {
        setAttribute(LogisticAttribute.TractorLength, tractorLengthInCms);
    }

    /**
     * Get length of a tractor in cm.
     *
     * @return Length of a tractor in cm.
     */
    public int getTractorLength() {
        return getAttribute(LogisticAttribute.TractorLength);
    }

    /**
     * Set distance from kingpin to the last axle in centimeters.
     *
     * @param kingpinToLastAxleInCms Distance from kingpin in centimeters.
     */
    public void setKingpinToLastAxle(int kingpinToLastAxleInCms) {
        setAttribute(LogisticAttribute.KingpinToLastAxle, kingpinToLastAxleInCms);
    }

    /**
     * Get distance from kingpin to the last axle in cm.
     *
     * @return Distance from kingpin to the last axle in cm.
     */
    public int getKingpinToLastAxle() {
        return getAttribute(LogisticAttribute.KingpinToLastAxle);
    }

    /**
     * Set distance from kingpin to the middle of nearest tandem in centimeters.
     *
     * @param kingpinToMiddleInCms Distance from kingpin in centimeters.
     */
    public void setKingpinToMiddle(int kingpinToMiddleInCms) {
        setAttribute(LogisticAttribute.KingpinToMiddle, kingpinToMiddleInCms);
    }

    /**
     * Get distance from kingpin to the middle of nearest tandem in centimeters.
     *
     * @return Distance from kingpin to the middle of nearest tandem in cm.
     */
    public int getKingpinToMiddle() {
        return getAttribute(LogisticAttribute.KingpinToMiddle);
    }

    /**
     * Set distance from kingpin to semi-trailer axle in centimeters.
     *
     * @param kingpinToEndInCms Distance from kingpin in centimeters.
     */
    public void setKingpinToEnd(int kingpinToEndInCms) {
        setAttribute(LogisticAttribute.KingpinToEnd, kingpinToEndInCms);
    }

    /**
     * Get distance from kingpin to semi-trailer axle in cm.
     *
     * @return Distance from kingpin to semi-trailer axle in cm.
     */
    public int getKingpinToEnd() {
        return getAttribute(LogisticAttribute.KingpinToEnd);
    }

    /**
     * Set vehicle width in cm.
     *
     * @param vehicleWidthInCms Vehicle width in cm.
     */
    public void setVehicleWidth(int vehicleWidthInCms) {
        // Width in cm; for example, 2.55 m is 255.
        setAttribute(LogisticAttribute.VehicleWidth, vehicleWidthInCms);
    }

    /**
     * Get vehicle width in cm.
     *
     * @return Vehicle width in cm.
     */
    public int getVehicleWidth() {
        return getAttribute(LogisticAttribute.VehicleWidth);
    }

    /**
     * Set maximum height limit in cm.
     *
     * @param maxHeightInCms Maximum height in cm.
     */
    public void setMaximumHeight(int maxHeightInCms) {
        // Height in cm; for example, 4 m is 400.
        setAttribute(LogisticAttribute.MaximumHeight, maxHeightInCms);
    }

    /**
     * Get maximum height limit in cm.
     *
     * @return Maximum height in cm.
     */
    public int getMaximumHeight() {
        return getAttribute(LogisticAttribute.MaximumHeight);
    }

    /**
     * Set hazardous material types.
     *
     * @param classes Set of dangerous goods type as bit set of {@link RoutingOptions.HazardousMaterialsClass#Class1DeadlyGoods}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class2CompressedGas}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class3FlammableLiquids}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class4FlammableSolids}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class5OxidisingAndOrganicPeroxide}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class6ToxicAndInfectiousSubstances}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class7RadioactiveGoods}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class8CorrosiveSubstances}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class9MiscellaneousDangerousGoods}
     *                see RoutingOptions document
     */
    public void setHazmatTypes(@RoutingOptions.HazardousMaterialsClass int classes) {
        // The bit set is formed by OR-ing RoutingOptions.HazardousMaterialsClass constants. A
        // value of 0 means no class, and 0 is also what is read back when nothing was set.
        setAttribute(LogisticAttribute.Hazmat, classes);
    }

    /**
     * Get hazardous material types.
     *
     * @return Bit set of dangerous goods type. 1st bit is {@link RoutingOptions.HazardousMaterialsClass#Class1DeadlyGoods},
     * 2nd bit is {@link RoutingOptions.HazardousMaterialsClass#Class2CompressedGas},
     * 3rd bit is {@link RoutingOptions.HazardousMaterialsClass#Class3FlammableLiquids},
     * 4th bit is {@link RoutingOptions.HazardousMaterialsClass#Class4FlammableSolids},
     * 5th bit is {@link RoutingOptions.HazardousMaterialsClass#Class5OxidisingAndOrganicPeroxide},
     * 6th bit is {@link RoutingOptions.HazardousMaterialsClass#Class6ToxicAndInfectiousSubstances},
     * 7th bit is {@link RoutingOptions.HazardousMaterialsClass#Class7RadioactiveGoods},
     * 8th bit is {@link RoutingOptions.HazardousMaterialsClass#Class8CorrosiveSubstances} and
     * 9th bit is {@link RoutingOptions.HazardousMaterialsClass#Class9MiscellaneousDangerousGoods}.
     */
    @RoutingOptions.HazardousMaterialsClass
    public int getHazmatTypes() {
        return getAttribute(LogisticAttribute.Hazmat);
    }

    /**
     * Set toll cost in cent (USD) per 1 km.
     *
     * @param tollCostCentsPerKm Toll cost is in cents per kilometer.
     */
    public void setTollCost(int tollCostCentsPerKm) {
        // Cents per km as an int; for example, 0.25 USD per km is 25.
        setAttribute(LogisticAttribute.TollCost, tollCostCentsPerKm);
    }

    /**
     * Get toll cost in cent (USD) per 1 km.
     *
     * @return Toll cost in cent per km.
     */
    public int getTollCost() {
        return getAttribute(LogisticAttribute.TollCost);
    }

    /**
     * Set speed restriction in cm/h.
     *
     * @param speedInCmPerHour Speed restriction in cm/h.
     */
    public void setSpeedRestriction(int speedInCmPerHour) {
        // Speed is in cm/h, so values are large: 80 km/h is 80 × 100000 = 8000000. An int holds up
        // to 2147483647, about 21474 km/h, so road speeds fit without overflow.
        setAttribute(LogisticAttribute.SpeedRestriction, speedInCmPerHour);
    }

    /**
     * Get speed restriction in cm/h.
     *
     * @return Speed restriction in cm/h.
     */
    public int getSpeedRestriction() {
        return getAttribute(LogisticAttribute.SpeedRestriction);
    }

    /**
     * Set boolean value, if <code>true</code>, avoid low emission zones.
     *
     * @param avoid True - avoid low emission zones, false otherwise.
     */
    public void setLowEmissionZone(int avoid) {
        // Takes an int like every other attribute; the getter returns 0 when this was never set.
        setAttribute(LogisticAttribute.LowEmissionZone, avoid);
    }

    /**
     * Get boolean value, if <code>true</code>, avoid low emission zones.
     *
     * @return True - avoid low emission zones, false otherwise.
     */
    public int getLowEmissionZone() {
        return getAttribute(LogisticAttribute.LowEmissionZone);
    }

    /**
     * Set preferred route option value.
     *
     * @param option Preferred route value, see RoutingOptions.
     */
    public void setPreferredRoute(int option) {
        // Writes the same key as setPreferedRoute, so whichever of the two is called last decides
        // the value.
        setAttribute(LogisticAttribute.PreferedRoute, option);
    }

    /**
     * Set preferred route option value.
     *
     * @param option Preferred route value, see RoutingOptions.
     */
    @Deprecated
    public void setPreferedRoute(int option) {
        // Shares the PreferedRoute key with setPreferredRoute.
        setAttribute(LogisticAttribute.PreferedRoute, option);
    }

    /**
     * Get preferred route option value.
     *
     * @return Preferred route value, see RoutingOptions.
     */
    public int getPreferredRoute() {
        return getAttribute(LogisticAttribute.PreferedRoute);
    }

    /**
     * Get preferred route option value.
     *
     * @return Preferred route value, see RoutingOptions.
     */
    @Deprecated
    public int getPreferedRoutet() {
        // Reads the same key as getPreferredRoute and always returns the same value.
        return getAttribute(LogisticAttribute.PreferedRoute);
    }

    /**
     * Set direction in time.
     *
     * @param seconds Direction in time [seconds].
     */
    public void setDirectionInTime(int seconds) {
        // Whole seconds; for example, 1.5 h is 5400.
        setAttribute(LogisticAttribute.DirectionInTime, seconds);
    }

    /**
     * Get direction in time [seconds].
     *
     * @return Direction in time [seconds].
     */
    public int getDirectionInTime() {
        return getAttribute(LogisticAttribute.DirectionInTime);
    }

    /**
     * Set no through traffic value.
     *
     * @param option No through traffic attribute value; 0 ~ no constraint on routing, 1 ~ Allow
     *               routing on no through traffic roads only as start/end/waypoint and 2 ~ Allow routing
     *               on no through traffic roads only as start/end/waypoint, and only for official
     *               delivery addresses of company/personal.
     */
    public void setNoThroughTraffic(int option) {
        // The documented values are 0, 1 and 2; any other int is stored unchanged. When never set,
        // the getter returns 0, which is the documented "no constraint" value.
        setAttribute(LogisticAttribute.NoThroughTraffic, option);
    }

    /**
     * Get no through traffic value.
     *
     * @return No through traffic attribute value; 0 ~ no constraint on routing, 1 ~ Allow
     * routing on no through traffic roads only as start/end/waypoint and 2 ~ Allow routing
     * on no through traffic roads only as start/end/waypoint, and only for official
     * delivery addresses of company/personal.
     */
    public int getNoThroughTraffic() {
        return getAttribute(LogisticAttribute.NoThroughTraffic);
    }

    /**
     * Set special speed restriction in cm/h.
     *
     * @param speedInCmPerHour Special speed restriction in cm/h.
     */
    public void setSpecialSpeedRestriction(int speedInCmPerHour) {
        // Uses a separate key from SpeedRestriction. Both are in cm/h, so 60 km/h is 6000000.
        setAttribute(LogisticAttribute.SpecialSpeedRestriction, speedInCmPerHour);
    }

    /**
     * Get special speed restriction in cm/h.
     *
     * @return Special speed restriction in cm/h.
     */
    public int getSpecialSpeedRestriction() {
        return getAttribute(LogisticAttribute.SpecialSpeedRestriction);
    }

    /**
     * Set hazardous material types.
     *
     * @param classes Set of dangerous goods type as bit set of {@link RoutingOptions.HazardousMaterialsClass#Class1DeadlyGoods}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class2CompressedGas}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class3FlammableLiquids}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class4FlammableSolids}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class5OxidisingAndOrganicPeroxide}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class6ToxicAndInfectiousSubstances}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class7RadioactiveGoods}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class8CorrosiveSubstances}
     *                {@link RoutingOptions.HazardousMaterialsClass#Class9MiscellaneousDangerousGoods}
     *                see RoutingOptions document
     */
    public void setHazmatItTimeTypes(@RoutingOptions.HazardousMaterialsClass int classes) {
        // Uses its own key, HazmatItTime, so it does not change the bits set through
        // setHazmatTypes.
        setAttribute(LogisticAttribute.HazmatItTime, classes);
    }

    /**
     * Get hazardous material types.
     *
     * @return Bit set of dangerous goods type. 1st bit is {@link RoutingOptions.HazardousMaterialsClass#Class1DeadlyGoods},
     * 2nd bit is {@link RoutingOptions.HazardousMaterialsClass#Class2CompressedGas},
     * 3rd bit is {@link RoutingOptions.HazardousMaterialsClass#Class3FlammableLiquids},
     * 4th bit is {@link RoutingOptions.HazardousMaterialsClass#Class4FlammableSolids},
     * 5th bit is {@link RoutingOptions.HazardousMaterialsClass#Class5OxidisingAndOrganicPeroxide},
     * 6th bit is {@link RoutingOptions.HazardousMaterialsClass#Class6ToxicAndInfectiousSubstances},
     * 7th bit is {@link RoutingOptions.HazardousMaterialsClass#Class7RadioactiveGoods},
     * 8th bit is {@link RoutingOptions.HazardousMaterialsClass#Class8CorrosiveSubstances} and
     * 9th bit is {@link RoutingOptions.HazardousMaterialsClass#Class9MiscellaneousDangerousGoods}.
     */
    @RoutingOptions.HazardousMaterialsClass
    public int getHazmatItTimeTypes() {
        return getAttribute(LogisticAttribute.HazmatItTime);
    }

    /**
     * Set overtaking attribute value.
     *
     * @param option Overtaking value; 0 ~ no constraint on routing and 1 ~ avoid dual carriageways.
     */
    public void setOvertaking(int option) {
        // When never set, the getter returns 0, which is the documented "no constraint" value.
        setAttribute(LogisticAttribute.Overtaking, option);
    }

    /**
     * Get overtaking attribute value.
     *
     * @return Overtaking value; 0 ~ no constraint on routing and 1 ~ avoid dual carriageways.
     */
    public int getOvertaking() {
        return getAttribute(LogisticAttribute.Overtaking);
    }

    /**
     * Set congestion charge information about emissions.
     *
     * @param emissions CO2, NOX and particles emissions value in g/km as bit set with 1st bit to
     *                  avoid CO2 emitting roads, 2nd bit to avoid NOX emitting roads and 3rd bit
     *                  to avoid particles emitting roads.
     */
    public void setCongestionCharge(int emissions) {
        // Bit values as documented are 1 for CO2, 2 for NOX and 4 for particles. Avoiding CO2 and
        // particles is therefore 1 | 4 = 5.
        setAttribute(LogisticAttribute.CongestionCharge, emissions);
    }

    /**
     * Get congestion charge information about emissions.
     *
     * @return CO2, NOX and particles emissions value in g/km as bit set with 1st bit to
     * avoid CO2 emitting roads, 2nd bit to avoid NOX emitting roads and 3rd bit
     * to avoid particles emitting roads.
     */
    public int getCongestionCharge() {
        return getAttribute(LogisticAttribute.CongestionCharge);
    }

    /**
     * Set environmental zone information about emissions.
     *
     * @param emissions CO2, NOX and particles emissions value in g/km as bit set with 1st bit to
     *                  avoid CO2 emitting roads, 2nd bit to avoid NOX emitting roads and 3rd bit
     *                  to avoid particles emitting roads.
     */
    public void setEnvironmentalZone(int emissions) {
        // Same bit layout as the congestion charge, stored under its own key.
        setAttribute(LogisticAttribute.EnvironmentalZone, emissions);
    }

    /**
     * Get environmental zone information about emissions.
     *
     * @return CO2, NOX and particles emissions value in g/km as bit set with 1st bit to
     * avoid CO2 emitting roads, 2nd bit to avoid NOX emitting roads and 3rd bit
     * to avoid particles emitting roads.
     */
    public int getEnvironmentalZone() {
        return getAttribute(LogisticAttribute.EnvironmentalZone);
    }

    /**
     * Set speed restriction unit (miles or kilometers).
     *
     * @param unit Use metric or imperial units for speed restriction. 0 for kilometers per hour
     *             and 1 for miles per hour units.
     */
    public void setSpeedRestrictionUM(int unit) {
        // 0, the km/h setting, is also what the getter returns when this was never set.
        setAttribute(LogisticAttribute.SpeedRestrictionUM, unit);
    }

    /**
     * Get speed restriction unit (miles or kilometers).
     *
     * @return Speed restriction unit. 0 for kilometers per hour and 1 for miles per hour units.
     */
    public int getSpeedRestrictionUM() {
        return getAttribute(LogisticAttribute.SpeedRestrictionUM);
    }

    /**
     * Returns the live array, not a copy. Changes made through it are seen by every getter here,
     * and later setter calls change what the caller holds.
     */
    SparseIntArray getLogisticAttributes() {
        return mLogisticAttributes;
    }

    /**
     * Returns the live image map, not a copy; later setLogisticRestrictionImage calls show up in
     * it.
     */
    Map<RestrictionImage.Config, RestrictionImage> getLogisticImages() {
        return mLogisticImages;
    }

    private void setAttribute(int attribute, int value) {
        // put replaces any earlier value for the key; this class never removes a key once it is
        // set.
        mLogisticAttributes.put(attribute, value);
    }

    private int getAttribute(int attribute) {
        // SparseIntArray.get returns 0 for a missing key, which is why unset attributes read as 0.
        return mLogisticAttributes.get(attribute);
    }

    /**
     * Vehicle type.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({
            // The allowed vehicle types run from 1 to 10 with no gap; 0 is not among them.
            VehicleType.Car, VehicleType.Taxi,
            VehicleType.Bus, VehicleType.Truck,
            VehicleType.Bicycle, VehicleType.Motorcycle,
            VehicleType.ResidentialVehicle, VehicleType.HighOccupancyVehicle,
            VehicleType.EmergencyVehicle, VehicleType.DeliveryTruck
    })
    public @interface VehicleType {
        /**
         * Indicates a car.
         */
        int Car = 1;

        /**
         * Indicates a taxi.
         */
        int Taxi = 2;

        /**
         * Indicates a bus.
         */
        int Bus = 3;

        /**
         * Indicates a truck vehicle.
         */
        int Truck = 4;

        /**
         * Indicates a bicycle.
         */
        int Bicycle = 5;

        /**
         * Indicates a motorcycle.
         */
        int Motorcycle = 6;

        /**
         * Indicates a residential vehicle.
         */
        int ResidentialVehicle = 7;

        /**
         * Indicates a high occupancy vehicle.
         */
        int HighOccupancyVehicle = 8;

        /**
         * Indicates an emergency vehicle.
         */
        int EmergencyVehicle = 9;

        /**
         * Indicates a delivery truck.
         */
        int DeliveryTruck = 10;

    }

    /**
     * Logistic sign icon type.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface IconType {
        /**
         *  Indicates the icon type for maximum gross vehicle weight.
         */
        int VehicleGrossWeight = 0;

        /**
         *  Indicates the icon type for maximum weight per axle.
         */
        int AxleWeight = 1;

        /**
         *  Indicates the icon type for maximum vehicle height.
         */
        int VehicleMaximumHeight = 2;

        /**
         *  Indicates the icon type for maximum vehicle width.
         */
        int VehicleWidth = 3;

        /**
         *  Indicates the icon type for maximum total vehicle length.
         */
        int VehicleTotalLength = 4;

        /**
         *  Indicates the icon type for sign indicating hazardous materials.
         */
        int GeneralHazardousMaterial = 5;

        /**
         *  Indicates the icon type for sign indicating hazardous materials harmful to water.
         */
        int GoodsHarmfulToWater = 6;

        /**
         *  Indicates the icon type for no truck sign.
         */
        int NoTruck = 7;

        /**
         *  Indicates a icon type that has not been defined yet.
         */
        int Undefined = 8;

    }

    /**
     * SOURCE retention means lint checks this IntDef at build time only, and it leaves nothing in
     * the compiled class. The keys 0 to 28 are contiguous and are used directly as SparseIntArray
     * keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // OtherWeight and OtherLength are listed, but no setter or getter here uses them, so
            // this class never stores them.
            LogisticAttribute.GrossVehicleWeight, LogisticAttribute.WeightPerAxle,
            LogisticAttribute.TandemWeight, LogisticAttribute.TridemWeight,
            LogisticAttribute.OtherWeight, LogisticAttribute.UnloadedVehicleWeight,
            LogisticAttribute.TotalVehicleLength, LogisticAttribute.ExtremeAxleLength,
            LogisticAttribute.TrailerLength, LogisticAttribute.TractorLength,
            LogisticAttribute.KingpinToLastAxle, LogisticAttribute.KingpinToMiddle,
            LogisticAttribute.KingpinToEnd, LogisticAttribute.OtherLength,
            LogisticAttribute.VehicleWidth, LogisticAttribute.MaximumHeight,
            LogisticAttribute.Hazmat, LogisticAttribute.TollCost,
            LogisticAttribute.SpeedRestriction, LogisticAttribute.LowEmissionZone,
            LogisticAttribute.PreferedRoute, LogisticAttribute.DirectionInTime,
            LogisticAttribute.NoThroughTraffic, LogisticAttribute.SpecialSpeedRestriction,
            LogisticAttribute.HazmatItTime, LogisticAttribute.Overtaking,
            LogisticAttribute.CongestionCharge, LogisticAttribute.EnvironmentalZone,
            LogisticAttribute.SpeedRestrictionUM
    })
    public @interface LogisticAttribute {

        /**
         * Vehicle gross weight in kg.
         */
        int GrossVehicleWeight = 0;

        /**
         * Vehicle weight per axle in kg.
         */
        int WeightPerAxle = 1;

        /**
         * Vehicle weight per tandem in kg.
         */
        int TandemWeight = 2;

        /**
         * Vehicle weight per tridem in kg.
         */
        int TridemWeight = 3;

        /**
         * Alias given to the last axle in Truck Guidance Modules.
         */
        int OtherWeight = 4;

        /**
         * Unloaded vehicle weight in kg.
         */
        int UnloadedVehicleWeight = 5;

        /**
         * Vehicle total length in cm.
         */
        int TotalVehicleLength = 6;

        /**
         * Distance from kingpin in cm.
         */
        int ExtremeAxleLength = 7;

        /**
         * Length of a trailer in cm.
         */
        int TrailerLength = 8;

        /**
         * Length of a tractor in cm.
         */
        int TractorLength = 9;

        /**
         * Distance from kingpin to the last axle in cm.
         */
        int KingpinToLastAxle = 10;

        /**
         * Distance from kingpin to the middle of nearest tandem in cm.
         */
        int KingpinToMiddle = 11;

        /**
         * Distance from kingpin to semi-trailer axle in cm.
         */
        int KingpinToEnd = 12;

        /**
         * Additional distance vehicle can travel backwards from rear axle.
         */
        int OtherLength = 13;

        /**
         * Vehicle width in cm.
         */
        int VehicleWidth = 14;

        /**
         * Maximum height limit in cm.
         */
        int MaximumHeight = 15;

        /**
         * Hazardous material classes.
         * <p>
         *     <ul>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class1DeadlyGoods}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class2CompressedGas}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class3FlammableLiquids}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class4FlammableSolids}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class5OxidisingAndOrganicPeroxide}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class6ToxicAndInfectiousSubstances}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class7RadioactiveGoods}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class8CorrosiveSubstances}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class9MiscellaneousDangerousGoods}</li>
         *     </ul>
         * </p>
         * see RoutingOptions document
         */
        int Hazmat = 16;

        /**
         * Toll cost in cent (USD) per 1 km.
         */
        int TollCost = 17;

        /**
         * Speed restriction in cm/h.
         */
        int SpeedRestriction = 18;

        /**
         * Boolean value, if <code>true</code>, avoid low emission zones.
         */
        int LowEmissionZone = 19;

        /**
         * Preferred route value.
         */
        int PreferedRoute = 20;

        /**
         * Direction in time.
         */
        int DirectionInTime = 21;

        /**
         * No through traffic attribute value.
         */
        int NoThroughTraffic = 22;

        /**
         * Special speed restriction in cm/h.
         */
        int SpecialSpeedRestriction = 23;

        /**
         * Hazardous material classes that are harmful to water or inland navigation.
         * <p>
         *     <ul>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class1DeadlyGoods}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class2CompressedGas}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class3FlammableLiquids}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class4FlammableSolids}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class5OxidisingAndOrganicPeroxide}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class6ToxicAndInfectiousSubstances}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class7RadioactiveGoods}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class8CorrosiveSubstances}</li>
         *     <li>{@link RoutingOptions.HazardousMaterialsClass#Class9MiscellaneousDangerousGoods}</li>
         *     </ul>
         * </p>
         * see RoutingOptions document
         */
        int HazmatItTime = 24;

        /**
         * Overtaking attribute value, 1 ~ avoid dual carriageways.
         */
        int Overtaking = 25;

        /**
         * Congestion charge information.
         */
        int CongestionCharge = 26;

        /**
         * Environmental zone information.
         */
        int EnvironmentalZone = 27;

        /**
         * Use metric or imperial units for speed restriction.
         */
        int SpeedRestrictionUM = 28;
    }
}
