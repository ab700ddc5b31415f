/*
 * Builds the GL rendering target that a caller picks by an int type: a TextureView, a SurfaceView,
 * or an external surface with no view. Each variant extends GlSurfaceListener, takes the given
 * change listener, and turns its platform surface callbacks into the base class's createSurface,
 * resizeSurface and destroySurface calls while keeping mSurfaceWidth and mSurfaceHeight current.
 * The SurfaceView variant also grows the reported size by the one-shot offsets from SurfaceOffsets
 * and caps the long side at 1080. Creation goes through a replaceable static factory instance, so
 * a subclass assigned to it changes what createGlListener returns.
 */
package com.brilabex.sdk.low.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.brilabex.sdk.low.LowDevice;
import com.brilabex.sdk.low.LowGL;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GlSurfaceListenerFactory {

    /**
     * Plain int constants used as a type tag; class retention keeps the annotation out of runtime
     * reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
        int SURFACE_VIEW = 0;
        int TEXTURE_VIEW = 1;
        int EXTERNAL_SURFACE = 2;

        int UNKNOWN = -1;
    }

    /**
     * Public and mutable: createGlListener always delegates to whatever instance is stored here,
     * so assigning a subclass that overrides create swaps every listener produced afterwards.
     */
    public static GlSurfaceListenerFactory factory = new GlSurfaceListenerFactory();

    public static GlSurfaceListener createGlListener(final Context pContext, @Type final int pType, final GlSurfaceListener.GlSurfaceChangeListener pSurfaceChangeListener) {
        return factory.create(pContext, pType, pSurfaceChangeListener);
    }

    protected GlSurfaceListener create(final Context pContext, @Type final int pType, final GlSurfaceListener.GlSurfaceChangeListener pSurfaceChangeListener) {
        switch (pType) {
            case Type.EXTERNAL_SURFACE:
                return new GlExternalSurfaceCallback(pContext, pSurfaceChangeListener);
            case Type.TEXTURE_VIEW:
                return new GlSurfaceTextureListener(pContext, pSurfaceChangeListener);
            case Type.SURFACE_VIEW:
                return new GlSurfaceHolderCallback(pContext, pSurfaceChangeListener);
            default:
                // UNKNOWN and any other value not listed above end up here, so callers must pass
                // one of the three real types.
                throw new IllegalStateException("Wrong GL Surface type");
        }
    }

    /**
     * Renders into a TextureView that it creates itself; the z-order setters are ignored because
     * this view has no separate window layer to reorder.
     */
    protected static class GlSurfaceTextureListener extends GlSurfaceListener<TextureView> implements TextureView.SurfaceTextureListener {

        private final TextureView mTextureView;

        public GlSurfaceTextureListener(final Context pContext, GlSurfaceChangeListener pSurfaceChangeListener) {
            mTextureView = new TextureView(pContext);
            mChangeListener = pSurfaceChangeListener;

            // Registering in the constructor routes all later SurfaceTexture callbacks of this
            // view to this object.
            mTextureView.setSurfaceTextureListener(this);
        }

        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
            // When scaling is downscaled, the buffer is made smaller than the view while the
            // stored size below stays the view's own width and height.
            if (getScaling().isDownscaled()) {
                surface.setDefaultBufferSize(scaleScreenToSurface(width), scaleScreenToSurface(height));
            }
            createSurface(surface);
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
            if (getScaling().isDownscaled()) {
                surface.setDefaultBufferSize(scaleScreenToSurface(width), scaleScreenToSurface(height));
            }
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            // The fields are updated first, so the base class sees the new size when resizeSurface
            // runs.
            resizeSurface(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            destroySurface();
            // Returning true tells TextureView to release the SurfaceTexture itself after
            // destroySurface has run.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        }

        @Override
        public TextureView getView() {
            return mTextureView;
        }

        @Override
        public Context getContext() {
            return mTextureView.getContext();
        }

        @Override
        public int getWidth() {
            return mTextureView.getWidth();
        }

        @Override
        public int getHeight() {
            return mTextureView.getHeight();
        }

        @Override
        public void setZOrderMediaOverlay(final boolean isMediaOverlay) {
            // do nothing
        }

        @Override
        public void setZOrderOnTop(final boolean onTop) {
            // do nothing
        }

        @Override
        public void setPixelFormat(final int pFormat) {
            // Only the two alpha-carrying formats make the view non-opaque; every other format,
            // including unknown ones, makes it opaque.
            switch (pFormat) {
                case PixelFormat.TRANSLUCENT:
                case PixelFormat.TRANSPARENT:
                    mTextureView.setOpaque(false);
                    break;
                default:
                    mTextureView.setOpaque(true);
                    break;
            }
        }

        @Type
        @Override
        public int getType() {
            return Type.TEXTURE_VIEW;
        }
    }

    /**
     * Renders into its own SurfaceView and listens to both holder callbacks and layout changes,
     * because a layout change alone does not always trigger surfaceChanged.
     */
    protected static class GlSurfaceHolderCallback extends GlSurfaceListener<SurfaceView> implements SurfaceHolder.Callback, View.OnLayoutChangeListener {

        private final SurfaceView mSurfaceView;

        /**
         * Extra width and height from system window insets; SurfaceOffsets hands each value out
         * once and then resets it to zero.
         */
        private final SurfaceOffsets mOffsets;
        /**
         * Remembered so that onLayoutChange can replay surfaceChanged with the last format the
         * holder reported.
         */
        private int mCurrentSurfaceFormat;

        public GlSurfaceHolderCallback(final Context pContext, GlSurfaceChangeListener pSurfaceChangeListener) {
            mSurfaceView = new SurfaceView(pContext);
            mChangeListener = pSurfaceChangeListener;
            // Removing before adding keeps this object registered no more than once on the holder,
            // and the same is done for the layout listener.
            mSurfaceView.getHolder().removeCallback(this);
            mSurfaceView.getHolder().addCallback(this);

            mSurfaceView.removeOnLayoutChangeListener(this);
            mSurfaceView.addOnLayoutChangeListener(this);

            mOffsets = SurfaceOffsets.create(mSurfaceView);
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            createSurface(holder);
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, int width, int height) {
            final boolean isPortraitOrientation = LowDevice.isPortraitMode();

            mCurrentSurfaceFormat = format;

            // Because the offsets reset on read, only the first resize after the view is attached
            // gets them added; later calls add zero.
            width += mOffsets.getWidth();
            height += mOffsets.getHeight();

            // The long side is capped at 1080 and the other side is scaled to keep the aspect
            // ratio: portrait 1440x2560 becomes 1080x1920 (2560*1080/1440), landscape 2560x1440
            // becomes 1920x1080.
            if (isPortraitOrientation && width > 1080) {
                height = height * 1080 / width;
                width = 1080;
            } else if (!isPortraitOrientation && height > 1080) {
                width = width * 1080 / height;
                height = 1080;
            }

            mSurfaceWidth = width;
            mSurfaceHeight = height;

            // Fixing the holder's buffer size makes the system scale the smaller buffer up to the
            // view's real size.
            holder.setFixedSize(width, height);
            resizeSurface(width, height);
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            destroySurface();
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;

            int oldWidth = oldRight - oldLeft;
            int oldHeight = oldBottom - oldTop;

            // The first layout (old size zero) and layouts with an unchanged size are skipped, so
            // surfaceChanged only reruns on a real resize.
            if (oldWidth == 0 || oldHeight == 0 || (width == oldWidth && height == oldHeight)) {
                return;
            }

            surfaceChanged(mSurfaceView.getHolder(), mCurrentSurfaceFormat, width, height);
        }

        @Override
        public SurfaceView getView() {
            return mSurfaceView;
        }

        @Override
        public Context getContext() {
            return mSurfaceView.getContext();
        }

        @Override
        public int getWidth() {
            return mSurfaceView.getWidth();
        }

        @Override
        public int getHeight() {
            return mSurfaceView.getHeight();
        }

        @Override
        public void setZOrderOnTop(final boolean onTop) {
            mSurfaceView.setZOrderOnTop(onTop);
        }

        @Override
        public void setZOrderMediaOverlay(final boolean isMediaOverlay) {
            mSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
        }

        @Override
        public void setPixelFormat(final int pFormat) {
            mSurfaceView.getHolder().setFormat(pFormat);
        }

        @Type
        @Override
        public int getType() {
            return Type.SURFACE_VIEW;
        }
    }

    /**
     * Variant with no view: its size comes only from resizeSurface calls, and its scaling is
     * derived from mDpi and that size.
     */
    protected static class GlExternalSurfaceCallback extends GlSurfaceListener<SurfaceView> {

        private final Context mContext;
        /**
         * Dividing dpi by 160 gives the density factor, e.g. 480 dpi gives 3.0.
         */
        private static float DPI_TO_DENSITY_DIVIDER = 160.0f;

        public GlExternalSurfaceCallback(final Context pContext, GlSurfaceChangeListener pSurfaceChangeListener) {
            mChangeListener = pSurfaceChangeListener;
            mContext = pContext;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public int getWidth() {
            return mSurfaceWidth;
        }

        @Override
        public int getHeight() {
            return mSurfaceHeight;
        }

        /**
         * Storing the size here is what makes getWidth, getHeight and getScaling work, since there
         * is no view to measure.
         */
        @Override
        public void resizeSurface(final int pWidth, final int pHeight) {
            mSurfaceWidth = pWidth;
            mSurfaceHeight = pHeight;

            super.resizeSurface(pWidth, pHeight);
        }

        @Override
        public LowGL.ViewScaling getScaling() {
            // Scaling is built and cached once dpi, width and height are all positive.
            if (mScaling == null) {
                final int dpi = this.mDpi;
                final int surfaceWidth = this.mSurfaceWidth;
                final int surfaceHeight = this.mSurfaceHeight;
                if (dpi <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
                    // Until then a fresh default ViewScaling is returned on each call and nothing
                    // is cached, so a later call can still build the real one.
                    return new LowGL.ViewScaling();
                }
                mScaling = new LowGL.ViewScaling(surfaceWidth, surfaceHeight, dpi / DPI_TO_DENSITY_DIVIDER);
            }
            return mScaling;
        }

        @Override
        public void setPixelFormat(int pFormat) {
            // do nothing
        }

        @Override
        public void setZOrderMediaOverlay(boolean isMediaOverlay) {

        }

        @Override
        public void setZOrderOnTop(boolean onTop) {

        }

        @Override
        public SurfaceView getView() {
            // There is no view, so callers must handle null for this type.
            return null;
        }

        @Type
        @Override
        public int getType() {
            return Type.EXTERNAL_SURFACE;
        }
    }
}
