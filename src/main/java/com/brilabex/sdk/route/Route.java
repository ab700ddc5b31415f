package com.brilabex.sdk.route;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.context.BrilabexContext;
import com.brilabex.sdk.position.GeoBoundingBox;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.position.GeoPolyline;
import com.brilabex.sdk.route.listeners.RouteElementsListener;
import com.brilabex.sdk.utils.GenericListenerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * Java side of a native route identified by mRouteId. A parcel carries only a key, and the route's
 * fields are kept in SharedPreferences.
 */
public class Route extends BaseNativeParcelable {

    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    /**
     * Unique identifier of the Route.
     */
    private final int mRouteId;

    /**
     * Collection of the {@link Waypoint} that have been used to calculate route.
     */
    @NonNull private final List<Waypoint> mWaypoints;

    /**
     * List of {@link RouteManeuver}.
     */
    @NonNull private final List<RouteManeuver> mManeuvers;

    /**
     * {@link RouteRequest} used to calculate this route.
     */
    @NonNull private final RouteRequest mRouteRequest;

    /**
     * Smallest {@link GeoBoundingBox} that contains this Route object.
     */
    @NonNull private final GeoBoundingBox mBoundingBox;

    /**
     * Constructor for Route.
     *
     * @param routeId       Id of new Route Object.
     * @param boundingBox   BoundingBox of the Route area.
     * @param routeRequest  Request used to calculate the Route.
     * @param waypoints     Route waypoint list.
     * @param maneuvers     Route maneuver list.
     */
    private Route(int routeId, @NotNull GeoBoundingBox boundingBox, @NonNull RouteRequest routeRequest,
            @NonNull List<Waypoint> waypoints, @NonNull List<RouteManeuver> maneuvers) {
        mRouteId = routeId;
        mManeuvers = maneuvers;
        mBoundingBox = boundingBox;
        mRouteRequest = routeRequest;
        // Only waypoints are wrapped read-only. Maneuvers are stored as passed, so getManeuvers
        // returns the caller's own list.
        mWaypoints = Collections.unmodifiableList(waypoints);
        // Runs after every field is set and binds this object to the native route with the same
        // id.
        this.Initialize(mRouteId);
    }

    /**
     * Unique identifier of the Route.
     */
    public int getRouteId() {
        return mRouteId;
    }

    /**
     * Returns the smallest {@link GeoBoundingBox} that contains this Route object.
     *
     * @return Returns BoundingBox object.
     */
    @NonNull
    public GeoBoundingBox getBoundingBox() {
        return mBoundingBox;
    }

    /**
     * Returns {@link RouteInfo} object holding information about this route.
     *
     * @return Returns {@link RouteInfo} instance.
     */
    @NonNull
    public RouteInfo getRouteInfo() {
        return GetRouteInfo();
    }

    /**
     * Starting point of the route
     *
     * @throws IllegalStateException when there is non valid starting point
     *
     * @return RouteStart informations
     */
    @NonNull
    public Waypoint getStart() {
        // Any non-empty list has a start. getDestination needs two waypoints, so a one-waypoint
        // route has a start but no destination.
        if (!mWaypoints.isEmpty()) {
            return mWaypoints.get(0);
        } else {
            throw new IllegalStateException("Invalid RouteStats. No starting point defined.");
        }
    }

    /**
     * Route target destination point
     *
     * @throws IllegalStateException when there is non valid destination point
     *
     * @return {@link Waypoint} destination
     */
    @NonNull
    public Waypoint getDestination() {
        // Two or more waypoints are required, so the destination is never the same entry as the
        // start.
        if (mWaypoints.size() > 1) {
            return mWaypoints.get(mWaypoints.size() - 1);
        } else {
            throw new IllegalStateException("Invalid RouteStats. No destination point defined.");
        }
    }

    /**
     * Returns immutable list of {@link Waypoint}.
     *
     * @return Route waypoints.
     */
    @NonNull
    public List<Waypoint> getWaypoints() {
        return mWaypoints;
    }

    /**
     * Returns original {@link RouteRequest} used to calculate this route.
     *
     * @return {@link RouteRequest} instance.
     */
    @NonNull
    public RouteRequest getRouteRequest() {
        return mRouteRequest;
    }

