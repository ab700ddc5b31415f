/*
 * Payload with no content: it writes nothing to a Parcel, and CREATOR reads nothing back and
 * returns a new instance.
 */
package com.brilabex.sdk.map.object.data.payload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payload of a map object that was given none; all empty payloads are equal.
 */
public class EmptyPayload implements Parcelable {

    public EmptyPayload() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyPayload;
    }

    @Override
    public int hashCode() {
        // Constant because every EmptyPayload equals every other, so all of them must share one
        // hash.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmptyPayload> CREATOR = new Creator<EmptyPayload>() {
        @Override
        public EmptyPayload createFromParcel(Parcel in) {
            return new EmptyPayload();
        }

        @Override
        public EmptyPayload[] newArray(int size) {
            return new EmptyPayload[size];
        }
    };
}
