/*
 * Binds the proxy object base class to place data and supplies the CREATOR that rebuilds a place
 * from a parcel.
 */
package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.brilabex.sdk.map.object.data.ProxyPlaceData;

/**
 * A place of the map content, as the map reports it.
 */
public class ProxyPlace extends ProxyObject<ProxyPlaceData> {

	/**
	 * All fields, including the proxy type, are read by the superclass constructors.
	 */
	protected ProxyPlace(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<ProxyPlace> CREATOR = new Parcelable.Creator<ProxyPlace>() {
		@Override
		public ProxyPlace createFromParcel(Parcel in) {
			return new ProxyPlace(in);
		}

		@Override
		public ProxyPlace[] newArray(int size) {
			return new ProxyPlace[size];
		}
	};
}
