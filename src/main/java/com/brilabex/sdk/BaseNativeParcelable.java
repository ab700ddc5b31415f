package com.brilabex.sdk;

import android.os.Parcelable;

/**
 * Base of the SDK's value types that travel between Java and the engine as parcels. Each subclass
 * writes and reads its own fields and provides its own CREATOR.
 */
public abstract class BaseNativeParcelable implements Parcelable {

    /**
     * Whether this instance was built from complete data; a subclass that rebuilds itself from
     * stored data clears it.
     */
    protected boolean mIsValidParcelable = true;
}
