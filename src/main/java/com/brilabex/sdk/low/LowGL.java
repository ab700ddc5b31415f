package com.brilabex.sdk.low;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Scaling between the screen and the GL surfaces the engine renders into. The last surface that
 * was sized sets the scaling that the engine and bitmap factories read through getScaling.
 */
public class LowGL {
	@NonNull
	private static volatile ViewScaling sScaling = new ViewScaling();

	@NonNull
	public static ViewScaling getScaling() {
		return sScaling;
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public static void setScaling(@NonNull ViewScaling scaling) {
		sScaling = scaling;
	}

	/**
	 * getScale turns screen into surface pixels, and getScaleFactor is the display density at
	 * that scale. Surfaces are rendered at the view's size, so the scale is 1.
	 */
	public static class ViewScaling {
		private final float mScale;
		private final float mScaleFactor;

		public ViewScaling() {
			mScale = 1.0f;
			mScaleFactor = 1.0f;
		}

		public ViewScaling(int width, int height, float density) {
			mScale = 1.0f;
			mScaleFactor = density;
		}

		public float getScale() {
			return mScale;
		}

		public float getScaleFactor() {
			return mScaleFactor;
		}

		public boolean isDownscaled() {
			return mScale < 1.0f;
		}
	}
}
