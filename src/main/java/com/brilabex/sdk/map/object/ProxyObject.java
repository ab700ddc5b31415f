package com.brilabex.sdk.map.object;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.ViewObjectData;

/**
 * An object of the map's own content (a place, city or incident) that the map reports; its data
 * holds the handle to load the full link with ProxyObjectManager.
 */
public abstract class ProxyObject<T extends ViewObjectData> extends ViewObject<T> {
	/**
	 * 0 is a place, 1 a city and 2 an incident.
	 */
	private final int mProxyType;

	protected ProxyObject(@NonNull T data, int proxyType) {
		super(data, 2, 0, 0);
		mProxyType = proxyType;
	}

	protected ProxyObject(Parcel in) {
		super(in);
		mProxyType = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(mProxyType);
	}
}
