package com.brilabex.sdk.map.object;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.data.SmartLabelData;
import com.brilabex.sdk.map.object.data.ViewObjectData;
import com.brilabex.sdk.route.Route;

/**
 * MapSmartLabel is a smart label {@link MapObject} created for a {@link Route}.
 *
 * <p>To create a new {@link MapSmartLabel} instance from {@link Route} use {@link #with(Route)} method.
 *
 * @see Route
 * @see MapObject
 * @see SmartLabelData
 */
public class MapSmartLabel extends MapObject<SmartLabelData> {

	/**
	 * Utility method for creating {@link SmartLabelData.Builder} instance
	 * @param route valid {@link Route} instance
	 * @return {@link SmartLabelData.Builder} instance
	 */
	public static SmartLabelData.Builder with(@NonNull Route route) {
		// Constructor reference lets the builder create the label once SmartLabelData is complete.
		return new SmartLabelData.Builder(route, MapSmartLabel::new);
	}

	private MapSmartLabel(@NonNull SmartLabelData data) {
		super(data, MapObjectType.SmartLabel, 0, 0);
	}

	protected MapSmartLabel(Parcel in) {
		super(in);
	}

	/**
	 * Flattens to {x, y}; throws NullPointerException if the data holds no forced size.
	 */
	private int[] getForcedSizeInternal() {
		ViewObjectData.Point point = getData().getForcedSize();
		return new int[]{point.x, point.y};
	}

	/**
	 * Flattens to {x, y}; throws NullPointerException if the data holds no anchor position.
	 */
	private float[] getAnchorOffsetInternal() {
		PointF pointF = getData().getAnchorPosition();
		return new float[]{pointF.x, pointF.y};
	}

	private int[] getMaxImageSizeInternal() {
		ViewObjectData.Point point = getData().getMaxImageSize();
		return new int[]{point.x, point.y};
	}

	private int[] getMaxTextSizeInternal() {
		ViewObjectData.Point point = getData().getMaxTextSize();
		return new int[]{point.x, point.y};
	}

	/**
	 * Order is left, top, right, bottom, as in Rect.
	 */
	private int[] getClickableRectInternal() {
		Rect rect = getData().getClickableArea();
		return new int[]{rect.left, rect.top, rect.right, rect.bottom};
	}

	public static final Parcelable.Creator<MapSmartLabel> CREATOR = new Parcelable.Creator<MapSmartLabel>() {
		@Override
		public MapSmartLabel createFromParcel(Parcel in) {
			return new MapSmartLabel(in);
		}

		@Override
		public MapSmartLabel[] newArray(int size) {
			return new MapSmartLabel[size];
		}
	};
}
