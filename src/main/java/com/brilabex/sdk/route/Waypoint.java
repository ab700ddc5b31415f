package com.brilabex.sdk.route;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.position.GeoCoordinates;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

/**
 * Represents input parameters for route planner.
 *
 * @see RoutePlanner
 */
public class Waypoint extends BaseNativeParcelable {

    /**
     * User-defined position. Every constructor stores the passed origin coordinates here as given.
     */
    @NonNull
    private final GeoCoordinates mOriginalPosition;

    @NonNull
    private final GeoCoordinates mNavigablePosition;

    @NonNull
    private final GeoCoordinates mSelectedPosition;

    /**
     * Never empty when built through the constructors that take a single point, since they pass a
     * one-element list.
     */
    @NonNull
    private final List<GeoCoordinates> mMappedPositions;

    /**
     * Seconds, per the getter docs. It is 0 when the chosen constructor takes no delay.
     */
    private final long mDelay;

    @Type
    private final int mType;

    @Status
    private final int mStatus;

    /**
     * It is 0 unless the seven-argument or the full constructor supplies it.
     */
    private final int mDistanceFromStart;

    @Nullable
    private final String mPayload;

    /**
     * Creates waypoint from certain {@link GeoCoordinates}.
     *
     * <br>If GeoCoordinates will be determined as street point, its stored origin coordinates will refer to street point and
     * navigable coordinates will refer to closest navigable point from passed GeoCoordinates.
     *
     * @param coordinates which describes the location.
     * @param type waypoint type.
     * @param payload custom string data to be stored in route.
     *
     * @see Route
     */
    Waypoint(@NonNull GeoCoordinates coordinates, @Type int type, @Nullable String payload) {
        // New waypoints default to Status.Ahead, the status every waypoint has for a fresh drive.
        this(coordinates, type, Status.Ahead, payload);
    }

    /**
     * Creates waypoint from certain {@link GeoCoordinates}.
     *
     * <br>If GeoCoordinates will be determined as street point, its stored origin coordinates will refer to street point and
     * navigable coordinates will refer to closest navigable point from passed GeoCoordinates.
     *
     * @param coordinates which describes the location.
     * @param type waypoint type.
     * @param status waypoint status.
     */
    Waypoint(@NonNull GeoCoordinates coordinates, @Type int type, @Status int status, @Nullable String payload) {
        // With a single point known, the original, navigable and selected positions are all the
        // same object, and the mapped list holds just that point. Delay and distance start at 0.
        this(coordinates, coordinates, coordinates, Collections.singletonList(coordinates), 0L, type, status, 0, payload);
    }

    /**
     * Creates waypoint from certain {@link GeoCoordinates}.
     *
     * <br>If GeoCoordinates will be determined as street point, its stored position coordinates will refer to street point and
     * navigable coordinates will refer to closest navigable point from passed GeoCoordinates.
     *
     * @param coordinates which describes the location.
     * @param delay delay of the waypoint in seconds.
     * @param type   waypoint type.
     */
    Waypoint(@NonNull GeoCoordinates coordinates, long delay, @Type int type, @Status int status, @Nullable String payload) {
        // Same as the constructor above, but keeps the given delay.
        this(coordinates, coordinates, coordinates, Collections.singletonList(coordinates), delay, type, status, 0, payload);
    }

    /**
     * Creates waypoint from certain {@link GeoCoordinates}.
     *
     * <br>This constructor should be used if GeoCoordinates is already known to be a street point.
     *
     * @param originCoordinates which describes the position of the waypoint.
     * @param navigableCoordinates which describes the navigation/calculation position of the waypoint.
     * @param delay delay of the waypoint in seconds.
     * @param type   waypoint type.
     */
    Waypoint(@NonNull GeoCoordinates originCoordinates, @NonNull GeoCoordinates navigableCoordinates, long delay, @Type int type, @Status int status, int distanceFromStart, @Nullable String payload) {
        // The selected position falls back to the navigable one, which is also the only mapped
        // position.
        this(originCoordinates, navigableCoordinates, navigableCoordinates, Collections.singletonList(navigableCoordinates), delay, type, status, distanceFromStart, payload);
    }

    /**
     * All other constructors end here. unmodifiableList is a read-only view, not a copy, so the
     * passed list must not be changed afterwards.
     */
    protected Waypoint(@NonNull GeoCoordinates originCoordinates, @NonNull GeoCoordinates navigableCoordinates, @NonNull GeoCoordinates selectedCoordinates, @NonNull List<GeoCoordinates> mappedCoordinates, long delay, @Type int type, @Status int status, int distanceFromStart, @Nullable String payload) {
        mOriginalPosition = originCoordinates;
        mNavigablePosition = navigableCoordinates;
        mSelectedPosition = selectedCoordinates;
        mMappedPositions = Collections.unmodifiableList(mappedCoordinates);
        mDelay = delay;
        mType = type;
        mStatus = status;
        mDistanceFromStart = distanceFromStart;
        mPayload = payload;
    }

    /**
     * @return origin (user defined) position of the waypoint.
     */
    @NonNull
    public GeoCoordinates getOriginalPosition() {
        return mOriginalPosition;
    }

    /**
     * @return unrestricted navigable position of this waypoint.
     */
    @NonNull
    public GeoCoordinates getNavigablePosition() {
        return mNavigablePosition;
    }

