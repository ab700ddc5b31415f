/*
 * Turns a drawable resource id into a bitmap when asked with a Context, and compares, hashes and
 * parcels factories by that id alone.
 */
package com.brilabex.sdk.map.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brilabex.sdk.map.object.BitmapFactory;

/**
 * Makes the bitmap from a drawable resource.
 */
public class DrawableFactory extends BitmapFactory {
	@DrawableRes
	private final int mDrawableRes;

	public DrawableFactory(@DrawableRes int drawableRes) {
		mDrawableRes = drawableRes;
	}

	protected DrawableFactory(Parcel in) {
		mDrawableRes = in.readInt();
	}

	@Nullable
	@Override
	protected Bitmap createBitmap(@NonNull Context context) {
		Drawable drawable = ContextCompat.getDrawable(context, mDrawableRes);
		// No drawable means no bitmap; the caller gets null.
		if (drawable == null)
			return null;
		// Bitmap drawables hand back their own bitmap without drawing or copying.
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Other drawables are drawn into a new bitmap of their intrinsic size. Drawables with no
		// intrinsic size report -1, which max(1, …) turns into 1, because createBitmap rejects
		// sizes below 1. Example: a shape drawable with no size yields a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected boolean equalsInternal(Object obj) {
		// Two factories are equal when they name the same resource, so the hash is just the id.
		return obj instanceof DrawableFactory && mDrawableRes == ((DrawableFactory) obj).mDrawableRes;
	}

	@Override
	protected int hashCodeInternal() {
		return mDrawableRes;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mDrawableRes);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DrawableFactory> CREATOR = new Creator<DrawableFactory>() {
		@Override
		public DrawableFactory createFromParcel(Parcel in) {
			return new DrawableFactory(in);
		}

		@Override
		public DrawableFactory[] newArray(int size) {
			return new DrawableFactory[size];
		}
	};
}
