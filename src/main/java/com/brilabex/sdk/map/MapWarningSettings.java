/*
 * Carries an optional image for each of five map warnings and passes them through a Parcel. The
 * constructor that takes a Parcel and writeToParcel handle the fields in one fixed order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.brilabex.sdk.map;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brilabex.sdk.map.object.BitmapFactory;

/**
 * Images of the warnings shown on the map; a null image keeps the map's own.
 */
public class MapWarningSettings implements Parcelable {
    @Nullable
    public BitmapFactory sharpTurnImage;
    @Nullable
    public BitmapFactory advisorySpeedLimitImage;
    @Nullable
    public BitmapFactory speedLimitImage;
    @Nullable
    public BitmapFactory americaSpeedLimitImage;
    @Nullable
    public BitmapFactory noSpeedLimitImage;

    public MapWarningSettings() {
    }

    /**
     * Reads the five images in exactly the order writeToParcel writes them; swapping two lines on
     * either side would put one warning's image on another. Each is loaded with BitmapFactory's
     * class loader so its concrete subclass can be found.
     */
    protected MapWarningSettings(Parcel in) {
        sharpTurnImage = in.readParcelable(BitmapFactory.class.getClassLoader());
        advisorySpeedLimitImage = in.readParcelable(BitmapFactory.class.getClassLoader());
        speedLimitImage = in.readParcelable(BitmapFactory.class.getClassLoader());
        americaSpeedLimitImage = in.readParcelable(BitmapFactory.class.getClassLoader());
        noSpeedLimitImage = in.readParcelable(BitmapFactory.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null image is written as a null entry and read back as null, so an unset warning stays
        // unset after the round trip.
        dest.writeParcelable(sharpTurnImage, flags);
        dest.writeParcelable(advisorySpeedLimitImage, flags);
        dest.writeParcelable(speedLimitImage, flags);
        dest.writeParcelable(americaSpeedLimitImage, flags);
        dest.writeParcelable(noSpeedLimitImage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapWarningSettings> CREATOR = new Creator<MapWarningSettings>() {
        @Override
        public MapWarningSettings createFromParcel(Parcel in) {
            return new MapWarningSettings(in);
        }

        @Override
        public MapWarningSettings[] newArray(int size) {
            return new MapWarningSettings[size];
        }
    };
}
