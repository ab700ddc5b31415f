/*
 * Holds a read-only snapshot of maneuver guidance: the distance to the next turn, the distance for
 * which that turn is shown, the tunnel state and remaining tunnel distance, and the current and
 * following RouteManeuver. An instance comes either from the private all-fields constructor or
 * from CREATOR rebuilding it out of a Parcel. writeToParcel and the Parcel constructor must
 * therefore keep the same field order. equals and hashCode cover all six fields, so an instance
 * rebuilt from a parcel equals its source when the RouteManeuver objects compare equal.
 */
package com.brilabex.sdk.navigation.routeeventnotifications;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.route.RouteManeuver;

/**
 * A class that provides methods for obtaining information about the current and next maneuver
 *
 * @see DirectionFreeDriveNotification#getDirection()
 * @see DirectionNotification#getDirection()
 */
public class DirectionInfo extends BaseNativeParcelable {

    private final int mDistance;
    private final int mNextDistance;
    private final boolean mInTunnel;
    private final int mTunnelRemainingDistance;
    @NonNull
    private final RouteManeuver mPrimary;
    @NonNull
    private final RouteManeuver mSecondary;

    private DirectionInfo(int distance, int nextDistance, boolean inTunnel, int tunnelRemainingDistance, @NonNull RouteManeuver primary, @NonNull RouteManeuver secondary) {
        mDistance = distance;
        mNextDistance = nextDistance;
        mInTunnel = inTunnel;
        mTunnelRemainingDistance = tunnelRemainingDistance;
        mPrimary = primary;
        mSecondary = secondary;
    }

    /**
     * Returns the distance to the next turn in meters
     *
     * @return distance to next turn
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     * Returns the distance for which next turn is being displayed
     *
     * @return distance for which the next turn is being displayed
     */
    public int getNextDistance() {
        return mNextDistance;
    }

    /**
     * @return the current tunnel status
     */
    public boolean isInTunnel() {
        return mInTunnel;
    }

    /**
     * Returns a distance within a tunnel
     *
     * @return distance within a tunnel
     */
    public int getTunnelRemainingDistance() {
        return mTunnelRemainingDistance;
    }

    /**
     * @return a RouteManeuver representing the current maneuver
     */
    @NonNull
    public RouteManeuver getPrimary() {
        return mPrimary;
    }

    /**
     * @return a RouteManeuver representing the next maneuver
     */
    @NonNull
    public RouteManeuver getSecondary() {
        return mSecondary;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDistance);
        dest.writeInt(this.mNextDistance);
        // The boolean is written as a single byte, 1 for true and 0 for false. On reading, any
        // non-zero byte becomes true.
        dest.writeByte(this.mInTunnel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mTunnelRemainingDistance);
        // writeParcelable stores each maneuver's class name before its data, which is how
        // readParcelable later finds the right creator.
        dest.writeParcelable(this.mPrimary, flags);
        dest.writeParcelable(this.mSecondary, flags);
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an empty array.
     */
    public static final Parcelable.Creator<DirectionInfo> CREATOR = new Parcelable.Creator<DirectionInfo>() {
        @Override
        public DirectionInfo createFromParcel(Parcel source) {
            return new DirectionInfo(source);
        }

        @Override
        public DirectionInfo[] newArray(int size) {
            return new DirectionInfo[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: int, int, byte, int, then
     * the two maneuvers. Reordering either side would shift every value that follows. The
     * RouteManeuver class loader lets readParcelable resolve that class.
     */
    protected DirectionInfo(Parcel in) {
        this.mDistance = in.readInt();
        this.mNextDistance = in.readInt();
        this.mInTunnel = in.readByte() != 0;
        this.mTunnelRemainingDistance = in.readInt();
        this.mPrimary = in.readParcelable(RouteManeuver.class.getClassLoader());
        this.mSecondary = in.readParcelable(RouteManeuver.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DirectionInfo)) return false;

        DirectionInfo that = (DirectionInfo) o;

        if (mDistance != that.mDistance) return false;
        if (mNextDistance != that.mNextDistance) return false;
        if (mInTunnel != that.mInTunnel) return false;
        if (mTunnelRemainingDistance != that.mTunnelRemainingDistance) return false;
        // The maneuvers are compared with their own equals, so whether two instances are equal
        // depends on how RouteManeuver defines equality.
        if (!mPrimary.equals(that.mPrimary)) return false;
        return mSecondary.equals(that.mSecondary);

    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiply-by-31 step, and int overflow simply wraps.
        // For example, distance 100, nextDistance 50, not in a tunnel and tunnel distance 0 give
        // ((100*31+50)*31+0)*31+0 = 3027150. Two more multiply-by-31 steps then add the maneuver
        // hashes.
        int result = mDistance;
        result = 31 * result + mNextDistance;
        result = 31 * result + (mInTunnel ? 1 : 0);
        result = 31 * result + mTunnelRemainingDistance;
        result = 31 * result + (mPrimary != null ? mPrimary.hashCode() : 0);
        result = 31 * result + (mSecondary != null ? mSecondary.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "DirectionInfo{" +
                "mDistance=" + mDistance +
                ", mNextDistance=" + mNextDistance +
                ", mInTunnel=" + mInTunnel +
                ", mTunnelRemainingDistance=" + mTunnelRemainingDistance +
                ", mPrimary=" + mPrimary +
                ", mSecondary=" + mSecondary +
                '}';
    }
}
