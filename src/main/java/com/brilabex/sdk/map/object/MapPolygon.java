package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.PolygonData;
import com.brilabex.sdk.position.GeoCoordinates;

import java.util.List;

/**
 * MapPolygon is a polygon {@link MapObject}.
 *
 * @see MapObject
 * @see PolygonData
 */
public class MapPolygon extends MapObject<PolygonData> {

	/**
	 * Utility method for creating {@link PolygonData.Builder} instance
	 * @param lat map latitude
	 * @param lon map longitude
	 * @return {@link PolygonData.Builder} instance
	 */
	public static PolygonData.Builder at(double lat, double lon) {
		return at(new GeoCoordinates(lat, lon));
	}

	/**
	 * Utility method for creating {@link PolygonData.Builder} instance
	 * @param center map center position
	 * @return {@link PolygonData.Builder} instance
	 */
	public static PolygonData.Builder at(@NonNull GeoCoordinates center) {
		return new PolygonData.Builder(center, MapPolygon::new);
	}

	/**
	 * Builds with explicit vertices; at() starts from a center only.
	 */
	public static PolygonData.Builder of(@NonNull GeoCoordinates center,  @NonNull List<GeoCoordinates> vertices) {
		return new PolygonData.Builder(center, vertices, MapPolygon::new);
	}

	private MapPolygon(PolygonData data) {
		// Polygons always use id 0 and z-index 0.
		super(data, MapObjectType.Polygon, 0, 0);
	}

	private GeoCoordinates[] getVerticesArray() {
		// An empty array lets toArray() allocate one of the exact size; an empty vertex list gives
		// a zero-length array.
		return getData().getVertices().toArray(new GeoCoordinates[0]);
	}

	protected MapPolygon(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<MapPolygon> CREATOR = new Parcelable.Creator<MapPolygon>() {
		@Override
		public MapPolygon createFromParcel(Parcel in) {
			return new MapPolygon(in);
		}

		@Override
		public MapPolygon[] newArray(int size) {
			return new MapPolygon[size];
		}
	};

}
