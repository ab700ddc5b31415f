/*
 * Carries one traffic event as an immutable value: a severity code from TrafficSeverity, an
 * affected GeoBoundingBox, an id, a distance, an affected length and a delay. Instances are built
 * through the library-restricted constructor or rebuilt from a Parcel by CREATOR. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. equals and hashCode
 * cover all six fields, so two events match only when every value, including the bounding box,
 * matches.
 */
package com.brilabex.sdk.navigation.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.position.GeoBoundingBox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TrafficInfo extends BaseNativeParcelable {
    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<TrafficInfo> CREATOR = new Parcelable.Creator<TrafficInfo>() {
        @Override
        public TrafficInfo createFromParcel(Parcel in) {
            return new TrafficInfo(in);
        }

        @Override
        public TrafficInfo[] newArray(int size) {
            return new TrafficInfo[size];
        }
    };

    /**
     * The IntDef annotation is checked only by lint at build time; the constructors store whatever
     * int they receive, including values outside 0 to 4.
     */
    @TrafficSeverity
    private final int mSeverity;

    private final GeoBoundingBox mAffectedArea;

    private final int mUniqueId;

    private final int mDistance;

    private final int mAffectedLength;

    /**
     * Held as a long even though the public constructor accepts an int, so that value is widened
     * here and parceled with writeLong.
     */
    private final long mDelay;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @VisibleForTesting
    public TrafficInfo(@TrafficSeverity int severity, GeoBoundingBox affectedArea, int uniqueId,
                       int distance, int affectedLength, int delay) {
        mSeverity = severity;
        mAffectedArea = affectedArea;
        mUniqueId = uniqueId;
        mDistance = distance;
        mAffectedLength = affectedLength;
        mDelay = delay;
    }

    public int getSeverity() {
        return mSeverity;
    }

    public GeoBoundingBox getAffectedArea() {
        return mAffectedArea;
    }

    public int getUniqueId() {
        return mUniqueId;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getAffectedLength() {
        return mAffectedLength;
    }

    public long getDelay() {
        return mDelay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSeverity);
        dest.writeParcelable(mAffectedArea, flags);
        dest.writeInt(mUniqueId);
        dest.writeInt(mDistance);
        dest.writeInt(mAffectedLength);
        dest.writeLong(mDelay);
    }

    /**
     * Must read the same types in the same sequence as writeToParcel; Parcel data carries no field
     * names, so swapping two reads would shift every later field.
     */
    protected TrafficInfo(Parcel in) {
        mSeverity = in.readInt();
        mAffectedArea = in.readParcelable(GeoBoundingBox.class.getClassLoader());
        mUniqueId = in.readInt();
        mDistance = in.readInt();
        mAffectedLength = in.readInt();
        mDelay = in.readLong();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrafficInfo)) return false;
        TrafficInfo that = (TrafficInfo) o;
        if (mSeverity != that.mSeverity) return false;
        if (mDistance != that.mDistance) return false;
        if (mAffectedLength != that.mAffectedLength) return false;
        if (mDelay != that.mDelay) return false;
        // A null area equals only another null area.
        if (mAffectedArea != null ? !mAffectedArea.equals(that.mAffectedArea) : that.mAffectedArea != null)
            return false;
        return mUniqueId == that.mUniqueId;
    }

    @Override
    public int hashCode() {
        int result = mSeverity;
        result = 31 * result + (mAffectedArea != null ? mAffectedArea.hashCode() : 0);
        result = 31 * result + mUniqueId;
        result = 31 * result + mDistance;
        result = 31 * result + mAffectedLength;
        // Folds the 64-bit delay into 32 bits by XOR-ing its high and low halves: a delay of
        // 4294967301 (2^32 + 5) gives 4294967300, which casts to 4.
        result = 31 * result + (int) (mDelay ^ (mDelay >>> 32));
        return result;
    }

    @IntDef({
            TrafficSeverity.Undefined,
            TrafficSeverity.Normal,
            TrafficSeverity.High,
            TrafficSeverity.VeryHigh,
            TrafficSeverity.Blocking
    })
    @Retention(RetentionPolicy.CLASS)
    public @interface TrafficSeverity {
        int Undefined = 0;
        int Normal = 1;
        int High = 2;
        int VeryHigh = 3;
        int Blocking = 4;
    }
}
