package com.brilabex.sdk.search;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.BaseNativeParcelable;
import com.brilabex.sdk.position.GeoBoundingBox;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * ReverseGeocodingResult class represents location result from ReverseGeocoder.
 */
public class ReverseGeocodingResult extends BaseNativeParcelable {

    /**
     * Creates instances of this class from a {@link Parcel}.
     */
    public static final Parcelable.Creator<ReverseGeocodingResult> CREATOR = new Parcelable.Creator<ReverseGeocodingResult>() {

        @Override
        public ReverseGeocodingResult createFromParcel(Parcel source) {
            return new ReverseGeocodingResult(source);
        }

        @Override
        public ReverseGeocodingResult[] newArray(int size) {
            return new ReverseGeocodingResult[size];
        }
    };

    private final byte[] mId;
    private final int mTimezone;
    private final int mDistance;
    private final GeoCoordinates mPosition;
    private final GeoBoundingBox mBoundingBox;
    private final ResultNames mNames;

    /**
     * Names arrive as a plain array and are always wrapped in a new ResultNames, so getNames is
     * never null for results built here.
     */
    private ReverseGeocodingResult(byte[] id, int timezoneOffset, int distance, GeoCoordinates position, GeoBoundingBox boundingBox, @NonNull String[] names) {
        mId = id;
        mTimezone = timezoneOffset;
        mDistance = distance;
        mPosition = position;
        mBoundingBox = boundingBox;
        mNames = new ResultNames(names);
    }

    /**
     * @return result id.
     */
    public byte[] getId() {
        // Returns the stored array itself, so a caller's changes to it are seen by every later
        // reader of this result.
        return mId;
    }

    /**
     * @return result timezone.
     */
    public int getTimezone() {
        return mTimezone;
    }

    /**
     * @return distance of the result.
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     * @return result position.
     */
    public GeoCoordinates getPosition() {
        return mPosition;
    }

    /**
     * @return bounding box of result location.
     */
    public GeoBoundingBox getBoundingBox() {
        return mBoundingBox;
    }

    /**
     * @return Names in different languages.
     */
    @NonNull
    public ResultNames getNames() {
        return mNames;
    }


    /**
     * Describes kind of data (file descriptor) flag for this {@link Parcelable} object instance.
     * @return a bitmask indicating the set of special object types marshalled by the {@link Parcelable}.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    /**
     * Flatten this object in to a {@link Parcel}.
     * @param dest The {@link Parcel} in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format. The Parcel constructor reads in exactly this
        // order, so any change must be made in both places. A null id is written as a length of -1
        // and is read back as null.
        dest.writeByteArray(mId);
        dest.writeInt(mTimezone);
        dest.writeInt(mDistance);
        dest.writeParcelable(mPosition, flags);
        dest.writeParcelable(mBoundingBox, flags);
        dest.writeParcelable(mNames, flags);
    }

    /**
     * Mirrors writeToParcel field for field. Each nested object is read with its own class's
     * loader so its creator can be resolved.
     */
    private ReverseGeocodingResult(Parcel in) {
        mId = in.createByteArray();
        mTimezone = in.readInt();
        mDistance = in.readInt();
        mPosition = in.readParcelable(GeoCoordinates.class.getClassLoader());
        mBoundingBox = in.readParcelable(GeoBoundingBox.class.getClassLoader());
        mNames = in.readParcelable(ResultNames.class.getClassLoader());
    }
}
