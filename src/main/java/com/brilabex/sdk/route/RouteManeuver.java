package com.brilabex.sdk.route;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.position.GeoCoordinates;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Immutable value for one maneuver on a route. Equality covers every field.
 */
public class RouteManeuver extends BaseNativeParcelable {
    public static final Parcelable.Creator<RouteManeuver> CREATOR = new Parcelable.Creator<RouteManeuver>() {
        public RouteManeuver createFromParcel(Parcel in) {
            return new RouteManeuver(in);
        }

        public RouteManeuver[] newArray(int size) {
            return new RouteManeuver[size];
        }
    };

    /**
     * Dictionary to describe RouteManeuver type
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({Type.None, Type.Start, Type.EasyLeft, Type.EasyRight, Type.End, Type.Via, Type.KeepLeft,
            Type.KeepRight, Type.Left, Type.OutOfRoute, Type.Right, Type.SharpLeft,
            Type.SharpRight, Type.Straight, Type.UTurnLeft, Type.UTurnRight, Type.RoundaboutSE,
            Type.RoundaboutE, Type.RoundaboutNE, Type.RoundaboutN, Type.RoundaboutNW, Type.RoundaboutW,
            Type.RoundaboutSW, Type.RoundaboutS, Type.RoundaboutLeftSE, Type.RoundaboutLeftE,
            Type.RoundaboutLeftNE, Type.RoundaboutLeftN, Type.RoundaboutLeftNW, Type.RoundaboutLeftW,
            Type.RoundaboutLeftSW, Type.RoundaboutLeftS,
            Type.Ferry, Type.StateBoundary, Type.ExitRight, Type.Follow, Type.ExitLeft, Type.Motorway,
            Type.Tunnel})
    public @interface Type {
        // Values travel as plain ints in parcels, including route data kept in SharedPreferences,
        // so renumbering changes the meaning of saved values. Every constant must also be listed
        // in the IntDef above.
        int None = 0;
        int Start = 1;
        int EasyLeft = 2;
        int EasyRight = 3;
        int End = 4;
        int Via = 5;
        int KeepLeft = 6;
        int KeepRight = 7;
        int Left = 8;
        int OutOfRoute = 9;
        int Right = 10;
        int SharpLeft = 11;
        int SharpRight = 12;
        int Straight = 13;
        int UTurnLeft = 14;
        int UTurnRight = 15;
        // Roundabout exits run SE, E, NE, N, NW, W, SW, S. The Left block at 24 repeats that
        // order, so each Left value is its counterpart plus 8: RoundaboutN 19, RoundaboutLeftN 27.
        int RoundaboutSE = 16;
        int RoundaboutE = 17;
        int RoundaboutNE = 18;
        int RoundaboutN = 19;
        int RoundaboutNW = 20;
        int RoundaboutW = 21;
        int RoundaboutSW = 22;
        int RoundaboutS = 23;
        int RoundaboutLeftSE = 24;
        int RoundaboutLeftE = 25;
        int RoundaboutLeftNE = 26;
        int RoundaboutLeftN = 27;
        int RoundaboutLeftNW = 28;
        int RoundaboutLeftW = 29;
        int RoundaboutLeftSW = 30;
        int RoundaboutLeftS = 31;
        // Adding a type at 39 or above leaves every existing value unchanged.
        int Ferry = 32;
        int StateBoundary = 33;
        int ExitRight = 34;
        int Follow = 35;
        int ExitLeft = 36;
        int Motorway = 37;
        int Tunnel = 38;
    }

    /**
     * {@link GeoCoordinates} of the position of the maneuver
     */
    @NonNull private final GeoCoordinates mPosition;

    /**
     * {@link RouteManeuver.Type} type of the {@link RouteManeuver}
     */
    @Type private final int mType;

    /**
     * Specify maneuver validity flag.
     */
    private final boolean mValid;

    /**
     * Distance from route start to this maneuver.
     */
    private final int mDistanceFromStart;

    /**
     * Roundabout exit of this maneuver.
     */
    private final int mRoundaboutExit;

    /**
     * Exit number of this maneuver.
     */
    @NonNull private final String mExitNumber;

    /**
     * String holding current road name.
     */
    @NonNull private final String mRoadName;

    /**
     * String holding next road name.
     */
    @NonNull private final String mNextRoadName;

    /**
     * String holding ISO code of the country from which it goes to the maneuver position
     */
    @NonNull private final String mFromIso;

    /**
     * String holding ISO code of the country to which it goes from the maneuver position
     */
    @NonNull private final String mNextIso;

    /**
     * String list holding road numbers attached to current road.
     */
    @NonNull private final List<String> mRoadNumbers;

    /**
     * String list holding road number attached to next road.
     */
    @NonNull private final List<String> mNextRoadNumbers;

    /**
     * Parameter order differs from the parcel order: fromIso and toIso come last here but are
     * written before the road number lists. toIso is stored in mNextIso and returned by getToIso.
     */
    public RouteManeuver(@NonNull GeoCoordinates position, @Type int type, boolean valid, int distanceFromStart,
            int roundaboutExit, @NonNull String exitNumber, @NonNull String roadName,
            @NonNull String nextRoadName, @NonNull List<String> roadNumbers,
            @NonNull List<String> nextRoadNumbers, @NonNull String fromIso,
            @NonNull String toIso) {
        this.mPosition = position;
        this.mType = type;
        this.mValid = valid;
        this.mDistanceFromStart = distanceFromStart;
        this.mRoundaboutExit = roundaboutExit;
        this.mExitNumber = exitNumber;
        this.mRoadName = roadName;
        this.mNextRoadName = nextRoadName;
        // Lists are stored as passed, not copied, and the getters return them unchanged.
        this.mRoadNumbers = roadNumbers;
        this.mNextRoadNumbers = nextRoadNumbers;
        this.mFromIso = fromIso;
        this.mNextIso = toIso;
    }

