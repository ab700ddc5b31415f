package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.ProxyPlaceData;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.Arrays;

/**
 * A place of the map content, as the map reports it.
 */
public class ProxyPlace extends ProxyObject<ProxyPlaceData> {

	public static ProxyPlaceData.Builder create(@NonNull GeoCoordinates position, byte[] handle) {
		return new ProxyPlaceData.Builder(position, handle, ProxyPlace::new);
	}

	private ProxyPlace(@NonNull ProxyPlaceData data) {
		super(data, 0);
	}

	protected ProxyPlace(Parcel in) {
		super(in);
	}

	@NonNull
	@Override
	public String toString() {
		return "ProxyPlace{position=" + getPosition() + ", mHandle=" + Arrays.toString(getData().getHandle()) + '}';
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
