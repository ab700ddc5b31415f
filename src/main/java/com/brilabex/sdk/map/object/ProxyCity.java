package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.ProxyCityData;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.Arrays;

/**
 * ProxyCity is a proxy object representing a city.
 *
 * @see ProxyObject
 * @see ProxyCityData
 */
public class ProxyCity extends ProxyObject<ProxyCityData> {
	/**
	 * Utility method for creating {@link ProxyCityData.Builder} instance
	 * @param lat map latitude
	 * @param lon map longitude
	 * @param handle object handle
	 * @return {@link ProxyCityData.Builder} instance
	 */
	public static ProxyCityData.Builder create(double lat, double lon, byte[] handle) {
		// Wraps the coordinates and delegates, so both overloads behave the same.
		return create(new GeoCoordinates(lat, lon), handle);
	}

	/**
	 * Utility method for creating {@link ProxyCityData.Builder} instance
	 * @param position map position
	 * @param handle object handle
	 * @return {@link ProxyCityData.Builder} instance
	 */
	public static ProxyCityData.Builder create(@NonNull GeoCoordinates position, byte[] handle) {
		// The handle array is passed to the builder as given.
		return new ProxyCityData.Builder(position, handle, ProxyCity::new);
	}

	private ProxyCity(@NonNull ProxyCityData data) {
		// ProxyIncident passes 2 here, so the value differs per proxy subclass.
		super(data, 1);
	}

	protected ProxyCity(Parcel in) {
		super(in);
	}

	@NonNull
	@Override
	public String toString() {
		// Handle bytes print as signed decimals, e.g. {1, -1} gives "[1, -1]"; a null handle
		// prints "null".
		return "ProxyCity{" +
				"position=" + getPosition() +
				", mHandle=" + Arrays.toString(getData().getHandle()) +
				'}';
	}

	public static final Parcelable.Creator<ProxyCity> CREATOR = new Parcelable.Creator<ProxyCity>() {
		@Override
		public ProxyCity createFromParcel(Parcel in) {
			return new ProxyCity(in);
		}

		@Override
		public ProxyCity[] newArray(int size) {
			return new ProxyCity[size];
		}
	};
}
