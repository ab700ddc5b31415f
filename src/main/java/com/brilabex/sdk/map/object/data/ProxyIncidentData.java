/*
 * Data for a ProxyIncident, which its Builder creates from a position and a byte handle. It
 * declares no fields, so equality, hashing and parcelling are those of ProxyData, and CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.ProxyIncident;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * Stores properties required for {@link ProxyIncident} construction.
 */
public class ProxyIncidentData extends ProxyData {

    public final static class Builder extends ViewObjectDataBuilder<Builder, ProxyIncident, ProxyIncidentData> {
        public Builder(@NonNull GeoCoordinates position, byte[] handle, ObjectCreator<ProxyIncident, ProxyIncidentData> objectCreator) {
            super(new ProxyIncidentData(position, handle), objectCreator);
        }
    }

    private ProxyIncidentData(@NonNull GeoCoordinates position, byte[] handle) {
        super(position, handle);
    }

    /**
     * Reads the position and the handle through ProxyData, in the order writeToParcel wrote them.
     */
    protected ProxyIncidentData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProxyIncidentData> CREATOR = new Parcelable.Creator<ProxyIncidentData>() {
        @Override
        public ProxyIncidentData createFromParcel(Parcel in) {
            return new ProxyIncidentData(in);
        }

        @Override
        public ProxyIncidentData[] newArray(int size) {
            return new ProxyIncidentData[size];
        }
    };
}