    /**
     * Position of the corresponding {@link RouteManeuver}
     */
    @NonNull
    public GeoCoordinates getPosition() {
        return mPosition;
    }

    /**
     * General type of the {@link RouteManeuver}
     *
     * @return this {@link RouteManeuver.Type}
     */
    @Type
    public int getType() {
        return mType;
    }

    /**
     * {@link RouteManeuver} validity flag.
     *
     * @return true if maneuver is valid
     */
    public boolean isValid() {
        return mValid;
    }

    /**
     * Route distance to maneuver from route start.
     *
     * @return Distance from start to maneuver position.
     */
    public int getDistanceFromStart() {
        return mDistanceFromStart;
    }

    /**
     * Provides route roundabout exit number.
     *
     * @return the number of the roundabout exit on the route
     */
    public int getRoundaboutExit() {
        return mRoundaboutExit;
    }

    /**
     * Provides route exit number.
     *
     * @return the number of the exit on the route
     */
    @NonNull
    public String getExitNumber() {
        return mExitNumber;
    }

    /**
     * current road name.
     *
     * @return name of the road on which the maneuver position
     */
    @NonNull
    public String getRoadName() {
        return mRoadName;
    }


    /**
     * next road name.
     *
     * @return name of the road to which the maneuver goes to
     */
    @NonNull
    public String getNextRoadName() {
        return mNextRoadName;
    }

    /**
     * Provides a list of the road numbers at the current instruction position.
     *
     * @return list of road numbers at the current instruction position
     */
    @NonNull
    public List<String> getRoadNumbers() {
        return mRoadNumbers;
    }

    /**
     * Provides a list of the road numbers after the current instruction position.
     *
     * @return list of road numbers after the current instruction position
     */
    @NonNull
    public List<String> getNextRoadNumbers() {
        return mNextRoadNumbers;
    }

    /**
     * Provides a country ISO code from which the route goes to the maneuver position.
     *
     * @return the country iso code.
     */
    @NonNull
    public String getFromIso() {
        return mFromIso;
    }

    /**
     * Provides a country ISO code to which the route goes from the maneuver position.
     *
     * @return the country iso code.
     */
    @NonNull
    public String getToIso() {
        return mNextIso;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RouteManeuver)) return false;

        RouteManeuver that = (RouteManeuver) o;

        // Every field takes part. hashCode must use the same set of fields so that equal maneuvers
        // hash alike.
        if (mType != that.mType) return false;
        if (mValid != that.mValid) return false;
        if (mDistanceFromStart != that.mDistanceFromStart) return false;
        if (mRoundaboutExit != that.mRoundaboutExit) return false;
        if (!mPosition.equals(that.mPosition)) return false;
        if (!mExitNumber.equals(that.mExitNumber)) return false;
        if (!mRoadName.equals(that.mRoadName)) return false;
        if (!mNextRoadName.equals(that.mNextRoadName)) return false;
        if (!mRoadNumbers.equals(that.mRoadNumbers)) return false;
        if (!mFromIso.equals(that.mFromIso)) return false;
        if (!mNextIso.equals(that.mNextIso)) return false;
        return mNextRoadNumbers.equals(that.mNextRoadNumbers);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, multiplying by 31 at each step. Overflow wraps
        // silently and does no harm here.
        int result = mPosition.hashCode();
        result = 31 * result + mType;
        result = 31 * result + (mValid ? 1 : 0);
        result = 31 * result + mDistanceFromStart;
        result = 31 * result + mRoundaboutExit;
        result = 31 * result + mExitNumber.hashCode();
        result = 31 * result + mRoadName.hashCode();
        result = 31 * result + mNextRoadName.hashCode();
        result = 31 * result + mRoadNumbers.hashCode();
        result = 31 * result + mNextRoadNumbers.hashCode();
        result = 31 * result + mFromIso.hashCode();
        result = 31 * result + mNextIso.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout, and the Parcel constructor must read in exactly
        // this sequence.
        dest.writeParcelable(this.mPosition, flags);
        dest.writeInt(this.mType);
        // Booleans go out as one byte, 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte(this.mValid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mDistanceFromStart);
        dest.writeInt(this.mRoundaboutExit);
        dest.writeString(this.mExitNumber);
        dest.writeString(this.mRoadName);
        dest.writeString(this.mNextRoadName);
        dest.writeString(this.mFromIso);
        dest.writeString(this.mNextIso);
        dest.writeStringList(this.mRoadNumbers);
        dest.writeStringList(this.mNextRoadNumbers);
    }

    /**
     * Reads mirror writeToParcel: position, type, flag, two ints, five strings, then the two
     * lists.
     */
    protected RouteManeuver(Parcel in) {
        this.mPosition = in.readParcelable(GeoCoordinates.class.getClassLoader());
        // Not checked against Type, so any int from the parcel is accepted.
        this.mType = in.readInt();
        this.mValid = in.readByte() != 0;
        this.mDistanceFromStart = in.readInt();
        this.mRoundaboutExit = in.readInt();
        this.mExitNumber = in.readString();
        this.mRoadName = in.readString();
        this.mNextRoadName = in.readString();
        this.mFromIso = in.readString();
        this.mNextIso = in.readString();
        this.mRoadNumbers = in.createStringArrayList();
        this.mNextRoadNumbers = in.createStringArrayList();
    }
}
