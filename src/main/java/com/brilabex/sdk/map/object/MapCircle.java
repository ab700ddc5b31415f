package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.CircleData;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * MapCircle is a circle {@link MapObject}.
 *
 * @see MapObject
 * @see CircleData
 */
public class MapCircle extends MapObject<CircleData> {

	/**
	 * Utility method for creating {@link CircleData.Builder} instance
	 * @param lat map latitude
	 * @param lng map longitude
	 * @return {@link CircleData.Builder} instance
	 */
	public static CircleData.Builder at(double lat, double lng) {
		return at(new GeoCoordinates(lat, lng));
	}

	/**
	 * Utility method for creating {@link CircleData.Builder} instance
	 * @param center map center point
	 * @return {@link CircleData.Builder} instance
	 */
	public static CircleData.Builder at(@NonNull GeoCoordinates center) {
		// Builder receives the private constructor as a reference; only finished CircleData can
		// become a MapCircle.
		return new CircleData.Builder(center, MapCircle::new);
	}

	private MapCircle(@NonNull CircleData data) {
		// Circles always use id 0 and z-index 0.
		super(data, MapObjectType.Circle, 0, 0);
	}

	/**
	 * Fields are read back in the order MapObject.writeToParcel() wrote them.
	 */
	protected MapCircle(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<MapCircle> CREATOR = new Parcelable.Creator<MapCircle>() {
		@Override
		public MapCircle createFromParcel(Parcel in) {
			return new MapCircle(in);
		}

		@Override
		public MapCircle[] newArray(int size) {
			return new MapCircle[size];
		}
	};

}
