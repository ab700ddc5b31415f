/*
 * Data for a ProxyCity: a position and a byte handle. It declares no fields of its own, so
 * equality, hashing and parcelling all come from ProxyData. The Builder creates the data from
 * those two values and passes it, with the creator, to ViewObjectDataBuilder.
 */
package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.ProxyCity;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * Stores properties required for {@link ProxyCity} construction.
 */
public class ProxyCityData extends ProxyData {

    public final static class Builder extends ViewObjectDataBuilder<Builder, ProxyCity, ProxyCityData> {
        public Builder(@NonNull GeoCoordinates position, byte[] handle, ObjectCreator<ProxyCity, ProxyCityData> objectCreator) {
            super(new ProxyCityData(position, handle), objectCreator);
        }
    }

    private ProxyCityData(@NonNull GeoCoordinates position, byte[] handle) {
        super(position, handle);
    }

    /**
     * Reads only what ProxyData writes, in the same order.
     */
    protected ProxyCityData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProxyCityData> CREATOR = new Parcelable.Creator<ProxyCityData>() {
        @Override
        public ProxyCityData createFromParcel(Parcel in) {
            return new ProxyCityData(in);
        }

        @Override
        public ProxyCityData[] newArray(int size) {
            return new ProxyCityData[size];
        }
    };
}
