package com.brilabex.sdk.map.object.data;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.brilabex.sdk.R;
import com.brilabex.sdk.map.factory.DrawableFactory;
import com.brilabex.sdk.map.factory.SimpleBitmapFactory;
import com.brilabex.sdk.map.object.BitmapFactory;
import com.brilabex.sdk.map.object.MapMarker;
import com.brilabex.sdk.map.object.StyledText;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.Objects;

/**
 * Stores properties required for {@link MapMarker} construction.
 */
public class MarkerData extends ViewObjectData {

    /**
     * One factory instance is shared as the default icon by every marker built without withIcon.
     */
    @NonNull
    private final static BitmapFactory DefaultBitmapFactory = new DrawableFactory(R.drawable.brilabex_sdk_map_pin);

    @NonNull
    private StyledText mStyledLabel = new StyledText();

    /**
     * Default anchor is (0.5, 1.0). The field is final; the setters copy coordinates into it, so a
     * PointF passed in is never kept.
     */
    @NonNull
    private final PointF mAnchorPosition = new PointF(0.5f, 1.0f);

    /**
     * Empty by default (0, 0, 0, 0); setClickableArea copies values into this same Rect.
     */
    @NonNull
    private final Rect mClickableArea = new Rect();

    @NonNull
    private BitmapFactory mBitmapFactory = DefaultBitmapFactory;

    /**
     * Default zoom range is 0 to 21. The setters do not check that the minimum stays below the
     * maximum.
     */
    private float mMinZoomLevel = 0.0f;
    private float mMaxZoomLevel = 21.0f;

    /**
     * Builder to build {@link MarkerData}
     */
    public final static class Builder extends ViewObjectDataBuilder<Builder, MapMarker, MarkerData> {

        public Builder(double latitude, double longitude, ObjectCreator<MapMarker, MarkerData> objectCreator) {
            this(new GeoCoordinates(latitude, longitude), objectCreator);
        }

        public Builder(@NonNull GeoCoordinates position, ObjectCreator<MapMarker, MarkerData> objectCreator) {
            super(new MarkerData(position), objectCreator);
        }

        /**
         * This constructor and MarkerData(Point) take an unprojected position instead of
         * GeoCoordinates.
         */
        public Builder(@NonNull Point unprojectedPosition, ObjectCreator<MapMarker, MarkerData> objectCreator) {
            super(new MarkerData(unprojectedPosition), objectCreator);
        }

        /**
         * Set icon to marker from drawable resource identifier.
         *
         * @param drawableRes drawable resource identifier
         * @return instance of {@link Builder}
         */
        public Builder withIcon(@DrawableRes int drawableRes) {
            mData.mBitmapFactory = new DrawableFactory(drawableRes);
            return this;
        }

        /**
         * Set Bitmap to {@link MapMarker}.
         *
         * @param bitmap to be used for {@link MapMarker} representation.
         * @return instance of {@link Builder}
         */
        public Builder withIcon(@NonNull Bitmap bitmap) {
            mData.mBitmapFactory = new SimpleBitmapFactory(bitmap);
            return this;
        }

        /**
         * Set BitmapFactory to {@link MapMarker}.
         *
         * @param bitmapFactory to be used for {@link MapMarker} representation.
         * @return instance of {@link Builder}
         */
        public Builder withIcon(@NonNull BitmapFactory bitmapFactory) {
            mData.mBitmapFactory = bitmapFactory;
            return this;
        }

        /**
         * Sets anchor position to marker.
         *
         * @param anchorX x value of the anchor position
         * @param anchorY y value of the anchor position
         * @return instance of {@link Builder}
         */
        public Builder setAnchorPosition(float anchorX, float anchorY) {
            mData.mAnchorPosition.set(anchorX, anchorY);
            return this;
        }

        /**
         * Sets anchor position to marker.
         *
         * @param anchorPosition x, y values of the anchor position
         * @return instance of {@link Builder}
         */
        public Builder setAnchorPosition(@NonNull PointF anchorPosition) {
            mData.mAnchorPosition.set(anchorPosition.x, anchorPosition.y);
            return this;
        }

        /**
         * Set label to marker.
         *
         * @param label to display
         * @return instance of {@link Builder}
         */
        public Builder withLabel(@NonNull String label) {
            mData.mStyledLabel = new StyledText(label);
            return this;
        }

        /**
         * Sets styled label to marker.
         *
         * @param styledText label to display.
         * @return instance of {@link Builder}
         */
        public Builder withLabel(@NonNull StyledText styledText) {
            mData.mStyledLabel = styledText;
            return this;
        }

        /**
         * Sets maximum zoom level of map in which marker will show.
         *
         * @param maxZoomLevel maximum zoom level
         * @return instance of {@link Builder}
         */
        public Builder setMaxZoomLevel(float maxZoomLevel) {
            mData.mMaxZoomLevel = maxZoomLevel;
            return this;
        }

        /**
         * Sets minimum zoom level of map in which marker will show.
         *
         * @param minZoomLevel minimum zoom level
         * @return instance of {@link Builder}
         */
        public Builder setMinZoomLevel(float minZoomLevel) {
            mData.mMinZoomLevel = minZoomLevel;
            return this;
        }

        /**
         * Sets marker to be clickable in set area.
         *
         * @param left   left pixels of the area.
         * @param top    top pixels of the area.
         * @param right  right pixels of the area.
         * @param bottom bottom pixels of the area.
         * @return instance of {@link Builder}
         */
        public Builder setClickableArea(int left, int top, int right, int bottom) {
            mData.mClickableArea.set(left, top, right, bottom);
            return this;
        }
    }

