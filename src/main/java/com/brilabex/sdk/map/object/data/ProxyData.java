/*
 * Base class for proxy data that adds a byte handle to the ViewObjectData position; equals,
 * hashCode and the parcel methods extend the parent's versions with the handle's contents.
 */
package com.brilabex.sdk.map.object.data;

import android.os.Parcel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.brilabex.sdk.position.GeoCoordinates;

import java.util.Arrays;

/**
 * Data of a proxy object: its position and the engine's handle of the map content it stands for.
 */
public abstract class ProxyData extends ViewObjectData {
    /**
     * Stored as given, not copied, and may be null; Arrays.equals, Arrays.hashCode and the Parcel
     * byte-array methods all accept null.
     */
    private final byte[] mHandle;

    protected ProxyData(@NonNull GeoCoordinates position, byte[] handle) {
        super(position);
        mHandle = handle;
    }

    protected ProxyData(Parcel in) {
        super(in);
        mHandle = in.createByteArray();
    }

    public byte[] getHandle() {
        return mHandle;
    }

    @Override
    @CallSuper
    public boolean equals(Object o) {
        return super.equals(o) && Arrays.equals(mHandle, ((ProxyData) o).mHandle);
    }

    @Override
    @CallSuper
    public int hashCode() {
        return 31 * super.hashCode() + Arrays.hashCode(mHandle);
    }

    @Override
    @CallSuper
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent fields, which matches the read order in the Parcel constructor.
        dest.writeByteArray(mHandle);
    }
}
