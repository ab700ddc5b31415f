package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.ProxyIncidentData;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.Arrays;

/**
 * ProxyIncident is a proxy object representing an incident.
 *
 * @see ProxyObject
 * @see ProxyIncidentData
 */
public class ProxyIncident extends ProxyObject<ProxyIncidentData> {
	/**
	 * Utility method for creating {@link ProxyIncidentData.Builder} instance
	 * @param lat map latitude
	 * @param lon map longitude
	 * @param handle object handle
	 * @return {@link ProxyIncidentData.Builder} instance
	 */
	public static ProxyIncidentData.Builder create(double lat, double lon, byte[] handle) {
		// Wraps the coordinates and delegates, so both overloads behave the same.
		return create(new GeoCoordinates(lat, lon), handle);
	}

	/**
	 * Utility method for creating {@link ProxyIncidentData.Builder} instance
	 * @param position map position
	 * @param handle object handle
	 * @return {@link ProxyIncidentData.Builder} instance
	 */
	public static ProxyIncidentData.Builder create(@NonNull GeoCoordinates position, byte[] handle) {
		// The handle array is passed to the builder as given.
		return new ProxyIncidentData.Builder(position, handle, ProxyIncident::new);
	}

	private ProxyIncident(@NonNull ProxyIncidentData data) {
		// ProxyCity passes 1 here, so the value differs per proxy subclass.
		super(data, 2);
	}

	protected ProxyIncident(Parcel in) {
		super(in);
	}

	@NonNull
	@Override
	public String toString() {
		// Handle bytes print as signed decimals, e.g. {1, -1} gives "[1, -1]"; a null handle
		// prints "null".
		return "ProxyIncident{" +
				"position=" + getPosition() +
				", mHandle=" + Arrays.toString(getData().getHandle()) +
				'}';
	}

	public static final Parcelable.Creator<ProxyIncident> CREATOR = new Parcelable.Creator<ProxyIncident>() {
		@Override
		public ProxyIncident createFromParcel(Parcel in) {
			return new ProxyIncident(in);
		}

		@Override
		public ProxyIncident[] newArray(int size) {
			return new ProxyIncident[size];
		}
	};
}
