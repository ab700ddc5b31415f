/*
 * Data for a ProxyPlace. Its only constructor reads a Parcel, so outside subclasses it is created
 * only through CREATOR; ProxyData reads the position and the handle.
 */
package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.brilabex.sdk.map.object.ProxyPlace;

/**
 * Stores properties required for {@link ProxyPlace} construction.
 */
public class ProxyPlaceData extends ProxyData {

    protected ProxyPlaceData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProxyPlaceData> CREATOR = new Parcelable.Creator<ProxyPlaceData>() {
        @Override
        public ProxyPlaceData createFromParcel(Parcel in) {
            return new ProxyPlaceData(in);
        }

        @Override
        public ProxyPlaceData[] newArray(int size) {
            return new ProxyPlaceData[size];
        }
    };
}
