package com.brilabex.sdk.low.gl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Utility class, that helps us get surface offset on fullscreen layouts as there is a problem when pixel based systemUI offsets
 * are taken into measurements of our surface which is fullscreen and no system views are included. The offsets are
 * computed from the root window insets when the view gets attached to a window.
 *
 * Offsets are only tracked when the hosting activity uses the soft input adjust mode adjustResize or leaves it unspecified,
 * else
 * getWidth() & getHeight() methods return 0 (no offsets)
 */

public class SurfaceOffsets implements View.OnAttachStateChangeListener {

    protected static Factory factory = new Factory();

    public static SurfaceOffsets create(final View pView) {
        return factory.create(pView);
    }

    protected static class Factory {
        public final SurfaceOffsets create(final View pView) {
            int softInputMode = getSoftInputMode(pView);
            // Only the adjust bits decide. Resize or unspecified tracks offsets, and any other
            // mode gets offsets that stay 0.
            switch (softInputMode & 0xf0) {
                case WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE:
                case WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED:
                    return createActiveOffsets(pView);
                case WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN:
                case WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING:
                default:
                    return createInactiveOffsets();
            }
        }

        protected SurfaceOffsets createActiveOffsets(final View pView) {
            return new SurfaceOffsets(pView);
        }

        protected SurfaceOffsets createInactiveOffsets() {
            return new SurfaceOffsets();
        }

        /**
         * Walks the ContextWrapper chain up to the hosting Activity. If none is found it returns
         * 0, which matches adjust-unspecified, so offsets are then tracked.
         */
        protected int getSoftInputMode(final View pView) {
            Context context = pView.getContext();
            while (true) {
                if (context instanceof ContextWrapper) {
                    Activity activity = null;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        context = ((ContextWrapper) context).getBaseContext();
                        continue;
                    }
                    return (activity != null) ? activity.getWindow().getAttributes().softInputMode : 0;
                } else {
                    return 0;
                }
            }
        }
    }

    protected class Offset {
        private int mOffset = 0;

        // Returns the stored offset and resets it, so each offset is applied only once
        public int get() {
            int returnValue = mOffset;
            mOffset = 0;
            return returnValue;
        }

        public void set(final int pOffset) {
            mOffset = pOffset;
        }
    }

    protected final Offset mWidth;
    protected final Offset mHeight;

    /**
     * Offsets are captured on each attach. Detaching leaves them as they are.
     */
    @Override
    public void onViewAttachedToWindow(final View pView) {
        // Each side adds the part of the system window inset beyond the stable inset, never less
        // than 0. A bottom inset of 900 with a stable inset of 126 adds 774 to the height offset.
        final WindowInsets windowInsets = getInsets(pView);
        mWidth.set(Math.max(windowInsets.getSystemWindowInsetLeft() - windowInsets.getStableInsetLeft(), 0)
                + Math.max(windowInsets.getSystemWindowInsetRight() - windowInsets.getStableInsetRight(), 0));
        mHeight.set(Math.max(windowInsets.getSystemWindowInsetTop() - windowInsets.getStableInsetTop(), 0)
                + Math.max(windowInsets.getSystemWindowInsetBottom() - windowInsets.getStableInsetBottom(), 0));
    }

    @Override
    public void onViewDetachedFromWindow(final View v) {
        // no-op
    }

    /**
     * Each call takes the value set at the last attach. A second call returns 0 until the view
     * attaches again.
     */
    public int getWidth() {
        return mWidth.get();
    }

    public int getHeight() {
        return mHeight.get();
    }

    /**
     * Constructor when softInput mode resize/adjust WILL NOT work in a hosting activity
     * width/height offsets will be 0
     */
    protected SurfaceOffsets() {
        mWidth = new Offset();
        mHeight = new Offset();
    }

    /**
     * Constructor when softInput mode resize/adjust WILL work in a hosting activity
     * width/height offsets will return values
     *
     * @param pView - view to attach to, so we get Specific windowInsets
     */
    protected SurfaceOffsets(final View pView) {
        mWidth = new Offset();
        mHeight = new Offset();
        // Active offsets stay 0 until the view attaches to a window.
        pView.addOnAttachStateChangeListener(this);
    }

    /**
     * getRootWindowInsets needs API 23.
     */
    @TargetApi(23)
    protected WindowInsets getInsets(final View pView) {
        return pView.getRootWindowInsets();
    }
}
