package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.PolylineData;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.List;

/**
 * MapPolyline is a polyline {@link MapObject}.
 *
 * @see MapObject
 * @see PolylineData
 */
public class MapPolyline extends MapObject<PolylineData> {

	/**
	 * Utility method for creating {@link PolylineData.Builder} instance
	 * @param lat map latitude
	 * @param lon map longitude
	 * @return {@link PolylineData.Builder} instance
	 */
	public static PolylineData.Builder at(double lat, double lon) {
		return at(new GeoCoordinates(lat, lon));
	}

	/**
	 * Utility method for creating {@link PolylineData.Builder} instance
	 * @param center map center position
	 * @return {@link PolylineData.Builder} instance
	 */
	public static PolylineData.Builder at(@NonNull GeoCoordinates center) {
		return new PolylineData.Builder(center, MapPolyline::new);
	}

	/**
	 * Takes the vertex list only, with no center, unlike at().
	 */
	public static PolylineData.Builder of(@NonNull List<GeoCoordinates> vertices) {
		return new PolylineData.Builder(vertices, MapPolyline::new);
	}

	private MapPolyline(PolylineData data) {
		// Polylines always use id 0 and z-index 0.
		super(data, MapObjectType.Polyline, 0, 0);
	}

	private GeoCoordinates[] getVerticesArray() {
		// An empty array lets toArray() allocate one of the exact size; an empty vertex list gives
		// a zero-length array.
		return getData().getVertices().toArray(new GeoCoordinates[0]);
	}

	protected MapPolyline(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<MapPolyline> CREATOR = new Parcelable.Creator<MapPolyline>() {
		@Override
		public MapPolyline createFromParcel(Parcel in) {
			return new MapPolyline(in);
		}

		@Override
		public MapPolyline[] newArray(int size) {
			return new MapPolyline[size];
		}
	};

}
