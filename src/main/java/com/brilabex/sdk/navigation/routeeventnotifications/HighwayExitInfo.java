/*
 * Carries data about one highway exit: its coordinates, its distance in meters, its name and
 * number, and its side relative to the driving side. Instances are read-only and round-trip
 * through a Parcel. writeToParcel and the Parcel constructor share one field order, which differs
 * from declaration order: position, distance, side, name, number. equals and hashCode compare
 * every field and tolerate a null position, name or number.
 */
package com.brilabex.sdk.navigation.routeeventnotifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.position.GeoCoordinates;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A class that provides methods for obtaining information about exit on highway
 */
public class HighwayExitInfo extends BaseNativeParcelable {

    private final GeoCoordinates mPosition;
    private final int mDistance;
    private final String mExitName;
    private final String mExitNumber;

    /**
     * ExitSide marks this int as Left (0) or Right (1). The annotation has CLASS retention, so
     * nothing enforces it at runtime, and the Parcel constructor stores whatever int it reads.
     */
    @ExitSide
    private final int mExitSide;

    private HighwayExitInfo(GeoCoordinates position, int distance, String exitName, String exitNumber, int exitSide) {
        this.mPosition = position;
        this.mDistance = distance;
        this.mExitName = exitName;
        this.mExitNumber = exitNumber;
        this.mExitSide = exitSide;
    }

    /**
     * @return the coordinates of highway exit.
     */
    public GeoCoordinates getPosition() {
        return mPosition;
    }

    /**
     * @return the distance to highway exit in meters.
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     * @return exit name.
     */
    public String getExitName() {
        return mExitName;
    }

    /**
     * @return exit number.
     */
    public String getExitNumber() {
        return mExitNumber;
    }

    /**
     * @return exit side with respect to driving side.
     */
    @ExitSide
    public int getExitSide() {
        return mExitSide;
    }

    /**
     * An annotation to represent possible exit sides.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface ExitSide {
        int Left = 0;
        int Right = 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null position is allowed here. writeParcelable writes a null marker, and
        // readParcelable returns null for it.
        dest.writeParcelable(this.mPosition, flags);
        dest.writeInt(this.mDistance);
        // The side is written right after the distance and before the two strings. The Parcel
        // constructor reads in this same order, so moving this line on only one side would make
        // the name be read as the side.
        dest.writeInt(this.mExitSide);
        dest.writeString(this.mExitName);
        dest.writeString(this.mExitNumber);
    }

    public static final Parcelable.Creator<HighwayExitInfo> CREATOR = new Parcelable.Creator<HighwayExitInfo>() {
        @Override
        public HighwayExitInfo createFromParcel(Parcel source) {
            return new HighwayExitInfo(source);
        }

        @Override
        public HighwayExitInfo[] newArray(int size) {
            return new HighwayExitInfo[size];
        }
    };

    protected HighwayExitInfo(Parcel in) {
        this.mPosition = in.readParcelable(GeoCoordinates.class.getClassLoader());
        this.mDistance = in.readInt();
        this.mExitSide = in.readInt();
        this.mExitName = in.readString();
        this.mExitNumber = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HighwayExitInfo)) return false;

        HighwayExitInfo that = (HighwayExitInfo) o;

        if (mDistance != that.mDistance) return false;
        if (mExitSide != that.mExitSide) return false;
        // Each object field is compared null-safely: two nulls count as equal, while null against
        // non-null does not.
        if (mPosition != null ? !mPosition.equals(that.mPosition) : that.mPosition != null) return false;
        if (mExitName != null ? !mExitName.equals(that.mExitName) : that.mExitName != null) return false;
        return mExitNumber != null ? mExitNumber.equals(that.mExitNumber) : that.mExitNumber == null;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0. For example, a null position, distance 500, side Right (1) and
        // null name and number give ((0*31+500)*31+1)*31*31 = 15501*961 = 14896461.
        int result = mPosition != null ? mPosition.hashCode() : 0;
        result = 31 * result + mDistance;
        result = 31 * result + mExitSide;
        result = 31 * result + (mExitName != null ? mExitName.hashCode() : 0);
        result = 31 * result + (mExitNumber != null ? mExitNumber.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "HighwayExitInfo{" +
                "mPosition=" + mPosition +
                ", mDistance=" + mDistance +
                ", mExitName='" + mExitName + '\'' +
                ", mExitNumber='" + mExitNumber + '\'' +
                ", mExitSide='" + mExitSide + '\'' +
                '}';
    }
}
