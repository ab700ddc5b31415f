package com.brilabex.sdk.map.object;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.TrafficSignData;
import com.brilabex.sdk.map.object.data.ViewObjectData;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * MapTrafficSign is a traffic sign {@link MapObject}.
 *
 * @see MapObject
 * @see TrafficSignData
 */
public class MapTrafficSign extends MapObject<TrafficSignData> {

	private static final int DEFAULT_ID = 0;
	private static final int DEFAULT_Z_INDEX = 0;

	/**
	 * Private, so signs come only from the builders or a Parcel.
	 */
	private MapTrafficSign(@NonNull TrafficSignData data, int id, int zIndex) {
		super(data, MapObjectType.MapTrafficSign, id, zIndex);
	}

	/**
	 * Utility method for creating {@link TrafficSignData.Builder} instance.
	 *
	 * @param position map position
	 * @return {@link TrafficSignData.Builder} instance
	 */
	public static TrafficSignData.Builder at(@NonNull GeoCoordinates position) {
		// Anchors the sign to geographic coordinates with default id and z-index 0.
		return new TrafficSignData.Builder(position,
				(data) -> new MapTrafficSign(data, DEFAULT_ID, DEFAULT_Z_INDEX));
	}

	/**
	 * Utility method for creating {@link TrafficSignData.Builder} instance with the specified screen
	 * position
	 * @param screenPosition valid screen point
	 * @return {@link TrafficSignData.Builder} instance
	 */
	public static TrafficSignData.Builder atScreen(@NonNull ViewObjectData.Point screenPosition) {
		// Anchors the sign to a screen point with default id and z-index 0.
		return new TrafficSignData.Builder(screenPosition,
				(data) -> new MapTrafficSign(data, DEFAULT_ID, DEFAULT_Z_INDEX));
	}

	/**
	 * Utility method for creating {@link TrafficSignData.Builder} instance with the specified screen
	 * position
	 * @param screenPosition valid screen point
	 * @return {@link TrafficSignData.Builder} instance
	 * @deprecated use {@link #atScreen(ViewObjectData.Point)} instead
	 */
	@Deprecated
	public static TrafficSignData.Builder atScreen(@NonNull Point screenPosition) {
		// Copies only x and y into the SDK point type and delegates, so both overloads build
		// identical signs.
		return atScreen(new ViewObjectData.Point(screenPosition.x, screenPosition.y));
	}

	protected MapTrafficSign(@NonNull Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<MapTrafficSign> CREATOR = new Parcelable.Creator<MapTrafficSign>() {
		@Override
		public MapTrafficSign createFromParcel(Parcel in) {
			return new MapTrafficSign(in);
		}

		@Override
		public MapTrafficSign[] newArray(int size) {
			return new MapTrafficSign[size];
		}
	};
}
