/*
 * Wraps one text style and gives it value equality and Parcelable support, so two label styles
 * with equal colors and sizes are equal and hash alike.
 */
package com.brilabex.sdk.map.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Style of a label whose text the map fills in, such as the value on a traffic sign.
 */
public class DynamicLabelStyle implements Parcelable {
	@NonNull
	public StyledText.MapTextStyle textStyle;

	/**
	 * With no argument, starts from the text style defaults: black text, white border, size 14,
	 * border 1.
	 */
	public DynamicLabelStyle() {
		this(new StyledText.MapTextStyle());
	}

	public DynamicLabelStyle(@NonNull StyledText.MapTextStyle textStyle) {
		this.textStyle = textStyle;
	}

	protected DynamicLabelStyle(Parcel in) {
		// Reads back the single style that writeToParcel writes.
		textStyle = in.readParcelable(StyledText.MapTextStyle.class.getClassLoader());
	}

	@Override
	public boolean equals(Object o) {
		// Compares the style by value, not by identity.
		return this == o || (o instanceof DynamicLabelStyle && textStyle.equals(((DynamicLabelStyle) o).textStyle));
	}

	@Override
	public int hashCode() {
		return textStyle.hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(textStyle, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DynamicLabelStyle> CREATOR = new Creator<DynamicLabelStyle>() {
		@Override
		public DynamicLabelStyle createFromParcel(Parcel in) {
			return new DynamicLabelStyle(in);
		}

		@Override
		public DynamicLabelStyle[] newArray(int size) {
			return new DynamicLabelStyle[size];
		}
	};
}
