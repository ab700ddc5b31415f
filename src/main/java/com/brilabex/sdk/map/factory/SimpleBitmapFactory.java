/*
 * Wraps an existing Bitmap so it can be used where a BitmapFactory is expected, returning that
 * same bitmap for any context.
 */
package com.brilabex.sdk.map.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.brilabex.sdk.map.object.BitmapFactory;

/**
 * Hands out a bitmap the app already has.
 */
public class SimpleBitmapFactory extends BitmapFactory {
	@NonNull
	private final Bitmap mBitmap;

	public SimpleBitmapFactory(@NonNull Bitmap bitmap) {
		mBitmap = bitmap;
	}

	protected SimpleBitmapFactory(Parcel in) {
		mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
	}

	@NonNull
	@Override
	protected Bitmap createBitmap(@NonNull Context context) {
		return mBitmap;
	}

	@Override
	protected boolean equalsInternal(Object obj) {
		// sameAs compares size, config and pixels, so two distinct bitmaps with identical content
		// count as equal.
		return obj instanceof SimpleBitmapFactory && mBitmap.sameAs(((SimpleBitmapFactory) obj).mBitmap);
	}

	@Override
	protected int hashCodeInternal() {
		// Equal bitmaps have the same size, so hashing on size alone keeps hashCode consistent
		// with sameAs. Example: 100×50 gives 100·31+50 = 3150.
		return mBitmap.getWidth() * 31 + mBitmap.getHeight();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mBitmap, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SimpleBitmapFactory> CREATOR = new Creator<SimpleBitmapFactory>() {
		@Override
		public SimpleBitmapFactory createFromParcel(Parcel in) {
			return new SimpleBitmapFactory(in);
		}

		@Override
		public SimpleBitmapFactory[] newArray(int size) {
			return new SimpleBitmapFactory[size];
		}
	};
}
