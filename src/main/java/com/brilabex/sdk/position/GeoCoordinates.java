package com.brilabex.sdk.position;

import android.os.Parcel;
import android.os.Parcelable;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.utils.CompareUtils;

public class GeoCoordinates extends BaseNativeParcelable {

    /**
     * NaN fails every range comparison, so isValid() is false for this value.
     */
    public static final GeoCoordinates Invalid = new GeoCoordinates(Double.NaN, Double.NaN);

    private static final double DELTA_GEO = 0.00001;

    private final double mLatitude;
    private final double mLongitude;
    private final double mAltitude;

    /**
     * Creates instance of coordinates on the Earth's surface without altitude.
     *
     * @param latitude  Value in degrees, positive values are north from equator, southern negative
     * @param longitude Value in degrees, positive values are east from Greenwich
     */
    public GeoCoordinates(double latitude, double longitude) {
        // -Double.MAX_VALUE marks a missing altitude, and hasValidAltitude() tests for it.
        this(latitude, longitude, -Double.MAX_VALUE);
    }

    /**
     * Creates instance of coordinates on the Earth's surface with altitude above mean sea level.
     *
     * @param latitude  Value in degrees, positive values are north from equator, southern negative
     * @param longitude Value in degrees, positive values are east from Greenwich
     * @param altitude  Value in meters
     */
    public GeoCoordinates(double latitude, double longitude, double altitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAltitude = altitude;
    }

    /**
     * Return latitude value
     *
     * @return Latitude value in degrees, positive values are north from equator, southern negative
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Return longitude value
     *
     * @return Longitude value in degrees, positive values are east from Greenwich, western negative
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Return altitude value
     *
     * @return Altitude value in meters
     */
    public double getAltitude() {
        return mAltitude;
    }

    /**
     * Returns if altitude of GeoCoordinates position is valid.
     *
     * @return True if altitude value is valid.
     */
    public boolean hasValidAltitude() {
        // Tolerance compare against the missing-altitude marker, so any real altitude, including
        // 0, counts as valid.
        return !CompareUtils.compareDouble(mAltitude, -Double.MAX_VALUE, DELTA_GEO);
    }

    /**
     * Returns whether longitude and latitude is valid.
     *
     * @return True if latitude is between -90 and 90, longitude is between -180 and 180.
     */
    public boolean isValid() {
        // Bounds are inclusive, so (90, 180) is valid while (90.5, 0) is not. NaN in either field
        // makes it false.
        return mLongitude >= -180 && mLongitude <= 180 && mLatitude >= -90 && mLatitude <= 90;
    }

    /**
     * Calculates distance to other point from this point.
     *
     * @param coords Instance of GeoCoordinates that this distance is calculated to.
     * @return Distance to other point in meters.
     * @throws IllegalArgumentException if this, or passed as argument coordinates are not valid.
     */
    public double distanceTo(GeoCoordinates coords) {
        // A null argument throws NullPointerException here. The message says "from" when this
        // point is invalid and "to" when only the argument is.
        if (!isValid() || !coords.isValid()) {
            throw new IllegalArgumentException("Invalid coordinates \"" + (isValid() ? "to" : "from") + "\"");
        }
        return DistanceTo(this, coords);
    }

    @Override
    public String toString() {
        if (isValid()) {
            return "GeoCoordinates{" +
                "latitude=" + mLatitude +
                ", longitude=" + mLongitude +
                ", altitude=" + mAltitude +
                '}';
        } else {
            return "Invalid GeoCoordinates";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoCoordinates)) return false;

        GeoCoordinates other = (GeoCoordinates) o;

        // Any two invalid coordinates are equal, whatever values they store.
        if (!isValid() && !other.isValid()) {
            return true;
        }

        // Each field, altitude included, must match within DELTA_GEO (0.00001), so latitudes
        // 48.00000 and 48.000005 compare equal.
        if (!CompareUtils.compareDouble(other.mLatitude, mLatitude, DELTA_GEO)) return false;
        if (!CompareUtils.compareDouble(other.mLongitude, mLongitude, DELTA_GEO)) return false;
        return CompareUtils.compareDouble(other.mAltitude, mAltitude, DELTA_GEO);
    }

    @Override
    public int hashCode() {
        // equals() matches fields within a tolerance and treats all invalid values as one, so no
        // field value can feed the hash without giving equal objects different hash codes.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor below: latitude, longitude, altitude.
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);
        dest.writeDouble(this.mAltitude);
    }

    protected GeoCoordinates(Parcel in) {
        this.mLatitude = in.readDouble();
        this.mLongitude = in.readDouble();
        this.mAltitude = in.readDouble();
    }

    public static final Parcelable.Creator<GeoCoordinates> CREATOR = new Parcelable.Creator<GeoCoordinates>() {
        @Override
        public GeoCoordinates createFromParcel(Parcel source) {
            return new GeoCoordinates(source);
        }

        @Override
        public GeoCoordinates[] newArray(int size) {
            return new GeoCoordinates[size];
        }
    };

    private native double DistanceTo(GeoCoordinates coords1, GeoCoordinates coords2);
}