    /**
     * Accesses styled label for {@link MapMarker}.
     *
     * @return {@link StyledText} object with referenced label.
     */
    @NonNull
    public StyledText getLabel() {
        return mStyledLabel;
    }

    /**
     * Accesses anchor position for {@link MapMarker}.
     *
     * @return {@link PointF} representing the anchor position
     */
    @NonNull
    public PointF getAnchorPosition() {
        // Returns the live field: changing the returned PointF changes this data, its equality and
        // its hash code.
        return mAnchorPosition;
    }

    /**
     * Accesses BitmapFactory for {@link MapMarker}.
     *
     * @return {@link BitmapFactory} about creation of Bitmap.
     */
    @NonNull
    public BitmapFactory getBitmapFactory() {
        return mBitmapFactory;
    }

    /**
     * Accesses maximum zoom level of map in which marker will show.
     *
     * @return maximum zoom level
     */
    public float getMaxZoomLevel() {
        return mMaxZoomLevel;
    }

    /**
     * Accesses minimum zoom level of map in which marker will show.
     *
     * @return minimum zoom level
     */
    public float getMinZoomLevel() {
        return mMinZoomLevel;
    }

    /**
     * Accesses marker clickable area in pixels.
     *
     * @return {@link Rect} Marker clickable area
     */
    @NonNull
    public Rect getClickableArea() {
        // Returns the live Rect; changing it changes this data, its equality and its hash code.
        return mClickableArea;
    }

    // Clickable area as left, top, right, bottom
    private int[] getClickableRectInternal() {
        return new int[]{mClickableArea.left, mClickableArea.top, mClickableArea.right, mClickableArea.bottom};
    }

    private MarkerData(@NonNull GeoCoordinates position) {
        super(position);
    }

    public MarkerData(@NonNull Point unprojectedPosition) {
        super(unprojectedPosition);
    }

    private MarkerData(Parcel in) {
        super(in);
        try {
            // Read order must match writeToParcel: label, anchor, bitmap factory, min zoom, max
            // zoom, clickable area. requireNonNull turns a missing object into a
            // NullPointerException, which the catch below wraps.
            mStyledLabel = Objects.requireNonNull(in.readParcelable(StyledText.class.getClassLoader()));
            mAnchorPosition.set(Objects.requireNonNull(in.readParcelable(PointF.class.getClassLoader())));
            // Only a factory that was Parcelable could have been written; it is cast back to
            // BitmapFactory here.
            mBitmapFactory = (BitmapFactory) Objects.requireNonNull(in.readParcelable(BitmapFactory.class.getClassLoader()));
            mMinZoomLevel = in.readFloat();
            mMaxZoomLevel = in.readFloat();
            mClickableArea.set(Objects.requireNonNull(in.readParcelable(Rect.class.getClassLoader())));
        } catch (NullPointerException e) {
            // If reading failed at the label, mStyledLabel is still the StyledText made by the
            // field initializer.
            throw new RuntimeException("Null pointer exception at " + getPosition() + ", label:" + mStyledLabel.getText(), e);
        }
    }

    @Override
    @CallSuper
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MarkerData that = (MarkerData) o;

        if (!mStyledLabel.equals(that.mStyledLabel)) return false;
        if (!mBitmapFactory.equals(that.mBitmapFactory)) return false;
        if (mMinZoomLevel != that.mMinZoomLevel) return false;
        if (mMaxZoomLevel != that.mMaxZoomLevel) return false;
        if (!mClickableArea.equals(that.mClickableArea)) return false;
        return mAnchorPosition.equals(that.mAnchorPosition);
    }

    @Override
    @CallSuper
    public int hashCode() {
        // The bitmap factory takes part in equals but not in the hash; equal objects still get
        // equal hashes.
        int result = super.hashCode();
        result = 31 * result + (mStyledLabel.hashCode());
        result = 31 * result + mAnchorPosition.hashCode();
        result = 31 * result + Float.floatToIntBits(mMinZoomLevel);
        result = 31 * result + Float.floatToIntBits(mMaxZoomLevel);
        result = 31 * result + (mClickableArea.hashCode());
        return result;
    }

    @CallSuper
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // super.writeToParcel sits inside the try, so a NullPointerException from the base
            // part is also wrapped with the position and label.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mStyledLabel, flags);
            dest.writeParcelable(mAnchorPosition, flags);
            // writeParcelable needs a Parcelable, so any BitmapFactory given to withIcon must also
            // implement Parcelable. Otherwise this cast throws ClassCastException, which the catch
            // does not wrap.
            dest.writeParcelable((Parcelable) Objects.requireNonNull(mBitmapFactory), flags);
            dest.writeFloat(mMinZoomLevel);
            dest.writeFloat(mMaxZoomLevel);
            dest.writeParcelable(Objects.requireNonNull(mClickableArea), flags);
        } catch (NullPointerException e) {
            throw new RuntimeException("Null pointer exception at " + getPosition() + ", label:" + mStyledLabel.getText(), e);
        }
    }

    public static final Parcelable.Creator<MarkerData> CREATOR = new Parcelable.Creator<MarkerData>() {
        @Override
        public MarkerData createFromParcel(Parcel in) {
            return new MarkerData(in);
        }

        @Override
        public MarkerData[] newArray(int size) {
            return new MarkerData[size];
        }
    };
}
