package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Groups the map's markers into clusters shown by a marker that is already on the map.
 */
public class ClusterLayer implements Parcelable {

	public static class MarkerNotAddedException extends RuntimeException {
		public MarkerNotAddedException(String message) {
			super(message);
		}
	}

	@NonNull
	private final MapMarker mClusterMarker;

	public ClusterLayer(@NonNull MapMarker clusterMarker) {
		mClusterMarker = clusterMarker;
	}

	protected ClusterLayer(Parcel in) {
		mClusterMarker = in.readParcelable(MapMarker.class.getClassLoader());
	}

	/**
	 * Valid while its marker is on a map, that is, has an id from the map.
	 */
	public boolean isValid() {
		return mClusterMarker.getId() != 0;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof ClusterLayer && mClusterMarker.equals(((ClusterLayer) o).mClusterMarker));
	}

	@Override
	public int hashCode() {
		return mClusterMarker.hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mClusterMarker, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ClusterLayer> CREATOR = new Creator<ClusterLayer>() {
		@Override
		public ClusterLayer createFromParcel(Parcel in) {
			return new ClusterLayer(in);
		}

		@Override
		public ClusterLayer[] newArray(int size) {
			return new ClusterLayer[size];
		}
	};
}
