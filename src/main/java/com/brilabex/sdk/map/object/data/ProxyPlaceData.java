package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.ProxyPlace;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * Stores properties required for {@link ProxyPlace} construction.
 */
public class ProxyPlaceData extends ProxyData {

    public final static class Builder extends ViewObjectDataBuilder<Builder, ProxyPlace, ProxyPlaceData> {
        public Builder(@NonNull GeoCoordinates position, byte[] handle, ObjectCreator<ProxyPlace, ProxyPlaceData> objectCreator) {
            super(new ProxyPlaceData(position, handle), objectCreator);
        }
    }

    private ProxyPlaceData(@NonNull GeoCoordinates position, byte[] handle) {
        super(position, handle);
    }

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