    /**
     * Returns list of {@link RouteManeuver}.
     *
     * @return List of calculated maneuvers for this Route.
     */
    @NonNull
    public List<RouteManeuver> getManeuvers() {
        return mManeuvers;
    }

    /**
     * Get the actual route geometry as list of route element.
     *
     * @param listener Listener which is called when route elements are retrieved.
     */
    public void getRouteElements(@NonNull RouteElementsListener listener, @Nullable Executor executor) {
        // The one-argument overload passes a null executor through to the wrapper.
        GetElements(new GenericListenerWrapper<>(listener::onRouteElementsRetrieved, executor));
    }

    public void getRouteElements(@NonNull RouteElementsListener listener) {
        getRouteElements(listener, null);
    }

    /**
     * Get {@link RouteViolatedAvoidOptions} instance detailing which global and country avoid options were violated.
     *
     * @return object representing violated global and country avoid options of this route.
     */
    public RouteViolatedAvoidOptions getRouteViolatedAvoidOptions() {
        return GetRouteAvoidOptionsViolation();
    }

    /**
     * Get the brief JSON representation of this route.
     *
     * @return String with JSON representation of this route.
     */
    public String serializeToBriefJSON() {
        return SerializeToJSONString(false);
    }

    /**
     * Get the full JSON representation of this route.
     *
     * @return String with JSON representation of this route.
     */
    public String serializeToFullJSON() {
        return SerializeToJSONString(true);
    }

    /**
     * Get the route from its full JSON representation.
     *
     * @return Route
     */
    @Nullable
    public static Route deserializeFromFullJSON(@NonNull String jsonString) {
        return DeserializeFull(jsonString);
    }

    /**
     * Provides a list of the country ISO codes that the current route goes through.
     *
     * @return list of the iso codes of the countries that the route goes through.
     */
    @NonNull
    public List<String> getTransitCountries() {
        // Native code may return null. Callers always get a list, though neither branch allows
        // adding elements.
        String[] transitCountries = GetTransitCountriesIsoCodes();
        if (transitCountries != null) {
            return Arrays.asList(transitCountries);
        } else {
            return Collections.<String>emptyList();
        }
    }

    /**
     * Returns List of {@link GeoCoordinates} that represents route geometry.
     *
     * @return List of GeoCoordinate that represents geometry of the route.
     */
    @Nullable
    public List<GeoCoordinates> getRouteGeometry() {
        return GetRouteGeometry();
    }

    /**
     * Helper function to get geometry of the route segments.
     *
     * @param routeSegments List of RouteSegment to convert it to {@link GeoPolyline}.
     * @return List of {@link GeoPolyline} that represents geometry of the particular segments.
     */
    @Nullable
    public List<GeoPolyline> getPolylinesFromRouteSegments(List<RouteSegment> routeSegments) {
        return GetPolylinesFromRouteSegments(routeSegments);
    }

    private native void Initialize(int routeId);
    private native RouteInfo GetRouteInfo();
    private native void GetElements(GenericListenerWrapper<List<RouteElement>> listenerWrapper);
    private native RouteViolatedAvoidOptions GetRouteAvoidOptionsViolation();
    private native String[] GetTransitCountriesIsoCodes();
    private native List<GeoCoordinates> GetRouteGeometry();
    private native List<GeoPolyline> GetPolylinesFromRouteSegments(List<RouteSegment> routeSegments);


    /** for debug only */
    @VisibleForTesting
    public int getNativeRouteCountForHandle() {
        return GetNativeRouteCountForHandle(mRouteId);
    }
    private native int GetNativeRouteCountForHandle(int routeId);

    @VisibleForTesting
    public void destroy() {
        Destroy(mRouteId);
    }
    private native void Destroy(int id);

    /** Serialize route to JSON*/
    private native String SerializeToJSONString(boolean full);
    /** Deserialize route from JSON*/
    private static native Route DeserializeFull(String jsonString);


