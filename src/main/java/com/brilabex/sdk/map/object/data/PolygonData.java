package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.MapPolygon;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Stores properties required for {@link MapPolygon} construction.
 */
public class PolygonData extends ViewObjectData {

    private int mCenterColor = DEFAULT_OBJECT_COLOR;
    private int mBorderColor = DEFAULT_OBJECT_COLOR;

    /**
     * Defaults are fractions of the outer bounds: center at 0.75, border at 0.98.
     */
    private float mCenterRadius = 0.75f;
    private float mBorderRadius = 0.98f;

    @NonNull
    private final List<GeoCoordinates> mVertices;

    /**
     * Builder to build {@link PolygonData}
     */
    public final static class Builder extends ViewObjectDataBuilder<Builder, MapPolygon, PolygonData> {

        /**
         * @param position of the polygon
         * @param objectCreator creator of the map object
         */
        public Builder(@NonNull GeoCoordinates position, ObjectCreator<MapPolygon, PolygonData> objectCreator) {
            super(new PolygonData(position), objectCreator);
        }

        /**
         * @param position of the polygon
         * @param vertices of polygon
         * @param objectCreator creator of the map object
         */
        public Builder(@NonNull GeoCoordinates position, @NonNull List<GeoCoordinates> vertices, ObjectCreator<MapPolygon, PolygonData> objectCreator) {
            // The vertices list is stored as given, not copied. Later addVertices calls add to
            // that same list, so the caller sees them and the list must be modifiable; a
            // fixed-size list such as one from Arrays.asList throws UnsupportedOperationException.
            super(new PolygonData(position, vertices), objectCreator);
        }

        /**
         * Adds more vertices to {@link PolygonData}
         *
         * @param vertices to add
         * @return instance of {@link Builder}
         */
        public Builder addVertices(@NonNull List<GeoCoordinates> vertices) {
            mData.mVertices.addAll(vertices);
            return this;
        }

        /**
         * Adds more vertices to {@link PolygonData}
         *
         * @param vertices to add
         * @return instance of {@link Builder}
         */
        public Builder addVertices(@NonNull GeoCoordinates ...vertices) {
            // Arrays.asList only wraps the varargs array; addAll copies its elements into
            // mVertices.
            mData.mVertices.addAll(Arrays.asList(vertices));
            return this;
        }

        /**
         * Sets relative radius of polygon's center to outer bounds.
         *
         * @param centerRadius center radius
         * @return instance of {@link Builder}
         */
        public Builder setCenterRadius(float centerRadius) {
            mData.mCenterRadius = centerRadius;
            return this;
        }

        /**
         * Sets relative radius of polygon's border to outer bounds.
         *
         * @param borderRadius border radius
         * @return instance of {@link Builder}
         */
        public Builder setBorderRadius(float borderRadius) {
            mData.mBorderRadius = borderRadius;
            return this;
        }

        /**
         * Sets color of polygon center circle.
         *
         * @param color in ARGB format
         * @return instance of {@link Builder}
         */
        public Builder setCenterColor(int color) {
            mData.mCenterColor = color;
            return this;
        }

        /**
         * Sets color of polygon border.
         *
         * @param color in ARGB format
         * @return instance of {@link Builder}
         */
        public Builder setBorderColor(int color) {
            mData.mBorderColor = color;
            return this;
        }
    }

    /**
     * Accesses list off all vertices there are in the {@link PolygonData}.
     *
     * @return list of {@link GeoCoordinates}
     */
    @NonNull
    public List<GeoCoordinates> getVertices() {
        // Returns the live list; changes to it alter this data's equality and hash code.
        return mVertices;
    }

    /**
     * Accesses center color of {@link PolygonData}.
     *
     * @return color in ARGB format
     */
    public int getCenterColor() {
        return mCenterColor;
    }

    /**
     * Accesses border color of {@link PolygonData}.
     *
     * @return color in ARGB format
     */
    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * Accesses radius of the center of the {@link PolygonData}.
     *
     * @return relative center radius
     */
    public float getCenterRadius() {
        return mCenterRadius;
    }

    /**
     * Accesses radius of the border of the {@link PolygonData}.
     *
     * @return relative border radius
     */
    public float getBorderRadius() {
        return mBorderRadius;
    }

    private PolygonData(@NonNull GeoCoordinates position) {
        super(position);
        // Without a given list, the polygon starts with an empty modifiable list that addVertices
        // can grow.
        mVertices = new ArrayList<>();
    }

    private PolygonData(@NonNull GeoCoordinates position, @NonNull List<GeoCoordinates> vertices) {
        super(position);
        mVertices = vertices;
    }

    protected PolygonData(Parcel in) {
        super(in);
        // Read order must match writeToParcel: vertices, center radius, border radius, center
        // color, border color. A null list written to the parcel reads back as null and is
        // rejected here; otherwise the result is a new ArrayList.
        mVertices = Objects.requireNonNull(in.createTypedArrayList(GeoCoordinates.CREATOR));
        mCenterRadius = in.readFloat();
        mBorderRadius = in.readFloat();
        mCenterColor = in.readInt();
        mBorderColor = in.readInt();
    }

    @Override
    @CallSuper
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PolygonData that = (PolygonData) o;

        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself.
        if (Float.compare(that.mCenterRadius, mCenterRadius) != 0) return false;
        if (Float.compare(that.mBorderRadius, mBorderRadius) != 0) return false;
        if (mCenterColor != that.mCenterColor) return false;
        if (mBorderColor != that.mBorderColor) return false;
        return mVertices.equals(that.mVertices);
    }

    @Override
    @CallSuper
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mVertices.hashCode();
        // Both +0.0f and -0.0f pass the == test against +0.0f, so both hash to 0; for the default
        // 0.75f the bit pattern 0x3F400000 is used.
        result = 31 * result + (mCenterRadius != +0.0f ? Float.floatToIntBits(mCenterRadius) : 0);
        result = 31 * result + (mBorderRadius != +0.0f ? Float.floatToIntBits(mBorderRadius) : 0);
        result = 31 * result + mCenterColor;
        result = 31 * result + mBorderColor;
        return result;
    }

    @Override
    @CallSuper
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must stay in step with the Parcel constructor; writeTypedList writes each
        // GeoCoordinates through its own writeToParcel.
        dest.writeTypedList(mVertices);
        dest.writeFloat(mCenterRadius);
        dest.writeFloat(mBorderRadius);
        dest.writeInt(mCenterColor);
        dest.writeInt(mBorderColor);
    }

    public static final Parcelable.Creator<PolygonData> CREATOR = new Parcelable.Creator<PolygonData>() {
        @Override
        public PolygonData createFromParcel(Parcel in) {
            return new PolygonData(in);
        }

        @Override
        public PolygonData[] newArray(int size) {
            return new PolygonData[size];
        }
    };
}
