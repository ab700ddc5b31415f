/*
 * Pairs a text with a MapTextStyle of colors and sizes, and gives both value equality, matching
 * hash codes and Parcelable support. The outer object writes its text and then its style, and
 * reads them back in that order. The style writes its four fields in its own fixed order.
 */
package com.brilabex.sdk.map.object;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * A text with the style it is drawn in on the map.
 */
public class StyledText implements Parcelable {

	/**
	 * Colors and sizes of a text on the map.
	 */
	public static class MapTextStyle implements Parcelable {
		@ColorInt
		public int textColor = Color.BLACK;
		@ColorInt
		public int borderColor = Color.WHITE;
		public float textSize = 14f;
		public float borderSize = 1f;

		public MapTextStyle() {
		}

		protected MapTextStyle(Parcel in) {
			textColor = in.readInt();
			borderColor = in.readInt();
			textSize = in.readFloat();
			borderSize = in.readFloat();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof MapTextStyle)) return false;
			MapTextStyle that = (MapTextStyle) o;
			// Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0,
			// which matches the bit-based hash below.
			return textColor == that.textColor && borderColor == that.borderColor
					&& Float.compare(textSize, that.textSize) == 0 && Float.compare(borderSize, that.borderSize) == 0;
		}

		@Override
		public int hashCode() {
			// Mixes the four fields by multiplying by 31 at each step; floats enter as their raw
			// bits, so equal styles always hash alike.
			return ((textColor * 31 + borderColor) * 31 + Float.floatToIntBits(textSize)) * 31 + Float.floatToIntBits(borderSize);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(textColor);
			dest.writeInt(borderColor);
			dest.writeFloat(textSize);
			dest.writeFloat(borderSize);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<MapTextStyle> CREATOR = new Creator<MapTextStyle>() {
			@Override
			public MapTextStyle createFromParcel(Parcel in) {
				return new MapTextStyle(in);
			}

			@Override
			public MapTextStyle[] newArray(int size) {
				return new MapTextStyle[size];
			}
		};
	}

	@NonNull
	private final String mText;
	@NonNull
	private final MapTextStyle mStyle;

	public StyledText() {
		// The empty-text form still carries a default style.
		this("");
	}

	public StyledText(@NonNull String text) {
		mText = text;
		// Each public constructor gives the text a fresh default style; only the Parcel
		// constructor reads a different one.
		mStyle = new MapTextStyle();
	}

	protected StyledText(Parcel in) {
		mText = in.readString();
		mStyle = in.readParcelable(MapTextStyle.class.getClassLoader());
	}

	@NonNull
	public String getText() {
		return mText;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof StyledText)) return false;
		StyledText that = (StyledText) o;
		// Equal only when both the text and every style field match.
		return mText.equals(that.mText) && mStyle.equals(that.mStyle);
	}

	@Override
	public int hashCode() {
		// Combines the text and style hashes, so the hash agrees with equals.
		return 31 * mText.hashCode() + mStyle.hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mText);
		dest.writeParcelable(mStyle, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<StyledText> CREATOR = new Creator<StyledText>() {
		@Override
		public StyledText createFromParcel(Parcel in) {
			return new StyledText(in);
		}

		@Override
		public StyledText[] newArray(int size) {
			return new StyledText[size];
		}
	};
}