    /**
     * @return selected position that could be nearest navigable restricted position for waypoint or just first element of {@link #getMappedPositions()}.
     *
     * @see #getNavigablePosition()
     * @see #getMappedPositions()
     * @see #Waypoint(GeoCoordinates, int, String)
     */
    @NonNull
    public GeoCoordinates getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * @return position of waypoint allowed by dynamic restriction.
     *
     * @see Waypoint
     */
    @NonNull
    public List<GeoCoordinates> getMappedPositions() {
        return mMappedPositions;
    }

    /**
     * @return delay of the waypoint in seconds.
     */
    public long getDelay() {
        return mDelay;
    }

    /**
     * @return type of the waypoint.
     */
    @Type
    public int getType() {
        return mType;
    }

    /**
     * @return status of the waypoint during a drive.
     */
    @Status
    public int getStatus() {
        return mStatus;
    }

    /**
     * @return distance from route start.
     */
    public int getDistanceFromStart() {
        return mDistanceFromStart;
    }

    /**
     * @return custom string associated with this waypoint. This custom data are stored in route.
     */
    @Nullable
    public String getPayload() {
        return mPayload;
    }

    @Override
    public boolean equals(Object o) {
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // Waypoint, even with equal fields.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Waypoint waypoint = (Waypoint) o;

        // Primitive fields are compared first as the cheap checks. The payload takes no part, so
        // waypoints that differ only in payload are equal.
        if (mType != waypoint.mType) return false;
        if (mStatus != waypoint.mStatus) return false;
        if (mDelay != waypoint.mDelay) return false;
        if (mDistanceFromStart != waypoint.mDistanceFromStart) return false;
        if (!mOriginalPosition.equals(waypoint.mOriginalPosition)) return false;
        if (!mNavigablePosition.equals(waypoint.mNavigablePosition)) return false;
        if (!mSelectedPosition.equals(waypoint.mSelectedPosition)) return false;
        return mMappedPositions.equals(waypoint.mMappedPositions);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals and also leaves out the payload, so equal waypoints
        // always hash alike.
        int result = mOriginalPosition.hashCode();
        result = 31 * result + mNavigablePosition.hashCode();
        result = 31 * result + mSelectedPosition.hashCode();
        result = 31 * result + mMappedPositions.hashCode();
        // The cast keeps only the low 32 bits of the delay, so 4294967297 and 1 hash the same.
        // Equal delays still give equal hashes.
        result = 31 * result + (int) mDelay;
        result = 31 * result + mType;
        result = 31 * result + mStatus;
        result = 31 * result + mDistanceFromStart;
        return result;
    }

    /**
     * Plain waypoints report false. The method is protected and non-final, so a subclass may
     * override it.
     */
    protected boolean isCharging() {
        return false;
    }

    /**
     * Annotation specifies types of {@link Waypoint}. Use provided constants to select one.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
        /**
         * Starting point. Only one {@link Type#Start} waypoint is accepted as first
         * input parameter to RouteRequest. Everything besides start will be treated as waypoint.
         */
        int Start = 0x0;
        /**
         * Ending point. Only one {@link Type#End} waypoint is accepted as last
         * input parameter to RouteRequest. Everything besides ending will be treated as waypoint.
         */
        int End = 0x1;
        /**
         * Via point. {@link Type#Via} points are used to tell routing engine that path has to pass
         * even this point. All waypoints except first one and last one are type of via.
         */
        int Via = 0x2;
    }

    /**
     * If the route is calculated for new drive: All waypoints are 'Ahead'.
     * In the case of a recalculation, you can use this field to exclude waypoints before the current position
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Status {
        /**
         * Waypoint is located from starting point.
         */
        int Ahead = 0x0;
        /**
         * Waypoint is located from current position.
         */
        int Reached = 0x1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the parcel constructor exactly, because the parcel carries
        // no field tags.
        dest.writeParcelable(mOriginalPosition, flags);
        dest.writeParcelable(mNavigablePosition, flags);
        dest.writeParcelable(mSelectedPosition, flags);
        // Written as a typed list and read back with GeoCoordinates.CREATOR, so no class name is
        // stored for the elements.
        dest.writeTypedList(mMappedPositions);
        dest.writeLong(mDelay);
        dest.writeInt(mType);
        dest.writeInt(mStatus);
        dest.writeInt(mDistanceFromStart);
        // A null payload survives the round trip as null.
        dest.writeString(mPayload);
    }

    protected Waypoint(Parcel src) {
        // Reads fields in the same order writeToParcel wrote them.
        mOriginalPosition = (GeoCoordinates) src.readParcelable(GeoCoordinates.class.getClassLoader());
        mNavigablePosition = (GeoCoordinates) src.readParcelable(GeoCoordinates.class.getClassLoader());
        mSelectedPosition = (GeoCoordinates) src.readParcelable(GeoCoordinates.class.getClassLoader());
        mMappedPositions = src.createTypedArrayList(GeoCoordinates.CREATOR);
        mDelay = src.readLong();
        mType = src.readInt();
        mStatus = src.readInt();
        mDistanceFromStart = src.readInt();
        mPayload = src.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Required by Parcelable. It rebuilds a Waypoint through the protected parcel constructor.
     */
    public static final Parcelable.Creator<Waypoint> CREATOR = new Parcelable.Creator<Waypoint>() {
        @Override
        public Waypoint createFromParcel(Parcel source) {
            return new Waypoint(source);
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };
}
