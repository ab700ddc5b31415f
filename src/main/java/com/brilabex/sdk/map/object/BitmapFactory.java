package com.brilabex.sdk.map.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.low.LowGL;
import com.brilabex.sdk.utils.DrawableHelper;

/**
 * Factory class for generating {@link Bitmap}s, which can be attached to {@link MapObject}s.
 *
 * <p>The generated bitmaps are cached together with their native image. Use {@link #recycle()}
 * method to free the native resources manually.
 *
 * @see MapPlacesManager
 */
public abstract class BitmapFactory implements Parcelable {
	private final static String TAG = BitmapFactory.class.getSimpleName();

	private Bitmap mFullsizeBitmap;
	private Bitmap mScaledBitmap;
	private long mNativeImage;

	/**
	 * Last scale used to build the bitmaps. It is 0 for an empty factory and -1 for one built from
	 * given bitmaps; a negative value makes hasScaleChanged() always false.
	 */
	private float mLastScale;

	/**
	 * Creates new {@link BitmapFactory} without an initial bitmap.
	 */
	protected BitmapFactory() {
		mLastScale = 0;
	}

	/**
	 * Creates new {@link BitmapFactory} with given fullsize, scaled instances.
	 * @param fullsizeBitmap fullsize bitmap
	 * @param scaledBitmap scaled bitmap
	 * @param nativeImage native bitmap object's memory address
	 */
	protected BitmapFactory(Bitmap fullsizeBitmap, Bitmap scaledBitmap, long nativeImage) {
		mFullsizeBitmap = fullsizeBitmap;
		mScaledBitmap = scaledBitmap;
		mNativeImage = nativeImage;
		mLastScale = -1;
	}

	/**
	 * Called on each init() and update(). A null result leaves mFullsizeBitmap null, so the next
	 * getBitmap() calls it again.
	 */
	protected abstract @Nullable Bitmap createBitmap(@NonNull Context context);

	/**
	 * Internal method for generating  custom hash code based on class specific fields.
	 * @return This class's specific hash code and if not overridden, the default {@link #hashCode()} implementation
	 */
	protected int hashCodeInternal() {
		return super.hashCode();
	}

	/**
	 * Internal method for comparing this object against {@code obj} based on class specific fields.
	 * @param obj object to be compared with this object
	 * @return If not overridden, the default {@link #equals(Object)} implementation
	 */
	protected boolean equalsInternal(Object obj) {
		return super.equals(obj);
	}


	/**
	 * Final so equality stays tied to the bitmap contents; subclasses supply their own rule
	 * through equalsInternal() and hashCodeInternal().
	 */
	@CallSuper
	@Override
	public final boolean equals(Object rhs) {
		if (this == rhs) {
			return true;
		}
		if (!(rhs instanceof BitmapFactory)) {
			return false;
		}

		// When both bitmaps are available, compare their contents
		if (mFullsizeBitmap != null &&
				((BitmapFactory) rhs).mFullsizeBitmap != null) {
			// Pixel contents are compared, so two factories with equal images are equal even when
			// they are of different subclasses.
			return mFullsizeBitmap.sameAs(((BitmapFactory) rhs).mFullsizeBitmap);
		}

		return equalsInternal(rhs);
	}

	/**
	 * To satisfy <em>hashCode()</em> <code>contract</code>, each subclass must override <em>hashCodeInternal()</em>,
	 * instead of real <em>hashCode()</em> method.
	 *
	 * @return Hash code derived from the <em>fullsizeBitmap</em>'s dimensions; if it is null, the value calculated in
	 * <em>hashCodeInternal()</em> method is returned.
	 */
	@Override
	public final int hashCode() {
		if (mFullsizeBitmap != null) {
			return 31 * mFullsizeBitmap.getWidth() + mFullsizeBitmap.getHeight();
		}
		return hashCodeInternal();
	}

	private native long AddBitmap(Bitmap bitmap, Bitmap scaledBitmap);
	private native void UpdateBitmap(long image, Bitmap bitmap, Bitmap scaledBitmap);
	private native void RemoveBitmap(long image);

