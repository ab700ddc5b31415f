package com.brilabex.sdk.route;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.navigation.traffic.TrafficInfo;
import com.brilabex.sdk.position.GeoBoundingBox;
import com.brilabex.sdk.position.GeoPolyline;
import com.brilabex.sdk.utils.Annotations;
import com.brilabex.sdk.utils.ParcelableUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains options used for building a route. All options have defined some <b>default</b> values.
 */
public class RoutingOptions extends BaseNativeParcelable
{
    /**
     * Calculation type defines the algorithm used for calculating a route.
     */
    @IntDef({RoutingType.Shortest, RoutingType.Fastest, RoutingType.Economic})
    @Retention(RetentionPolicy.CLASS)
    public @interface RoutingType
    {
        /**
         * The algorithm will calculate a route which has the shortest possible length (road distance).
         */
        int Shortest = 0;
        /**
         * The algorithm will calculate the fastest route.
         */
        int Fastest = 1;
        /**
         * The algorithm will calculate an economic route.
         */
        int Economic = 2;
    }

    /**
     * Transport mode defines a type of vehicle profile. Vehicle profile affects parameters of possible route.
     */
    @IntDef({TransportMode.Unknown, TransportMode.Pedestrian, TransportMode.Car, TransportMode.Bus,
            TransportMode.TransportTruck, TransportMode.DeliveryTruck, TransportMode.Camper,
            TransportMode.GarbageTruck,TransportMode.Motorcycle})
    @Retention(RetentionPolicy.CLASS)
    public @interface TransportMode
    {
        // These values are parceled and compared as plain ints, so each number must keep its
        // meaning.
        int Unknown = 0;
        int Pedestrian = 1;
        int Car = 2;
        int Bus = 3;
        int TransportTruck = 4;
        int DeliveryTruck = 5;
        int Camper = 6;
        int GarbageTruck = 7;
        int Motorcycle = 8;
    }

    /**
     * Routing service defines which backend routing service will be used to calculate a route.
     */
    @IntDef({RoutingService.Offline, RoutingService.Online, RoutingService.Automatic})
    @Retention(RetentionPolicy.CLASS)
    public @interface RoutingService
    {
        /**
         * Routing service calculates route on a device.
         */
        int Offline = 0;
        /**
         * Routing service calculates route using the online server.
         */
        int Online = 1;
        /**
         * The switching between offline and online is done automatically.
         */
        int Automatic = 2;
    }

    /**
     * The strategy for locating the nearest point to a waypoint used to calculate a route.
     */
    @IntDef({NearestAccessiblePointStrategy.Disabled,
            NearestAccessiblePointStrategy.ChangeWaypointTargetRoads,
            NearestAccessiblePointStrategy.UsePedestrianArtificialRouteParts})
    @Retention(RetentionPolicy.CLASS)
    public @interface NearestAccessiblePointStrategy
    {
        /**
         * The nearest point is not used to calculate a route.
         */
        int Disabled = 0;
        /**
         * The nearest point may lie on the road different from requested.
         */
        int ChangeWaypointTargetRoads = 1;
        /**
         * The nearest point may lie on a new segment of the road network.
         */
        int UsePedestrianArtificialRouteParts = 2;
    }

    /**
     * The types of the routes to avoid.
     */
    @IntDef({RouteAvoid.Unknown, RouteAvoid.BoatFerry, RouteAvoid.UnpavedRoad, RouteAvoid.Highway,
            RouteAvoid.TollRoad, RouteAvoid.SpecialArea, RouteAvoid.Country})
    @Retention(RetentionPolicy.CLASS)
    public @interface RouteAvoid
    {
        int Unknown = 0;
        int BoatFerry = 1;
        int UnpavedRoad = 2;
        int Highway = 3;
        int TollRoad = 4;
        /**
         * Special areas to avoid.
         */
        int SpecialArea = 5;
        /**
         * Countries to avoid routing through.
         */
        int Country = 6;
    }

    /**
     * Type of the tunnel present on the route.
     */
    @IntDef({ADRTunnelType.A, ADRTunnelType.B, ADRTunnelType.C, ADRTunnelType.D, ADRTunnelType.E,
            ADRTunnelType.Unknown})
    @Retention(RetentionPolicy.CLASS)
    public @interface ADRTunnelType
    {
        int A = 0;
        int B = 1;
        int C = 2;
        int D = 3;
        int E = 4;
        int Unknown = 5;
    }

    /**
     * Hazardous materials classes.
     */
    @IntDef({HazardousMaterialsClass.None,
            HazardousMaterialsClass.Agriculture,
            HazardousMaterialsClass.Coal,
            HazardousMaterialsClass.BuildingMaterials,
            HazardousMaterialsClass.SanitaryWaste,
            HazardousMaterialsClass.SandAndGravel,
            HazardousMaterialsClass.Commodity,
            HazardousMaterialsClass.NaturalResources,
            HazardousMaterialsClass.Class1,
            HazardousMaterialsClass.Class2,
            HazardousMaterialsClass.Class3,
            HazardousMaterialsClass.Class4,
            HazardousMaterialsClass.Class5,
            HazardousMaterialsClass.Class6,
            HazardousMaterialsClass.Class7,
            HazardousMaterialsClass.Class8,
            HazardousMaterialsClass.Class9,
            HazardousMaterialsClass.ClassI,
            HazardousMaterialsClass.GeneralHazardousMaterials,
            HazardousMaterialsClass.ExplosiveMaterials,
            HazardousMaterialsClass.GoodsHarmfulToWater,
            HazardousMaterialsClass.VehicleType,
            HazardousMaterialsClass.AllClasses,
            HazardousMaterialsClass.TunnelCategoryB,
            HazardousMaterialsClass.TunnelCategoryC,
            HazardousMaterialsClass.TunnelCategoryD,
            HazardousMaterialsClass.TunnelCategoryE})
    @Retention(RetentionPolicy.CLASS)
    public @interface HazardousMaterialsClass
    {
        int None = 0;
        int Agriculture = 1;
        int Coal = 2;
        int BuildingMaterials = 3;
        int SanitaryWaste = 4;
        int SandAndGravel = 5;
        int Commodity = 6;
        int NaturalResources = 7;
        int Class1 = 8;
        int Class2 = 9;
        int Class3 = 10;
        int Class4 = 11;
        int Class5 = 12;
        int Class6 = 13;
        int Class7 = 14;
        int Class8 = 15;
        int Class9 = 16;
        int ClassI = 17;
        int GeneralHazardousMaterials = 18;
        int ExplosiveMaterials = 19;
        int GoodsHarmfulToWater = 20;
        int VehicleType = 21;
        int AllClasses = 22;
        int TunnelCategoryB = 23;
        int TunnelCategoryC = 24;
        int TunnelCategoryD = 25;
        int TunnelCategoryE = 26;
    }

