package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.MarkerData;
import com.brilabex.sdk.map.object.data.ViewObjectData;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * MapMarker is a marker {@link MapObject}.
 *
 * @see MapObject
 * @see MarkerData
 */
public class MapMarker extends MapObject<MarkerData> {

	/**
	 * Passed as positionId by both builder factories below.
	 */
	private static final int DEFAULT_ID = 0;
	private static final int DEFAULT_Z_INDEX = 0;

	/**
	 * Utility method for creating {@link MarkerData.Builder} instance
	 * @param lat map latitude
	 * @param lng map longitude
	 * @return {@link MarkerData.Builder} instance
	 */
	public static MarkerData.Builder at(double lat, double lng) {
		return at(new GeoCoordinates(lat, lng));
	}

	/**
	 * Utility method for creating {@link MarkerData.Builder} instance with the specified annotation. This creates a new
	 * {@link MapMarker} with the same {@link GeoCoordinates} as the {@link ProxyPlace}'s.
	 * @param annotation nonnull {@link ProxyPlace}
	 * @return {@link MarkerData.Builder} instance
	 */
	public static MarkerData.Builder from(@NonNull ProxyPlace annotation) {
		// withPayload() is declared with a wider return type than MarkerData.Builder. The cast
		// holds as long as it returns the same builder.
		return (MarkerData.Builder) at(annotation.getPosition())
			.withPayload(annotation);
	}

	/**
	 * Utility method for creating {@link MarkerData.Builder} instance with the specified
	 * {@link UiObject}. This creates new {@link MapMarker} with the same {@link GeoCoordinates}
	 * as {@link UiObject}'s.
	 * @param uiObject nonnull {@link UiObject}
	 * @return {@link MarkerData.Builder} instance
	 */
	public static MarkerData.Builder from(@NonNull UiObject uiObject) {
		return (MarkerData.Builder) at(uiObject.getPosition())
			.withPayload(uiObject);
	}

	/**
	 * Utility method for creating {@link MarkerData.Builder} instance
	 * @param position map position
	 * @return {@link MarkerData.Builder} instance
	 */
	public static MarkerData.Builder at(@NonNull GeoCoordinates position) {
		// Anchors the marker to geographic coordinates; atScreen() anchors it to a screen point
		// instead.
		return new MarkerData.Builder(position,
				(data) -> new MapMarker(data, DEFAULT_ID, DEFAULT_Z_INDEX));
	}

	/**
	 * Utility method for creating {@link MarkerData.Builder} instance with the specified screen
	 * position
	 * @param screenPosition valid screen point
	 * @return {@link MarkerData.Builder} instance
	 */
	public static MarkerData.Builder atScreen(@NonNull ViewObjectData.Point screenPosition) {
		return new MarkerData.Builder(screenPosition,
				(data) -> new MapMarker(data, DEFAULT_ID, DEFAULT_Z_INDEX));
	}

	/**
	 * Private, so markers come only from the builders or a Parcel.
	 */
	private MapMarker(@NonNull MarkerData data, int positionId, int zIndex) {
		super(data, MapObjectType.Marker, positionId, zIndex);
	}

	protected MapMarker(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<MapMarker> CREATOR = new Parcelable.Creator<MapMarker>() {
		@Override
		public MapMarker createFromParcel(Parcel in) {
			return new MapMarker(in);
		}

		@Override
		public MapMarker[] newArray(int size) {
			return new MapMarker[size];
		}
	};

}
