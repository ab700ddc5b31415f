package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.MapCircle;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * Stores properties required for {@link MapCircle} construction.
 */
public class CircleData extends ViewObjectData {

    /**
     * Defaults: radius 20, outline width 1, outline color 0 (all ARGB bits zero, so alpha is 0 and
     * the outline is transparent), fill from the shared default object color.
     */
    private double mRadius = 20;
    private int mLineWidth = 1;
    private int mLineColor = 0;
    private int mFillColor = DEFAULT_OBJECT_COLOR;

    /**
     * Builder to build {@link CircleData}
     */
    public final static class Builder extends ViewObjectDataBuilder<Builder, MapCircle, CircleData> {

        /**
         * @param center of the {@link MapCircle} in {@link GeoCoordinates} format.
         */
        public Builder(@NonNull GeoCoordinates center, ObjectCreator<MapCircle, CircleData> objectCreator) {
            // The new CircleData is handed to the base builder; the setters below write into it
            // through mData.
            super(new CircleData(center), objectCreator);
        }

        /**
         * Sets radius of the circle.
         *
         * @param radius of the circle
         * @return instance of {@link Builder}
         */
        public Builder setRadius(double radius) {
            mData.mRadius = radius;
            return this;
        }

        /**
         * Sets line width of circle outline.
         *
         * @param lineWidth width of the outline.
         * @return instance of {@link Builder}
         */
        public Builder setLineWidth(int lineWidth) {
            mData.mLineWidth = lineWidth;
            return this;
        }

        /**
         * Sets color of circle outline line.
         *
         * @param color of the outline in ARGB format
         * @return instance of {@link Builder}
         */
        public Builder setLineColor(int color) {
            mData.mLineColor = color;
            return this;
        }

        /**
         * Sets fill color inside circle.
         *
         * @param color of the fill color in ARGB format
         * @return instance of {@link Builder}
         */
        public Builder setFillColor(int color) {
            mData.mFillColor = color;
            return this;
        }
    }

    /**
     * Accesses center of the {@link CircleData}
     *
     * @return center {@link GeoCoordinates}
     */
    @NonNull
    public GeoCoordinates getCenter() {
        // The center is the position kept by the base class; there is no separate center field.
        return getPosition();
    }

    /**
     * Accesses radius of the {@link CircleData}
     *
     * @return radius
     */
    public double getRadius() {
        return mRadius;
    }

    /**
     * Accesses line width of circle outline.
     *
     * @return line width.
     */
    public int getLineWidth() {
        return mLineWidth;
    }

    /**
     * Accesses color of circle outline line in ARGB format.
     *
     * @return color in ARGB format
     */
    public int getLineColor() {
        return mLineColor;
    }

    /**
     * Accesses fill color in ARGB format.
     *
     * @return fill color in ARGB format
     */
    public int getFillColor() {
        return mFillColor;
    }

    private CircleData(@NonNull GeoCoordinates center) {
        super(center);
    }

    protected CircleData(Parcel in) {
        super(in);
        // Fields are read after the base class part and in exactly the order writeToParcel writes
        // them: radius, line width, line color, fill color. Changing one side alone misreads every
        // later value.
        mRadius = in.readDouble();
        mLineWidth = in.readInt();
        mLineColor = in.readInt();
        mFillColor = in.readInt();
    }

    @Override
    @CallSuper
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CircleData that = (CircleData) o;

        // Double.compare rather than ==, so NaN radii compare equal and 0.0 differs from -0.0,
        // matching the bit pattern used in hashCode.
        if (Double.compare(that.mRadius, mRadius) != 0) return false;
        if (mLineWidth != that.mLineWidth) return false;
        if (mLineColor != that.mLineColor) return false;
        return mFillColor == that.mFillColor;
    }

    @Override
    @CallSuper
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(mRadius);
        // Fold the 64 bits of the radius into 32 by XOR of the high and low halves, the same way
        // Double.hashCode does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + mLineWidth;
        result = 31 * result + mLineColor;
        result = 31 * result + mFillColor;
        return result;
    }

    @Override
    @CallSuper
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must stay in step with the Parcel constructor.
        dest.writeDouble(mRadius);
        dest.writeInt(mLineWidth);
        dest.writeInt(mLineColor);
        dest.writeInt(mFillColor);
    }

    public static final Parcelable.Creator<CircleData> CREATOR = new Parcelable.Creator<CircleData>() {
        @Override
        public CircleData createFromParcel(Parcel in) {
            return new CircleData(in);
        }

        @Override
        public CircleData[] newArray(int size) {
            return new CircleData[size];
        }
    };
}