    /**
     * Fuel types which can be used by vehicles.
     */
    @IntDef({VehicleFuelType.Diesel, VehicleFuelType.Petrol, VehicleFuelType.LPG, VehicleFuelType.LNG})
    @Retention(RetentionPolicy.CLASS)
    public @interface VehicleFuelType
    {
        int Diesel = 0;
        int Petrol = 1;
        int LPG = 2;
        int LNG = 3;
    }

    /**
     * European emission standards of the vehicle.
     */
    @IntDef({EuropeanEmissionStandard.Euro1, EuropeanEmissionStandard.Euro2, EuropeanEmissionStandard.Euro3,
            EuropeanEmissionStandard.Euro4, EuropeanEmissionStandard.Euro5, EuropeanEmissionStandard.Euro6})
    @Retention(RetentionPolicy.CLASS)
    public @interface EuropeanEmissionStandard
    {
        int Euro1 = 0;
        int Euro2 = 1;
        int Euro3 = 2;
        int Euro4 = 3;
        int Euro5 = 4;
        int Euro6 = 5;
    }

    /**
     * Keys for dimensional restrictions. None is -1, outside the 0 to 16 range of the others.
     */
    @IntDef({VehicleRestrictions.TotalWeight,
            VehicleRestrictions.AxleWeight,
            VehicleRestrictions.TandemWeight,
            VehicleRestrictions.TridemWeight,
            VehicleRestrictions.OtherWeight,
            VehicleRestrictions.UnladenWeight,
            VehicleRestrictions.TotalLength,
            VehicleRestrictions.AxleLength,
            VehicleRestrictions.TrailerLength,
            VehicleRestrictions.TractorLength,
            VehicleRestrictions.KingpinLastAxle,
            VehicleRestrictions.KingpinLastTandem,
            VehicleRestrictions.KingpinEndTrailer,
            VehicleRestrictions.OtherLength,
            VehicleRestrictions.Width,
            VehicleRestrictions.Height,
            VehicleRestrictions.TotalCombinationWeight,
            VehicleRestrictions.None})
    @Retention(RetentionPolicy.CLASS)
    public @interface VehicleRestrictions
    {
        int TotalWeight = 0;
        int AxleWeight = 1;
        int TandemWeight = 2;
        int TridemWeight = 3;
        int OtherWeight = 4;
        int UnladenWeight = 5;
        int TotalLength = 6;
        int AxleLength = 7;
        int TrailerLength = 8;
        int TractorLength = 9;
        int KingpinLastAxle = 10;
        int KingpinLastTandem = 11;
        int KingpinEndTrailer = 12;
        int OtherLength = 13;
        int Width = 14;
        int Height = 15;
        int TotalCombinationWeight = 16;
        int None = -1;
    }

    @RoutingType
    private int mRoutingType;
    @TransportMode
    private int mTransportMode;
    @RoutingService
    private int mRoutingService;
    @NearestAccessiblePointStrategy
    private int mNAPStrategy;
    /**
     * Maps an ISO code to the RouteAvoid values requested there; the null key holds the global
     * avoids.
     */
    @NonNull
    private final Map<String, Set<Integer>> mAvoids;
    /**
     * Maps an ISO code to the RouteAvoid values that can be avoided there. Filled only by the
     * constructors and never changed afterwards.
     */
    private final Map<String, Set<Integer>> mAvoidables;
    @RoutingOptions.ADRTunnelType
    private int mTunnelRestriction;
    @RoutingOptions.HazardousMaterialsClass
    private int mHazMatClass;
    @RoutingOptions.VehicleFuelType
    private int mVehicleFuelType;
    @RoutingOptions.EuropeanEmissionStandard
    private int mEmissionStandard;
    private int mVehicleYear;
    /**
     * Maps a VehicleRestrictions key to its value; a second add for the same key replaces the
     * first.
     */
    @NonNull
    private final Map<Integer, Integer> mVehicleRestrictions;
    private boolean mGenerateExtendedInfo;
    private boolean mUseSpeedProfiles;
    private boolean mSuppressLastMile;
    private boolean mUseDeliveryZones;
    /**
     * Stays between 0 and 255 when set through setMaxspeed; the default is 255.
     */
    private int mMaxSpeed;
    @NonNull
    private List<GeoBoundingBox> mGeoRectangleAvoids = new ArrayList<>();
    @NonNull
    private List<GeoPolyline> mGeoPolylineAvoids = new ArrayList<>();
    @NonNull
    private Set<TrafficInfo> mTrafficAvoids = new HashSet<>();
    /**
     * Null means no departure time is used.
     */
    @Nullable
    private Date mDepartureTime;

    /**
     * The three maps are stored by reference, so callers must pass maps that are mutable and not
     * held by another instance. The lists and the traffic set are copied element by element into
     * this instance's own collections, so immutable inputs such as empty lists are accepted.
     * Departure time is not a parameter and starts as null.
     */
    private RoutingOptions(@RoutingType int routingType,
                           @TransportMode int transportMode,
                           @RoutingService int service,
                           @NearestAccessiblePointStrategy int strategy,
                           @NonNull Map<String, Set<Integer>> avoids,
                           @NonNull Map<String, Set<Integer>> avoidables,
                           @ADRTunnelType int tunnelRestriction,
                           @HazardousMaterialsClass int hazMatClass,
                           @VehicleFuelType int fuelType,
                           @EuropeanEmissionStandard int emissionStandard,
                           int vehicleManufacturingYear,
                           @NonNull Map<Integer, Integer> dimensionalRestrictions,
                           boolean generateExtendedInfo,
                           boolean useSpeedProfiles,
                           boolean suppressLastMile,
                           boolean generateDeliveryZones,
                           int maxSpeed,
                           @NonNull List<GeoPolyline> geoPolylineAvoids,
                           @NonNull List<GeoBoundingBox> geoRectangleAvoids,
                           @NonNull Set<TrafficInfo> trafficAvoids)
    {
        mRoutingType = routingType;
        mTransportMode = transportMode;
        mRoutingService = service;
        mNAPStrategy = strategy;
        mAvoids = avoids;
        mAvoidables = avoidables;
        mTunnelRestriction = tunnelRestriction;
        mHazMatClass = hazMatClass;
        mVehicleFuelType = fuelType;
        mEmissionStandard = emissionStandard;
        mVehicleYear = vehicleManufacturingYear;
        mVehicleRestrictions = dimensionalRestrictions;
        mGenerateExtendedInfo = generateExtendedInfo;
        mUseSpeedProfiles = useSpeedProfiles;
        mSuppressLastMile = suppressLastMile;
        mUseDeliveryZones = generateDeliveryZones;
        mMaxSpeed = maxSpeed;
        // addAll copies the elements, so later changes to the caller's list do not reach these
        // options.
        mGeoPolylineAvoids.addAll(geoPolylineAvoids);
        mGeoRectangleAvoids.addAll(geoRectangleAvoids);
        mTrafficAvoids.addAll(trafficAvoids);
    }

