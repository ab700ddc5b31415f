package com.brilabex.sdk.map.object;

import android.os.Parcel;

import androidx.annotation.CallSuper;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.ViewObjectData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * MapObject is an abstract {@link ViewObject} with a specific {@link MapObjectType}.
 *
 * @see MapMarker
 * @see MapPolyline
 * @see MapPolygon
 * @see MapCircle
 * @see MapRoute
 * @see MapSmartLabel
 * @see MapObjectType
 */
public abstract class MapObject<T extends ViewObjectData> extends ViewObject<T> {

	/**
	 * Values are stored as plain ints and written to parcels, so they must not be renumbered.
	 * Container is 8 and SafetySpot is 7, out of listing order.
	 */
	@IntDef({MapObjectType.Point, MapObjectType.Marker, MapObjectType.LabeledMarker,
		MapObjectType.SmartLabel, MapObjectType.Polygon, MapObjectType.Polyline,
		MapObjectType.Route, MapObjectType.Container, MapObjectType.SafetySpot,
		MapObjectType.Circle, MapObjectType.MapTrafficSign, MapObjectType.UI
	})
	@Retention(RetentionPolicy.CLASS)
	public @interface MapObjectType {

		int Point = 0;
		int Marker = 1;
		int LabeledMarker = 2;
		int SmartLabel = 3;
		int Polygon = 4;
		int Polyline = 5;
		int Route = 6;
		int Container = 8;
		int SafetySpot = 7;
		int Circle = 9;
		int MapTrafficSign = 10;
		int UI = 11;
	}

	@MapObjectType
	private final int mType;

	protected MapObject(@NonNull T data, @MapObjectType int type, int id, int zIndex) {
		super(data, 1, id, zIndex);

		mType = type;
	}

	/**
	 * Returns specific type of a derived {@link MapObject} class the {@link MapCircle},
	 * {@link MapPolygon}, etc. You can use this method as a replacement for
	 * {@code instanceof} JDK operator.
	 * @return MapObject's specific type
	 */
	public @MapObjectType int getMapObjectType() {
		return mType;
	}

	@CallSuper
	@Override
	public boolean equals(final Object rhs) {
		if (this == rhs) {
			return true;
		}
		if (!(rhs instanceof MapObject)) {
			return false;
		}

		if (!super.equals(rhs)) {
			return false;
		}

		final MapObject other = (MapObject) rhs;
		// Objects with equal view data but different types are not equal.
		return mType == other.mType;
	}

	@CallSuper
	@Override
	public int hashCode() {
		// Combines with factor 31. For example, a super hash of 10 and type Marker (1) gives 311.
		return super.hashCode() * 31 + mType;
	}

	@CallSuper
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// Type is written after the superclass fields; the Parcel constructor must read it in the
		// same position.
		dest.writeInt(mType);
	}

	protected MapObject(Parcel in) {
		super(in);

		mType = in.readInt();
	}
}
