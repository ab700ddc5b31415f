/*
 * Holds a polyline's position and vertex list for building a MapPolyline, and carries them through
 * a Parcel. A Builder creates the data either from one position with an empty vertex list or from
 * a vertex list whose first element becomes the position; addVertices extends the list afterwards.
 * equals, hashCode and writeToParcel each handle the ViewObjectData part first and the vertices
 * second.
 */
package com.brilabex.sdk.map.object.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.MapPolyline;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Stores properties required for {@link MapPolyline} construction.
 */
public class PolylineData extends ViewObjectData {

    /**
     * A mutable list: addVertices appends to it, and getVertices returns this same list rather
     * than a copy.
     */
    @NonNull
    private final List<GeoCoordinates> mVertices;

    /**
     * Builder to build {@link PolylineData}
     */
    public final static class Builder extends ViewObjectDataBuilder<Builder, MapPolyline, PolylineData> {

        public Builder(@NonNull GeoCoordinates position, ObjectCreator<MapPolyline, PolylineData> objectCreator) {
            super(new PolylineData(position, new ArrayList<>()), objectCreator);
        }

        /**
         * The first vertex is the polyline's position; the list is copied.
         */
        public Builder(@NonNull List<GeoCoordinates> vertices, ObjectCreator<MapPolyline, PolylineData> objectCreator) {
            // For [A, B] the position is A and the data holds its own copy [A, B]; an empty list
            // gives GeoCoordinates.Invalid as the position.
            super(new PolylineData(vertices.isEmpty() ? GeoCoordinates.Invalid : vertices.get(0), new ArrayList<>(vertices)), objectCreator);
        }

        /**
         * Appends without touching the position, so after addVertices(C) the list above is [A, B,
         * C] and the position stays A.
         */
        public Builder addVertices(@NonNull GeoCoordinates... vertices) {
            mData.mVertices.addAll(Arrays.asList(vertices));
            return this;
        }
    }

    @NonNull
    public List<GeoCoordinates> getVertices() {
        return mVertices;
    }

    private PolylineData(@NonNull GeoCoordinates position, @NonNull List<GeoCoordinates> vertices) {
        super(position);
        mVertices = vertices;
    }

    protected PolylineData(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes, parent fields first and then the vertex list;
        // requireNonNull turns a null list into a NullPointerException.
        mVertices = Objects.requireNonNull(in.createTypedArrayList(GeoCoordinates.CREATOR));
    }

    @Override
    @CallSuper
    public boolean equals(Object o) {
        return super.equals(o) && mVertices.equals(((PolylineData) o).mVertices);
    }

    @Override
    @CallSuper
    public int hashCode() {
        // Mixes the same two parts that equals compares, so equal data gets equal hashes.
        return 31 * super.hashCode() + mVertices.hashCode();
    }

    @Override
    @CallSuper
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mVertices);
    }

    public static final Parcelable.Creator<PolylineData> CREATOR = new Parcelable.Creator<PolylineData>() {
        @Override
        public PolylineData createFromParcel(Parcel in) {
            return new PolylineData(in);
        }

        @Override
        public PolylineData[] newArray(int size) {
            return new PolylineData[size];
        }
    };
}
