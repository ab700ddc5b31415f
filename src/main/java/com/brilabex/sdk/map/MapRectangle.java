package com.brilabex.sdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.position.GeoBoundingBox;

/**
 * A part of the world to fit into the map view, with the padding around it: either relative to
 * the view size (0 to 1) or in pixels.
 */
public class MapRectangle {

    @NonNull
    public static final MapRectangle INVALID = new MapRectangle(null, 0f, 0f, 0f, 0f);

    @Nullable
    public final GeoBoundingBox boundingBox;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    /**
     * True when the padding is in pixels.
     */
    public final boolean inPixels;

    public MapRectangle(@Nullable GeoBoundingBox boundingBox, float left, float top, float right, float bottom) {
        this(boundingBox, left, top, right, bottom, false);
    }

    public MapRectangle(@Nullable GeoBoundingBox boundingBox, int left, int top, int right, int bottom) {
        this(boundingBox, left, top, right, bottom, true);
    }

    private MapRectangle(@Nullable GeoBoundingBox boundingBox, float left, float top, float right, float bottom, boolean inPixels) {
        this.boundingBox = boundingBox;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.inPixels = inPixels;
    }

    public boolean isValid() {
        return boundingBox != null;
    }
}