    /**
     * Releases the native route for mRouteId when this object is collected. super.finalize still
     * runs if destroy throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
          destroy();
        } finally {
          super.finalize();
        }
    }

    /**
     * Identity is the route id alone, so a copy restored from a parcel equals the original.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Route)) return false;

        Route route = (Route) o;

        return mRouteId == route.mRouteId;
    }

    @Override
    public int hashCode() {
        // Also used as the preference key suffix for parcels: id 5 gives 155 and key
        // "routeData_155". Routes with the same id share one entry, and the latest write wins.
        return 31 * mRouteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go into a scratch parcel that is stored in SharedPreferences, and dest receives
        // only the key. The write order here must match the reads in the private constructor.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(mRouteId);
        parcel.writeTypedList(mManeuvers);
        parcel.writeParcelable(mBoundingBox, flags);
        parcel.writeParcelable(mRouteRequest, flags);
        parcel.writeTypedList(mWaypoints);

        saveRouteInfo(parcel, dest, this.hashCode());
        // saveRouteInfo has already marshalled the scratch parcel, so it can be recycled here.
        parcel.recycle();
    }

    protected Route(Parcel in) {
        // loadRouteInfo returns a freshly obtained parcel or null. tmp=true makes the constructor
        // recycle it.
        this(loadRouteInfo(in), true);
    }

    /**
     * With null input the route gets id 0, empty lists and an invalid box, and Initialize is not
     * called.
     */
    private Route(@Nullable Parcel in, boolean tmp) {
        if (in != null) {
            // Reads mirror writeToParcel: id, maneuvers, box, request, waypoints.
            this.mRouteId = in.readInt();
            this.mManeuvers = in.createTypedArrayList(RouteManeuver.CREATOR);
            this.mBoundingBox = in.readParcelable(GeoBoundingBox.class.getClassLoader());
            this.mRouteRequest = in.readParcelable(RouteRequest.class.getClassLoader());
            this.mWaypoints = in.createTypedArrayList(Waypoint.CREATOR);
            this.Initialize(mRouteId);
            if (tmp) {
                // Only parcels obtained in loadRouteInfo are recycled here; a caller's parcel is
                // left alone.
                in.recycle();
            }
        } else {
            mRouteId = 0;
            mManeuvers = new ArrayList<>();
            mBoundingBox = new GeoBoundingBox(GeoCoordinates.Invalid, GeoCoordinates.Invalid);
            mRouteRequest = new RouteRequest();
            mWaypoints = new ArrayList<>();
        }

        // Set on both branches, including for a route rebuilt from stored data.
        mIsValidParcelable = false;
    }

    private static final String ROUTE_PARCEL_DATA = "routeData_";
    private static final String ROUTE_DATA_PREFERENCES = "routeDataPreferences";

    /**
     * Marshalled bytes are stored Base64-encoded in a String preference, and loadRouteInfo decodes
     * them.
     */
    private static void saveRouteInfo(Parcel routeData, Parcel dest, int hashCode) {
        byte[] data = routeData.marshall();

        Context context = BrilabexContext.getInstance().getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(ROUTE_DATA_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(ROUTE_PARCEL_DATA + hashCode, Base64.encodeToString(data, Base64.NO_WRAP));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read in the same process sees the entry.
        editor.apply();

        // Only this int reaches dest. The receiving side must open the same preferences file to
        // rebuild the route.
        dest.writeInt(hashCode);
    }

    @Nullable
    private static Parcel loadRouteInfo(Parcel in) {
        // The key is read before the init check, so the incoming parcel moves past it either way.
        int routeInfoHashCode = in.readInt();
        BrilabexContext context = BrilabexContext.getInstance();
        // Without an initialized context no preferences can be opened. Returning null yields the
        // empty placeholder route.
        if (!context.isInitialized()) {
            return null;
        }

        Parcel data = Parcel.obtain();
        SharedPreferences sharedPref = context.getContext().getSharedPreferences(ROUTE_DATA_PREFERENCES, Context.MODE_PRIVATE);
        // A missing entry yields no bytes, so the reads that follow find an empty parcel.
        String str = sharedPref.getString(ROUTE_PARCEL_DATA + routeInfoHashCode, "");
        byte[] bytes = Base64.decode(str, Base64.NO_WRAP);
        data.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end, so it must be rewound before any field is
        // read.
        data.setDataPosition(0);

        return data;
    }
}
