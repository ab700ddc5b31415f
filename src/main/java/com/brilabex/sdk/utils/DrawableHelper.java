package com.brilabex.sdk.utils;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.brilabex.sdk.low.LowGL;

public class DrawableHelper {

    /**
     * Returns the bitmap scaled to the surface scale; an unscaled surface gets the same bitmap.
     */
    @Nullable
    public static Bitmap getScaledBitmap(@Nullable Bitmap bitmap, LowGL.ViewScaling scaling) {
        if (bitmap == null || !scaling.isDownscaled())
            return bitmap;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scaling.getScale()));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scaling.getScale()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
