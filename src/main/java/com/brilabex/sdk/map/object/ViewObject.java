package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.ViewObjectData;
import com.brilabex.sdk.position.GeoCoordinates;

/**
 * An object shown on the map, made of its data. The object type tells map objects (1) from proxy
 * objects of the map content (2). The id is given by the map when the object is added.
 */
public abstract class ViewObject<T extends ViewObjectData> implements Parcelable {
	@NonNull
	private final T mData;
	private final int mObjectType;
	private int mId;
	private int mZIndex;

	protected ViewObject(@NonNull T data, int objectType, int id, int zIndex) {
		mData = data;
		mObjectType = objectType;
		mId = id;
		mZIndex = zIndex;
	}

	protected ViewObject(Parcel in) {
		// Read in the order writeToParcel writes: data, object type, id, z-index.
		mData = in.readParcelable(getClass().getClassLoader());
		mObjectType = in.readInt();
		mId = in.readInt();
		mZIndex = in.readInt();
	}

	@NonNull
	public T getData() {
		return mData;
	}

	@NonNull
	public GeoCoordinates getPosition() {
		return mData.getPosition();
	}

	public int getObjectType() {
		return mObjectType;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public void setZIndex(int zIndex) {
		mZIndex = zIndex;
	}

	/**
	 * The id is left out: it changes when the object is added to or removed from a map.
	 */
	@CallSuper
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ViewObject<?> other = (ViewObject<?>) o;
		return mObjectType == other.mObjectType && mZIndex == other.mZIndex && mData.equals(other.mData);
	}

	@CallSuper
	@Override
	public int hashCode() {
		return (31 * mData.hashCode() + mObjectType) * 31 + mZIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@CallSuper
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mData, flags);
		dest.writeInt(mObjectType);
		dest.writeInt(mId);
		dest.writeInt(mZIndex);
	}
}