    /**
     * Creates a new instance of {@link RoutingOptions} with <b>default</b> values.
     */
    public RoutingOptions()
    {
        // Defaults are the fastest car route, automatic service, a 2017 vehicle, max speed 255,
        // speed profiles on and no avoids. The maps are fresh HashMaps because setAvoidForIso and
        // addDimensionalRestriction write into them directly.
        this(RoutingType.Fastest,
                TransportMode.Car,
                RoutingService.Automatic,
                NearestAccessiblePointStrategy.ChangeWaypointTargetRoads,
                new HashMap<String, Set<Integer>>(),
                new HashMap<String, Set<Integer>>(),
                ADRTunnelType.Unknown,
                HazardousMaterialsClass.None,
                VehicleFuelType.Petrol,
                EuropeanEmissionStandard.Euro5,
                2017,
                new HashMap<Integer, Integer>(),
                false,
                true,
                false,
                false,
                255,
                Collections.<GeoPolyline>emptyList(),
                Collections.<GeoBoundingBox>emptyList(),
                new HashSet<TrafficInfo>());
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The two geo lists and the
     * traffic set read here replace the empty collections made by the field initializers. Max
     * speed is taken as written, without the 0 to 255 check that setMaxspeed applies.
     */
    protected RoutingOptions(Parcel in)
    {
        mRoutingType = in.readInt();
        mTransportMode = in.readInt();
        mRoutingService = in.readInt();
        mNAPStrategy = in.readInt();
        mTunnelRestriction = in.readInt();
        mHazMatClass = in.readInt();
        mVehicleFuelType = in.readInt();
        mEmissionStandard = in.readInt();
        mVehicleYear = in.readInt();
        mAvoids = ParcelableUtils.readToStringMap(in);
        mAvoidables = ParcelableUtils.readToStringMap(in);
        mVehicleRestrictions = ParcelableUtils.readToIntegerMap(in);
        mGeoRectangleAvoids = in.readArrayList(GeoBoundingBox.class.getClassLoader());
        mGeoPolylineAvoids = in.readArrayList(GeoPolyline.class.getClassLoader());
        mTrafficAvoids = ParcelableUtils.readParcelableSet(in, TrafficInfo.CREATOR);
        // Booleans were written as 1 or 0; any nonzero value reads as true.
        mGenerateExtendedInfo = in.readInt() != 0;
        mUseSpeedProfiles = in.readInt() != 0;
        // Null when no departure time was written.
        mDepartureTime = (Date) in.readSerializable();
        mSuppressLastMile = in.readInt() != 0;
        mUseDeliveryZones = in.readInt() != 0;
        mMaxSpeed = in.readInt();
    }

    /**
     * Required by Parcelable; every unparceled instance goes through the Parcel constructor.
     */
    public static final Parcelable.Creator<RoutingOptions> CREATOR = new Parcelable.Creator<RoutingOptions>()
    {
        @Override
        public RoutingOptions createFromParcel(Parcel in)
        {
            return new RoutingOptions(in);
        }

        @Override
        public RoutingOptions[] newArray(int size)
        {
            return new RoutingOptions[size];
        }
    };

    /**
     * Sets the type of the calculated route.
     * <p>Default value: {@link RoutingType#Fastest}</p>
     *
     * @param type desired routing type.
     */
    public void setRoutingType(@RoutingType int type)
    {
        mRoutingType = type;
    }

    /**
     * Returns desired routing type.
     *
     * @return routing type.
     */
    @RoutingOptions.RoutingType
    public int getRoutingType()
    {
        return mRoutingType;
    }

    /**
     * Returns desired transport mode.
     *
     * @return transport mode.
     */
    @TransportMode
    public int getTransportMode()
    {
        return mTransportMode;
    }

    /**
     * Sets the type of vehicle profile used for calculating a route.
     * <p>Default value: {@link TransportMode#Car}</p>
     *
     * @param transportMode desired transport mode.
     */
    public void setTransportMode(@TransportMode int transportMode)
    {
        mTransportMode = transportMode;
    }

    /**
     * Checks the state set by {@link RoutingOptions#suppressLastMile(boolean)}.
     * <p>Default value: false</p>
     *
     * @return whether the last mile is suppressed.
     */
    public boolean isLastMileSuppressed()
    {
        return mSuppressLastMile;
    }

    /**
     * Suppress extensions of the route if the last transport mode is {@link TransportMode#Car} or {@link TransportMode#Pedestrian}.
     * <p>Default value: false</p>
     *
     * @param suppressLastMile suppress extensions.
     */
    public void suppressLastMile(boolean suppressLastMile)
    {
        mSuppressLastMile = suppressLastMile;
    }

    /**
     * Checks whether delivery zones are used.
     * <p>Default value: false</p>
     *
     * @return whether delivery zones are used.
     */
    public boolean useDeliveryZones()
    {
        return mUseDeliveryZones;
    }

    /**
     * Sets whether delivery zones are used.
     * <p>Default value: false</p>
     *
     * @param deliveryZones use zone.
     */
    public void setUseDeliveryZones(boolean deliveryZones)
    {
        mUseDeliveryZones = deliveryZones;
    }

    /**
     * Sets the routing service used to calculate a route.
     * <p>Default value: {@link RoutingService#Automatic}</p>
     *
     * @param service desired routing service.
     */
    public void setRoutingService(@RoutingService int service)
    {
        mRoutingService = service;
    }

    /**
     * Returns set routing service.
     *
     * @return currently set routing service.
     */
    @RoutingService
    public int getRoutingService()
    {
        return mRoutingService;
    }

    /**
     * Sets a strategy of how the nearest accessible point to provided waypoint may be used.
     * <p>Default value: {@link NearestAccessiblePointStrategy#ChangeWaypointTargetRoads}</p>
     *
     * @param strategy desired strategy.
     */
    public void setNAPStrategy(@NearestAccessiblePointStrategy int strategy)
    {
        mNAPStrategy = strategy;
    }

    /**
     * Returns current active NAP strategy.
     *
     * @return current active NAP strategy.
     */
    @NearestAccessiblePointStrategy
    public int getNAPStrategy()
    {
        return mNAPStrategy;
    }

    /**
     * Sets a desired boat ferries avoid for an ISO code. The ISO code format is '&lt;country&gt;[-&lt;region&gt;]'
     * where country is a 3-digit ISO 3166-1:2006 country code and region is a region ISO code
     * under the country.<br>
     * If an ISO code is not provided then a default value will be set, which is null, therefore global value of boat ferry avoid
     * will be changed.
     * </p>
     *
     * @param iso    ISO code, may be null.
     * @param avoid value to be set.
     */
    public void setBoatFerryAvoided(@NonNull String iso, boolean avoid)
    {
        setAvoidForIso(iso, RouteAvoid.BoatFerry, avoid);
    }

    /**
     * Sets a desired boat ferries avoid for a default ISO code, which is null, therefore global value of boat ferry avoid
     * will be changed.
     * </p>
     *
     * @param avoid value to be set.
     */
    public void setBoatFerryAvoided(boolean avoid)
    {
        setAvoidForIso(null, RouteAvoid.BoatFerry, avoid);
    }

    /**
     * Returns whether boat ferry avoidance is set or not.
     * </p>
     *
     * @param iso ISO code for which value should be checked.
     * @return the value of boat ferry avoidance for a given ISO code.
     */
    public boolean isBoatFerryAvoided(String iso)
    {
        return getAvoidForIso(iso, RouteAvoid.BoatFerry);
    }

    /**
     * Returns whether boat ferry avoidance is available or not.
     * </p>
     *
     * @param iso ISO code for which value should be checked.
     * @return whether it's possible to set boat ferry avoidance for a given ISO code.
     */
    public boolean isBoatFerryAvoidable(String iso)
    {
        return getAvoidableForIso(iso, RouteAvoid.BoatFerry);
    }

    /**
     * Returns whether global boat ferry avoidance is set or not.
     * </p>
     *
     * @return the global value of boat ferry avoidance.
     */
    public boolean isBoatFerryAvoided()
    {
        return getAvoidForIso(null, RouteAvoid.BoatFerry);
    }

    /**
     * Sets a desired unpaved road avoid for an ISO code. The ISO code format is '&lt;country&gt;[-&lt;region&gt;]'
     * where country is a 3-digit ISO 3166-1:2006 country code and region is a region ISO code
     * under the country.<br>
     * If an ISO code is not provided then a default value will be set, which is null, therefore global value of unpaved road avoid
     * will be changed.
     * </p>
     *
     * @param iso    ISO code, may be null.
     * @param avoid value to be set.
     */
    public void setUnpavedRoadAvoided(@NonNull String iso, boolean avoid)
    {
        setAvoidForIso(iso, RouteAvoid.UnpavedRoad, avoid);
    }

    /**
     * Sets a desired unpaved road avoid for a default ISO code, which is null, therefore global value of unpaved road avoid
     * will be changed.
     * </p>
     *
     * @param avoid value to be set.
     */
    public void setUnpavedRoadAvoided(boolean avoid)
    {
        setAvoidForIso(null, RouteAvoid.UnpavedRoad, avoid);
    }

    /**
     * Returns whether unpaved road avoidance is available or not.
     * </p>
     *
     * @param iso ISO code for which value should be checked.
     * @return whether it's possible to set unpaved road avoidance for a given ISO code.
     */
    public boolean isUnpavedRoadAvoidable(@NonNull String iso)
    {
        return getAvoidableForIso(iso, RouteAvoid.UnpavedRoad);
    }

    /**
     * Returns whether unpaved road avoidance is set or not.
     * </p>
     *
     * @return the value of unpaved road avoidance for a given ISO code.
     */
    public boolean isUnpavedRoadAvoided(@NonNull String iso)
    {
        return getAvoidForIso(iso, RouteAvoid.UnpavedRoad);
    }

    /**
     * Returns whether global unpaved road avoidance is set or not.
     * </p>
     *
     * @return the global value of unpaved road avoidance.
     */
    public boolean isUnpavedRoadAvoided()
    {
        return getAvoidForIso(null, RouteAvoid.UnpavedRoad);
    }

    /**
     * Sets a desired highway avoid for an ISO code. The ISO code format is '&lt;country&gt;[-&lt;region&gt;]'
     * where country is a 3-digit ISO 3166-1:2006 country code and region is a region ISO code
     * under the country.<br>
     * If an ISO code is not provided then a default value will be set, which is null, therefore global value of highway avoid
     * will be changed.
     * </p>
     *
     * @param iso    ISO code, may be null.
     * @param avoid value to be set.
     */
    public void setHighwayAvoided(@NonNull String iso, boolean avoid)
    {
        setAvoidForIso(iso, RouteAvoid.Highway, avoid);
    }

    /**
     * Sets a desired highway avoid for a default ISO code, which is null, therefore global value of highway avoid
     * will be changed.
     * </p>
     *
     * @param avoid value to be set.
     */
    public void setHighwayAvoided(boolean avoid)
    {
        setAvoidForIso(null, RouteAvoid.Highway, avoid);
    }

    /**
     * Returns whether highway avoidance is available.
     * </p>
     *
     * @param iso ISO code for which value should be checked.
     * @return whether it's possible to set highway avoidance for a given ISO code.
     */
    public boolean isHighwayAvoidable(@NonNull String iso)
    {
        return getAvoidableForIso(iso, RouteAvoid.Highway);
    }

    /**
     * Returns whether highway avoidance is set or not.
     * </p>
     *
     * @return the value of highway avoidance for a given ISO code.
     */
    public boolean isHighwayAvoided(@NonNull String iso)
    {
        return getAvoidForIso(iso, RouteAvoid.Highway);
    }

    /**
     * Returns whether global highway avoidance is set or not.
     * </p>
     *
     * @return the global value of highway avoidance.
     */
    public boolean isHighwayAvoided()
    {
        return getAvoidForIso(null, RouteAvoid.Highway);
    }

    /**
     * Sets a desired toll road avoid for an ISO code. The ISO code format is '&lt;country&gt;[-&lt;region&gt;]'
     * where country is a 3-digit ISO 3166-1:2006 country code and region is a region ISO code
     * under the country.<br>
     * If an ISO code is not provided then a default value will be set, which is null, therefore global value of toll road avoid
     * will be changed.
     * </p>
     *
     * @param iso    ISO code, may be null.
     * @param avoid value to be set.
     */
    public void setTollRoadAvoided(@NonNull String iso, boolean avoid)
    {
        setAvoidForIso(iso, RouteAvoid.TollRoad, avoid);
    }

    /**
     * Sets a desired toll road avoid for a default ISO code, which is null, therefore global value of toll road avoid
     * will be changed.
     * </p>
     *
     * @param avoid value to be set.
     */
    public void setTollRoadAvoided(boolean avoid)
    {
        setAvoidForIso(null, RouteAvoid.TollRoad, avoid);
    }

    /**
     * Returns whether toll road avoidance is available.
     * </p>
     *
     * @param iso ISO code for which value should be checked.
     * @return whether it's possible to set toll road avoidance for a given ISO code.
     */
    public boolean isTollRoadAvoidable(@NonNull String iso)
    {
        return getAvoidableForIso(iso, RouteAvoid.TollRoad);
    }

    /**
     * Returns whether toll road avoidance is set or not.
     * </p>
     *
     * @return the value of toll road avoidance for a given ISO code.
     */
    public boolean isTollRoadAvoided(@NonNull String iso)
    {
        return getAvoidForIso(iso, RouteAvoid.TollRoad);
    }

    /**
     * Returns whether global toll road avoidance is set or not.
     * </p>
     *
     * @return the global value of toll road avoidance.
     */
    public boolean isTollRoadAvoided()
    {
        return getAvoidForIso(null, RouteAvoid.TollRoad);
    }

    /**
     * Sets a desired special area avoid for an ISO code. The ISO code format is '&lt;country&gt;[-&lt;region&gt;]'
     * where country is a 3-digit ISO 3166-1:2006 country code and region is a region ISO code
     * under the country.<br>
     * If an ISO code is not provided then a default value will be set, which is null, therefore global value of special area avoid
     * will be changed.
     * </p>
     *
     * @param iso    ISO code, may be null.
     * @param avoid value to be set.
     */
    public void setSpecialAreaAvoided(@NonNull String iso, boolean avoid)
    {
        setAvoidForIso(iso, RouteAvoid.SpecialArea, avoid);
    }

    /**
     * Sets a desired special area avoid for a default ISO code, which is null, therefore global value of special area avoid
     * will be changed.
     * </p>
     *
     * @param avoid value to be set.
     */
    public void setSpecialAreaAvoided(boolean avoid)
    {
        setAvoidForIso(null, RouteAvoid.SpecialArea, avoid);
    }

    /**
     * Returns whether special area avoidance is available.
     * </p>
     *
     * @param iso ISO code for which value should be checked.
     * @return whether it's possible to set special area avoidance for a given ISO code.
     */
    public boolean isSpecialAreaAvoidable(@NonNull String iso)
    {
        return getAvoidableForIso(iso, RouteAvoid.SpecialArea);
    }

    /**
     * Returns whether special area avoidance is set or not.
     * </p>
     *
     * @return the value of special area avoidance for a given ISO code.
     */
    public boolean isSpecialAreaAvoided(@NonNull String iso)
    {
        return getAvoidForIso(iso, RouteAvoid.SpecialArea);
    }

    /**
     * Returns whether global special area avoidance is set or not.
     * </p>
     *
     * @return the global value of special area avoidance.
     */
    public boolean isSpecialAreaAvoided()
    {
        return getAvoidForIso(null, RouteAvoid.SpecialArea);
    }

    /**
     * Sets a desired country avoidance. The ISO code format is '&lt;country&gt;[-&lt;region&gt;]'
     * where country is a 3-digit ISO 3166-1:2006 country code and region is a region ISO code
     * under the country.
     * </p>
     *
     * @param iso    ISO code.
     * @param avoid value to be set.
     */
    public void setCountryAvoided(@NonNull String iso, boolean avoid)
    {
        setAvoidForIso(iso, RouteAvoid.Country, avoid);
    }

    /**
     * Returns whether country avoidance is available.
     * </p>
     *
     * @param iso ISO code for which value should be checked.
     * @return whether it's possible to set country avoidance for a given ISO code.
     */
    public boolean isCountryAvoidable(@NonNull String iso)
    {
        return getAvoidableForIso(iso, RouteAvoid.Country);
    }

    /**
     * Returns whether country avoidance is set or not.
     * </p>
     *
     * @return the value of country avoidance for a given ISO code.
     */
    public boolean isCountryAvoided(@NonNull String iso)
    {
        return getAvoidForIso(iso, RouteAvoid.Country);
    }

    /**
     * Returns all countries (ISO codes) which are set to be avoided during route calculation.
     * </p>
     *
     * @return countries to avoid.
     */
    @NonNull
    public List<String> getAvoidedCountries()
    {
        List<String> result = new ArrayList<>();
        // Every key stored through setAvoidForIso maps to a non-null set, so get never returns
        // null for these keys.
        for (String iso : mAvoids.keySet())
        {
            // Country flags stored under any key are reported, including the null global key.
            if (mAvoids.get(iso).contains(RouteAvoid.Country))
            {
                result.add(iso);
            }
        }

        return result;
    }

    /**
     * Returns the live map, not a copy. Changes made through it alter these options, their
     * equality and what gets parceled.
     */
    public Map<String, Set<Integer>> getRouteAvoids()
    {
        return mAvoids;
    }

    /**
     * Returns all countries (ISO codes) which can be avoided.
     * </p>
     *
     * @return avoidable countries.
     */
    public Set<String> getAvoidableCountries()
    {
        // A read-only view over the live key set, not a copy. Its contents only come from
        // construction, copying or unparceling.
        return Collections.unmodifiableSet(mAvoidables.keySet());
    }

    /**
     * Adds a geographical rectangle to the routing avoid parameter.
     *
     * @param rectangle {@link GeoBoundingBox} which will be added to the avoid parameter.
     */
    public void addGeoRectangleAvoid(GeoBoundingBox rectangle)
    {
        // A null is ignored, so the list never holds null.
        if (rectangle != null)
        {
            // Duplicates are kept; removeGeoRectangleAvoid drops only the first equal entry.
            mGeoRectangleAvoids.add(rectangle);
        }
    }

    /**
     * Removes a given rectangle from the routing avoid parameter.
     *
     * @param rectangle {@link GeoBoundingBox} which will be removed from the avoid parameter.
     */
    public void removeGeoRectangleAvoid(GeoBoundingBox rectangle)
    {
        if (rectangle != null)
        {
            mGeoRectangleAvoids.remove(rectangle);
        }
    }

    /**
     * Adds a geographical hull to the routing avoid parameter.
     *
     * @param polyline {@link GeoPolyline} which will be added to the avoid parameter.
     */
    public void addGeoPolylineAvoid(GeoPolyline polyline)
    {
        if (polyline != null)
        {
            // Duplicates are kept; removeGeoPolylineAvoid drops only the first equal entry.
            mGeoPolylineAvoids.add(polyline);
        }
    }

    /**
     * Removes a given geographical hull from the routing avoid parameter.
     *
     * @param polyline {@link GeoPolyline} which will be removed from the avoid parameter.
     */
    public void removeGeoPolylineAvoid(GeoPolyline polyline)
    {
        if (polyline != null)
        {
            mGeoPolylineAvoids.remove(polyline);
        }
    }

    /**
     * Returns list of all geographical rectangles set for routing around the route.
     *
     * @return list of {@link GeoBoundingBox}.
     */
    public List<GeoBoundingBox> getGeoRectangleAvoids()
    {
        // A read-only view over the live list, so later add and remove calls show through it.
        return Collections.unmodifiableList(mGeoRectangleAvoids);
    }

    /**
     * Returns list of all geographical hulls set for routing around the route.
     *
     * @return list of {@link GeoPolyline}.
     */
    public List<GeoPolyline> getGeoPolylineAvoids()
    {
        // A read-only view over the live list, so later add and remove calls show through it.
        return Collections.unmodifiableList(mGeoPolylineAvoids);
    }

    /**
     * Adds a traffic event to the routing avoid parameter.
     *
     * @param trafficInfo {@link TrafficInfo} which will be added to the avoid parameter.
     */
    public void addTrafficAvoid(TrafficInfo trafficInfo)
    {
        if (trafficInfo != null)
        {
            // A set, so a TrafficInfo equal to one already present is not added twice. Equality
            // and hashing come from TrafficInfo.
            mTrafficAvoids.add(trafficInfo);
        }
    }

    /**
     * Removes a given traffic event from the routing avoid parameter.
     *
     * @param trafficInfo {@link TrafficInfo} which will be removed from the avoid parameter.
     */
    public void removeTrafficAvoid(TrafficInfo trafficInfo)
    {
        if (trafficInfo != null)
        {
            mTrafficAvoids.remove(trafficInfo);
        }
    }

    /**
     * Returns all traffic events set to be avoided.
     *
     * @return set of {@link TrafficInfo}.
     */
    public Set<TrafficInfo> getTrafficAvoids()
    {
        // A read-only view over the live set, so later add and remove calls show through it.
        return Collections.unmodifiableSet(mTrafficAvoids);
    }

    /**
     * A null iso is the key for global avoids; HashMap accepts a null key. The set for a code is
     * created the first time any flag is set or cleared for it.
     */
    private void setAvoidForIso(String iso, @RouteAvoid int avoid, boolean value)
    {
        Set<Integer> existing = mAvoids.get(iso);
        if (existing == null)
        {
            existing = new HashSet<>();
            mAvoids.put(iso, existing);
        }

        if (value)
        {
            existing.add(avoid);
        }
        else
        {
            // The set stays in the map even when this leaves it empty, so a code once touched
            // remains a key of mAvoids.
            existing.remove(avoid);
        }
    }

    /**
     * An iso with no entry reads as false. Null reads as false until a global flag has been
     * stored.
     */
    private boolean getAvoidForIso(String iso, @RouteAvoid int avoid)
    {
        Set<Integer> existing = mAvoids.get(iso);
        return existing != null && existing.contains(avoid);
    }

    /**
     * Reads mAvoidables, which this class never changes after construction.
     */
    private boolean getAvoidableForIso(String iso, @RouteAvoid int avoid)
    {
        Set<Integer> existing = mAvoidables.get(iso);
        return existing != null && existing.contains(avoid);
    }

    /**
     * Checks whether extended info will be generated together with a route.
     * <p>Default value: False</p>
     *
     * @return whether extended info will be generated.
     */
    public boolean generateExtendedInfo()
    {
        return mGenerateExtendedInfo;
    }

    /**
     * Sets generation of extended route info.
     * <p>Default value: False</p>
     *
     * @param generateExtendedInfo value to set.
     */
    public void setGenerateExtendedInfo(boolean generateExtendedInfo)
    {
        mGenerateExtendedInfo = generateExtendedInfo;
    }

    /**
     * Checks whether the route calculation should use speed profiles.
     * <p>Default value: True</p>
     *
     * @return whether speed profiles will be used.
     */
    public boolean useSpeedProfiles()
    {
        return mUseSpeedProfiles;
    }

    /**
     * Sets use of speed profiles
     * <p>Default value: True</p>
     *
     * @param useSpeedProfiles value to set.
     */
    public void setUseSpeedProfiles(boolean useSpeedProfiles)
    {
        mUseSpeedProfiles = useSpeedProfiles;
    }

    /**
     * Returns the departure time set for route calculation, if any set.
     * </p>
     *
     * @return departure time.
     */
    @Nullable
    public Date getDepartureTime()
    {
        return mDepartureTime;
    }

    /**
     * Sets desired departure time or null if the value should not be used.
     * <p>Default value: null</p>
     *
     * @param date departure time to use or null.
     */
    public void setDepartureTime(@Nullable Date date)
    {
        mDepartureTime = date;
    }

    /**
     * Sets tunnel category restriction.
     * <p>Default value: {@link ADRTunnelType#Unknown}</p>
     *
     * @param category type of the tunnel category to use.
     */
    public void setTunnelRestriction(@ADRTunnelType int category)
    {
        mTunnelRestriction = category;
    }

    /**
     * Checks currently set tunnel category restriction.
     *
     * @return type of the tunnel category to use.
     */
    @ADRTunnelType
    public int getTunnelRestriction()
    {
        return mTunnelRestriction;
    }

    /**
     * Sets hazardous material transportation class for route calculation
     * <p>Default value: {@link HazardousMaterialsClass#None}</p>
     *
     * @param hazMatClass class of the hazardous materials in the vehicle.
     */
    public void setHazardousMaterialsClass(@HazardousMaterialsClass int hazMatClass)
    {
        mHazMatClass = hazMatClass;
    }

    /**
     * Checks currently set hazardous materials class.
     *
     * @return class of the hazardous materials in the vehicle.
     */
    @HazardousMaterialsClass
    public int getHazardousMaterialsClass()
    {
        return mHazMatClass;
    }

    /**
     * Set {@link VehicleFuelType}.
     * <p>Default value: {@link VehicleFuelType#Petrol}</p>
     *
     * @param fuelType type of the fuel used by vehicle.
     */
    public void setVehicleFuelType(@VehicleFuelType int fuelType)
    {
        mVehicleFuelType = fuelType;
    }

    /**
     * Checks currently set vehicle fuel type.
     *
     * @return type of the fuel used by vehicle.
     */
    @VehicleFuelType
    public int getVehicleFuelType()
    {
        return mVehicleFuelType;
    }

    /**
     * Sets emission standard requirement for the vehicle.
     * <p>Default value: {@link EuropeanEmissionStandard#Euro5}</p>
     *
     * @param emissionStandard requirement.
     */
    public void setEmissionStandard(@EuropeanEmissionStandard int emissionStandard)
    {
        mEmissionStandard = emissionStandard;
    }

    /**
     * Checks currently set emission standard.
     *
     * @return emission standard set.
     */
    @EuropeanEmissionStandard
    public int getEmissionStandard()
    {
        return mEmissionStandard;
    }

    /**
     * Sets a manufacturing year of the vehicle.
     * <p>Default value: 2017</p>
     *
     * @param year manufacturing year.
     */
    public void setVehicleManufacturingYear(int year)
    {
        mVehicleYear = year;
    }

    /**
     * Checks currently set vehicle manufacturing year.
     *
     * @return manufacturing year set.
     */
    public int getVehicleManufacturingYear()
    {
        return mVehicleYear;
    }

    /**
     * Sets requested restriction - value.
     *
     * @param restriction type of the restriction.
     * @param value requested value to set.
     */
    public void addDimensionalRestriction(@VehicleRestrictions int restriction, int value)
    {
        // Replaces any earlier value for the same restriction.
        mVehicleRestrictions.put(restriction, value);
    }

    /**
     * Return value of requested restriction.
     *
     * @param restriction type of the restriction.
     * @return set value for the restriction.
     */
    public int getDimensionalRestriction(@VehicleRestrictions int restriction)
    {
        // A restriction that was never added has no entry. Unboxing the missing value throws
        // NullPointerException, so the restriction must be added before it is read.
        return mVehicleRestrictions.get(restriction);
    }

    /**
     * Sets a max speed to calculate a route
     * <p>Default value: 255</p>
     * <p>If value set to > 255 or < 0 will be set to default value.</p>
     *
     * @param maxSpeed maximum speed to use.
     */
    public void setMaxspeed(int maxSpeed)
    {
        // Out-of-range values fall back to 255 rather than to the nearest bound. For example, -5
        // becomes 255 and 300 becomes 255, while 0 and 255 stay as given.
        if ((maxSpeed > 255) || (maxSpeed < 0))
        {
            maxSpeed = 255;
        }

        mMaxSpeed = maxSpeed;
    }

    /**
     * Returns the max speed used to calculate a route.
     *
     * @return max speed to use.
     */
    public int getMaxSpeed()
    {
        return mMaxSpeed;
    }

    /**
     * May contain a null element for the global avoids. May also contain codes whose avoid set has
     * become empty.
     */
    private String[] getIsoCodes()
    {
        Set<String> keys = mAvoids.keySet();
        String[] codes = new String[keys.size()];
        return keys.toArray(codes);
    }

    /**
     * The iso must be a key of mAvoids, such as one returned by getIsoCodes. For any other code
     * get returns null and size() throws NullPointerException. The order of the result follows the
     * set's iteration order.
     */
    private int[] getAvoidsForIso(String iso)
    {
        Set<Integer> existing = mAvoids.get(iso);
        int[] avoids = new int[existing.size()];

        int i = 0;
        for (Integer value : existing)
        {
            avoids[i] = value;
            i++;
        }
        return avoids;
    }

    // Time from now until departure; 0 when no departure time is set or it is in the past.
    private long getDepartureTimeInMS()
    {
        Date now;
        if (mDepartureTime == null)
        {
            return 0L;
        }

        now = Calendar.getInstance().getTime();
        // Measured against the clock at call time, so the result shrinks with each call. A
        // departure 90 seconds ahead gives 90000; one already passed gives 0 instead of a negative
        // value.
        long dateDiffMS = mDepartureTime.getTime() - now.getTime();
        return dateDiffMS > 0 ? dateDiffMS : 0L;
    }

    // Flattened as key/value pairs.
    private int[] getDimensionalRestrictions()
    {
        // Size and entries are taken from the same copy, so the array length always matches the
        // entries written into it.
        Map<Integer, Integer> definedRestrictions = ParcelableUtils.cloneIntegerMap(mVehicleRestrictions);
        // Two slots per entry, key then value. Width 250 and Height 400 give length 4, for example
        // [14, 250, 15, 400]. Pair order follows the map's iteration order.
        int[] wrapped = new int[2 * definedRestrictions.size()];
        int index = 0;
        for (Map.Entry<Integer, Integer> entry : definedRestrictions.entrySet())
        {
            wrapped[2 * index] = entry.getKey();
            wrapped[2 * index + 1] = entry.getValue();
            index++;
        }

        return wrapped;
    }

    @Override
    public int describeContents()
    {
        // 0 because nothing written here carries file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {return true;}
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain RoutingOptions.
        if (o == null || getClass() != o.getClass()) {return false;}

        RoutingOptions that = (RoutingOptions) o;

        if (mRoutingType != that.mRoutingType) {return false;}
        if (mTransportMode != that.mTransportMode) {return false;}
        if (mRoutingService != that.mRoutingService) {return false;}
        if (mNAPStrategy != that.mNAPStrategy) {return false;}
        if (mGenerateExtendedInfo != that.mGenerateExtendedInfo) {return false;}
        if (mUseSpeedProfiles != that.mUseSpeedProfiles) {return false;}
        if (mTunnelRestriction != that.mTunnelRestriction) {return false;}
        if (mHazMatClass != that.mHazMatClass) {return false;}
        if (mVehicleFuelType != that.mVehicleFuelType) {return false;}
        if (mEmissionStandard != that.mEmissionStandard) {return false;}
        if (mVehicleYear != that.mVehicleYear) {return false;}
        if (mSuppressLastMile != that.mSuppressLastMile) {return false;}
        if (mUseDeliveryZones != that.mUseDeliveryZones) {return false;}
        // Map equality compares keys as well as values. An ISO entry holding an empty set makes
        // these options differ from ones that never had that code. Such an entry is left behind
        // after its last flag is cleared.
        if (!mAvoids.equals(that.mAvoids)) {return false;}
        if (!mGeoPolylineAvoids.equals(that.mGeoPolylineAvoids)) {return false;}
        if (!mGeoRectangleAvoids.equals(that.mGeoRectangleAvoids)) {return false;}
        if (!mTrafficAvoids.equals(that.mTrafficAvoids)) {return false;}
        if (mAvoidables != null ? !mAvoidables.equals(that.mAvoidables) : that.mAvoidables != null)
        {
            return false;
        }
        if (mDepartureTime != null ? !mDepartureTime.equals(that.mDepartureTime) : that.mDepartureTime != null)
        {
            return false;
        }

        if (mMaxSpeed != that.mMaxSpeed) {return false;}
        return mVehicleRestrictions.equals(that.mVehicleRestrictions);

    }

    /**
     * Hashes every field that equals compares. A field added to one method must be added to the
     * other, or equal objects may hash differently.
     */
    @Override
    public int hashCode()
    {
        int result = mRoutingType;
        result = 31 * result + mTransportMode;
        result = 31 * result + mRoutingService;
        result = 31 * result + mNAPStrategy;
        result = 31 * result + mAvoids.hashCode();
        result = 31 * result + mGeoRectangleAvoids.hashCode();
        result = 31 * result + mGeoPolylineAvoids.hashCode();
        result = 31 * result + mTrafficAvoids.hashCode();
        result = 31 * result + (mAvoidables != null ? mAvoidables.hashCode() : 0);
        result = 31 * result + (mGenerateExtendedInfo ? 1 : 0);
        result = 31 * result + (mUseSpeedProfiles ? 1 : 0);
        result = 31 * result + (mDepartureTime != null ? mDepartureTime.hashCode() : 0);
        result = 31 * result + mTunnelRestriction;
        result = 31 * result + mHazMatClass;
        result = 31 * result + mVehicleFuelType;
        result = 31 * result + mEmissionStandard;
        result = 31 * result + mVehicleYear;
        result = 31 * result + mVehicleRestrictions.hashCode();
        result = 31 * result + (mSuppressLastMile ? 1 : 0);
        result = 31 * result + (mUseDeliveryZones ? 1 : 0);
        result = 31 * result + mMaxSpeed;
        return result;
    }

    /**
     * The write order here is the wire format. The Parcel constructor reads the same fields in the
     * same order, and that order differs from both the declaration order and the
     * constructor-parameter order. A field that is added, removed or moved must change in both
     * places at once, or every later read lands on the wrong value. Booleans go as 1 or 0, and a
     * null departure time is written as a null serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mRoutingType);
        dest.writeInt(mTransportMode);
        dest.writeInt(mRoutingService);
        dest.writeInt(mNAPStrategy);
        dest.writeInt(mTunnelRestriction);
        dest.writeInt(mHazMatClass);
        dest.writeInt(mVehicleFuelType);
        dest.writeInt(mEmissionStandard);
        dest.writeInt(mVehicleYear);
        ParcelableUtils.writeStringMapToParcel(mAvoids, dest, flags);
        ParcelableUtils.writeStringMapToParcel(mAvoidables, dest, flags);
        ParcelableUtils.writeIntegerMapToParcel(mVehicleRestrictions, dest, flags);
        dest.writeList(mGeoRectangleAvoids);
        dest.writeList(mGeoPolylineAvoids);
        ParcelableUtils.writeParcelableSet(mTrafficAvoids, new TrafficInfo[0], dest, flags);
        dest.writeInt(mGenerateExtendedInfo ? 1 : 0);
        dest.writeInt(mUseSpeedProfiles ? 1 : 0);
        dest.writeSerializable(mDepartureTime);
        dest.writeInt(mSuppressLastMile ? 1 : 0);
        dest.writeInt(mUseDeliveryZones ? 1 : 0);
        dest.writeInt(mMaxSpeed);
    }

    /**
     * Copy constructor. The avoid, avoidable and restriction maps are cloned before reaching the
     * private constructor, which stores maps by reference; without the clones both instances would
     * share one mutable map. The geo lists and traffic set need no clone here, because the private
     * constructor adds their elements to its own collections. The elements themselves remain
     * shared between both instances.
     */
    public RoutingOptions(@NonNull RoutingOptions routingOptions)
    {
        this(routingOptions.mRoutingType,
                routingOptions.mTransportMode,
                routingOptions.mRoutingService,
                routingOptions.mNAPStrategy,
                ParcelableUtils.cloneMap(routingOptions.mAvoids),
                ParcelableUtils.cloneMap(routingOptions.mAvoidables),
                routingOptions.mTunnelRestriction,
                routingOptions.mHazMatClass,
                routingOptions.mVehicleFuelType,
                routingOptions.mEmissionStandard,
                routingOptions.mVehicleYear,
                ParcelableUtils.cloneIntegerMap(routingOptions.mVehicleRestrictions),
                routingOptions.mGenerateExtendedInfo,
                routingOptions.mUseSpeedProfiles,
                routingOptions.mSuppressLastMile,
                routingOptions.mUseDeliveryZones,
                routingOptions.mMaxSpeed,
                routingOptions.mGeoPolylineAvoids,
                routingOptions.mGeoRectangleAvoids,
                routingOptions.mTrafficAvoids);

        // The private constructor takes no departure time, so it is set afterwards. It stays null
        // when the source has none.
        if (routingOptions.mDepartureTime != null)
        {
            mDepartureTime = new Date(routingOptions.mDepartureTime.getTime()); // own copy, not shared with the source
        }
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException.
     */
    private static int[] toPrimitives(List<Integer> list)
    {
        int[] out = new int[list.size()];

        for (int i = 0; i < list.size(); ++i)
        {
            out[i] = list.get(i);
        }

        return out;
    }

    @Override
    public String toString()
    {
        // IntDef values are shown by their constant names through the annotation.
        // mTunnelRestriction is printed as its raw number.
        return  "mRoutingType:" + Annotations.INSTANCE.getIntDefValueNameAsString(RoutingType.class, mRoutingType) +
                ",mTransportMode:" + Annotations.INSTANCE.getIntDefValueNameAsString(TransportMode.class, mTransportMode) +
                ",mRoutingService:" + Annotations.INSTANCE.getIntDefValueNameAsString(RoutingService.class, mRoutingService) +
                ",mNAPStrategy:" + Annotations.INSTANCE.getIntDefValueNameAsString(NearestAccessiblePointStrategy.class, mNAPStrategy) +
                ",mAvoids:" + mAvoids.toString() +
                ",mAvoidables:" + mAvoidables.toString() +
                ",mTunnelRestriction:" + mTunnelRestriction +
                ",mHazMatClass:" + Annotations.INSTANCE.getIntDefValueNameAsString(HazardousMaterialsClass.class, mHazMatClass) +
                ",mVehicleFuelType:" + Annotations.INSTANCE.getIntDefValueNameAsString(VehicleFuelType.class, mVehicleFuelType) +
                ",mEmissionStandard:" + Annotations.INSTANCE.getIntDefValueNameAsString(EuropeanEmissionStandard.class, mEmissionStandard) +
                ",mVehicleYear:" + mVehicleYear +
                ",mVehicleRestrictions:" + mVehicleRestrictions.toString() +
                ",mGenerateExtendedInfo:" + mGenerateExtendedInfo +
                ",mUseSpeedProfiles:" + mUseSpeedProfiles +
                ",mSuppressLastMile:" + mSuppressLastMile +
                ",mUseDeliveryZones:" + mUseDeliveryZones +
                ",mMaxSpeed:" + mMaxSpeed +
                ",mGeoPolylineAvoids:" + mGeoPolylineAvoids.toString() +
                ",mGeoRectangleAvoids:" + mGeoRectangleAvoids.toString();
    }

}
