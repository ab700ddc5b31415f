package com.brilabex.sdk.map.object;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.map.MapView;
import com.brilabex.sdk.map.object.data.ViewObjectData;

/**
 * A map object drawn by the app: when added to a map it supplies the map object that stands for
 * it, and it is told when it leaves the map.
 */
public abstract class UiObject<T extends ViewObjectData> extends MapObject<T> {

	protected UiObject(@NonNull T data) {
		super(data, MapObjectType.UI, 0, 0);
	}

	protected UiObject(Parcel in) {
		super(in);
	}

	/**
	 * @return true if the object accepts the map; only then its map object is added.
	 */
	public abstract boolean onAddedToMap(@NonNull MapView mapView);

	public abstract void onRemovedFromMap(@NonNull MapView mapView);

	@Nullable
	public abstract MapObject getMapObject();
}
