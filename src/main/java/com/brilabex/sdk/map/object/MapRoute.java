package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.RouteData;
import com.brilabex.sdk.route.Route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>MapRoute is a {@link MapObject}, which displays a given {@link Route} object on the map.
 *
 * <p>Use {@link #from(Route)} method to create new {@link MapRoute} instances.
 *
 * @see MapObject
 * @see Route
 * @see RouteData
 */
public class MapRoute extends MapObject<RouteData> {

	/**
	 * MapRoute type.
	 * @see MapRoute
	 * @see #from(Route)
	 */
	@IntDef({RouteType.Primary, RouteType.Alternative, RouteType.Custom})
	@Retention(RetentionPolicy.CLASS)
	public @interface RouteType {

		/**
		 * This {@link Route} is primary {@link Route}.
		 */
		int Primary = 0;

		/**
		 * This {@link Route} is alternative {@link Route}.
		 */
		int Alternative = 1;

		/**
		 * This {@link Route} is custom {@link Route}.
		 */
		int Custom = 2;
	}

	/**
	 * Utility method for creating {@link RouteData.Builder} instance
	 * @param route valid {@link Route} object
	 * @return {@link RouteData.Builder} instance
	 */
	public static RouteData.Builder from(@NonNull Route route) {
		// Constructor reference lets the builder create the MapRoute once RouteData is complete.
		return new RouteData.Builder(route, MapRoute::new);
	}

	private MapRoute(@NonNull RouteData data) {
		// Routes always use id 0 and z-index 0.
		super(data, MapObjectType.Route, 0, 0);
	}

	protected MapRoute(Parcel in) {
		super(in);
	}

	@Override
	public String toString() {
		// Colors print as unpadded hex, so 0xFF00FF00 gives "#ff00ff00" but 0x0000FF gives "#ff".
		// Throws if the data holds no route.
		return "MapRoute{" +
				"mType=" + getData().getRouteType() +
				", mRouteId=" + getData().getRoute().getRouteId() +
				", mUseCustomColor=" + getData().usesCustomColor() +
				", mInnerColor=#" + Integer.toHexString(getData().getInnerColor()) +
				", mBorderColor=#" + Integer.toHexString(getData().getBorderColor()) +
				'}';
	}

	public static final Parcelable.Creator<MapRoute> CREATOR = new Parcelable.Creator<MapRoute>() {
		@Override
		public MapRoute createFromParcel(Parcel in) {
			return new MapRoute(in);
		}

		@Override
		public MapRoute[] newArray(int size) {
			return new MapRoute[size];
		}
	};

}
