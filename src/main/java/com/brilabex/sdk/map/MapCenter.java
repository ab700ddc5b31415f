package com.brilabex.sdk.map;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.FloatRange;

import com.brilabex.sdk.BaseNativeParcelable;

/**
 * MapCenter represents an x,y center position of map screen.
 */
public final class MapCenter extends BaseNativeParcelable {

    /**
     * Invalid center position.
     */
    @SuppressLint("Range")
    public static final MapCenter INVALID = new MapCenter(-1f, -1f);

    public static final Parcelable.Creator<MapCenter> CREATOR = new Parcelable.Creator<MapCenter>() {
        @Override
        public MapCenter createFromParcel(Parcel in) {
            return new MapCenter(in);
        }

        @Override
        public MapCenter[] newArray(int size) {
            return new MapCenter[size];
        }
    };

    /**
     * Horizontal position of position center in map coordinates <code>[0.0, 1.0]</code>.
     */
    @FloatRange(from = 0.0, to = 1.0)
    public final float x;

    /**
     * Vertical position of position center in map coordinates <code>[0.0, 1.0]</code>.
     */
    @FloatRange(from = 0.0, to = 1.0)
    public final float y;

    /**
     * Construct a {@link MapCenter} object.
     *
     * @param x x position in map coordinates.
     * @param y y position in map coordinates.
     */
    public MapCenter(@FloatRange(from = 0.0, to = 1.0) float x, @FloatRange(from = 0.0, to = 1.0) float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match; since the class is final, this is the same as an
        // instanceof check.
        if (o == null || MapCenter.class != o.getClass()) return false;

        MapCenter mapCenter = (MapCenter) o;

        // Uses Float.compare, not ==, so NaN equals NaN and -0.0 differs from +0.0.
        if (Float.compare(mapCenter.x, x) != 0) return false;
        return Float.compare(mapCenter.y, y) == 0;
    }

    @Override
    public int hashCode() {
        // Because -0.0f == +0.0f, both zeros hash to 0; objects that are equal still get equal
        // hashes.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MapCenter{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

    /**
     * Reads x then y, matching writeToParcel; changing either order alone would swap the
     * coordinates.
     */
    private MapCenter(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
