/*
 * An immutable pair of duration and curve that can be written to and rebuilt from a Parcel.
 * Because equality and hashing are by value, two instances built from the same numbers are
 * interchangeable in sets and maps.
 */
package com.brilabex.sdk.map;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the map moves to a new camera value: the curve and how long it takes.
 */
public class MapAnimation implements Parcelable {

    /**
     * IntDef only lets lint check the values; any int still compiles and is stored as given.
     */
    @IntDef({AnimationCurve.Linear, AnimationCurve.Accelerate, AnimationCurve.Decelerate, AnimationCurve.AccelerateDecelerate})
    @Retention(RetentionPolicy.CLASS)
    public @interface AnimationCurve {
        int Linear = 0;
        int Accelerate = 1;
        int Decelerate = 2;
        int AccelerateDecelerate = 3;
    }

    /**
     * No animation; camera code compares against this instance by identity.
     */
    @NonNull
    public static final MapAnimation NONE = new MapAnimation(0, AnimationCurve.Linear);

    private final long mDuration;
    @AnimationCurve
    private final int mAnimationCurve;

    public MapAnimation(long duration, @AnimationCurve int animationCurve) {
        mDuration = duration;
        mAnimationCurve = animationCurve;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, the long first and then the int;
     * changing one order without the other mixes up both values.
     */
    protected MapAnimation(Parcel in) {
        mDuration = in.readLong();
        mAnimationCurve = in.readInt();
    }

    public long getDuration() {
        return mDuration;
    }

    @AnimationCurve
    public int getAnimationCurve() {
        return mAnimationCurve;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MapAnimation that = (MapAnimation) o;
        // Equality is by value: new MapAnimation(0, AnimationCurve.Linear) equals NONE, while an
        // == check against NONE tells the two apart.
        return mDuration == that.mDuration && mAnimationCurve == that.mAnimationCurve;
    }

    @Override
    public int hashCode() {
        // Matches equals; for example, duration 500 with Decelerate gives 31 * 500 + 2 = 15502.
        return 31 * Long.hashCode(mDuration) + mAnimationCurve;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDuration);
        dest.writeInt(mAnimationCurve);
    }

    public static final Creator<MapAnimation> CREATOR = new Creator<MapAnimation>() {
        @Override
        public MapAnimation createFromParcel(Parcel in) {
            // Parcel readers use this to rebuild an instance through the Parcel constructor.
            return new MapAnimation(in);
        }

        @Override
        public MapAnimation[] newArray(int size) {
            return new MapAnimation[size];
        }
    };
}