	private boolean hasScaleChanged(LowGL.ViewScaling scale) {
		// True only when a non-negative last scale differs from the new one. For example, last 1.0
		// and new 2.0 gives true, but last -1 never does.
		return mLastScale != scale.getScale() && mLastScale >= 0;
	}

	private void init(@NonNull Context ctx, LowGL.ViewScaling scale) {
		Bitmap generated = createBitmap(ctx);
		mFullsizeBitmap = generated;
		// Scaled copy is built from the fresh bitmap, so both always come from the same
		// createBitmap() call.
		mScaledBitmap = DrawableHelper.getScaledBitmap(mFullsizeBitmap, scale);

		// An existing handle means the scale changed, so the old native image is removed before a
		// new one is added.
		if (mNativeImage != 0) {
			recycle();
		}

		// Scale is stored only after AddBitmap returns, so if it throws the next request runs
		// init() again.
		mNativeImage = AddBitmap(mFullsizeBitmap, mScaledBitmap);
		mLastScale = scale.getScale();
	}

	/**
	 * Regenerates the bitmaps and updates the native image with them.
	 * @param ctx android's context, which is required for resource handling
	 * @param scale current scaling factor
	 */
	protected void update(@NonNull Context ctx, LowGL.ViewScaling scale) {
		Bitmap generated = createBitmap(ctx);

		mFullsizeBitmap = generated;
		mScaledBitmap = DrawableHelper.getScaledBitmap(mFullsizeBitmap, scale);
		// Reuses the current handle instead of adding a new native image.
		UpdateBitmap(mNativeImage, mFullsizeBitmap, mScaledBitmap);
		mLastScale = scale.getScale();
	}

	/**
	 * Releases the native image from the renderer. Next time the native image is requested,
	 * {@link #createBitmap(Context)} gets called again to generate fresh {@link Bitmap} instance.
	 * This can be used to manually release the {@link BitmapFactory}'s resources.
	 */
	public void recycle() {
		if (mNativeImage == 0) {
			Log.w(TAG, "recycle() with null; Did you forget to call init() / already called recycle()?");
		}
		// Field is zeroed before the native call, so a later getNativeImage() sees 0 and runs
		// init() even if RemoveBitmap throws.
		long nativeHandle = mNativeImage;
		mNativeImage = 0;
		RemoveBitmap(nativeHandle);
	}

	/**
	 * Returns the generated {@link Bitmap}. The bitmap instance is cached inside the {@link BitmapFactory}
	 * instance and every call to this method returns the same {@link Bitmap} instance. However,
	 * {@link #createBitmap(Context)} method gets called again if the
	 * {@link LowGL.ViewScaling} doesn't match the previous scale factor the {@link Bitmap} got
	 * generated with.
	 *
	 * @param ctx valid Android context
	 * @param scale current scaling factor
	 * @return generated bitmap instance
	 */
	public Bitmap getBitmap(@NonNull Context ctx, LowGL.ViewScaling scale) {
		// Rebuilds when no bitmap is cached or the scale differs from the last one used.
		if (mFullsizeBitmap == null || hasScaleChanged(scale)) {
			init(ctx, scale);
		}

		return mFullsizeBitmap;
	}

	/**
	 * Returns the generated {@link Bitmap} for the current {@link LowGL} scaling.
	 *
	 * @param ctx valid Android context
	 * @return generated bitmap instance
	 * @see #getBitmap(Context, LowGL.ViewScaling)
	 */
	public Bitmap getBitmap(@NonNull Context ctx) {
		return getBitmap(ctx, LowGL.getScaling());
	}

	/**
	 * Private package method, that returns native memory address of the {@link Bitmap}
	 * @return internal {@link Bitmap} instance's native memory address value
	 */
	long getNativeImage(Context ctx, LowGL.ViewScaling scale) {
		// Checks the handle, not the bitmap, so a call after recycle() adds a fresh native image.
		if (mNativeImage == 0 || hasScaleChanged(scale)) {
			init(ctx, scale);
		}
		return mNativeImage;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		try {
			// Releases the native image when the factory is collected; if recycle() already ran,
			// this only logs a warning.
			recycle();
		} finally {
			super.finalize();
		}
	}
}
