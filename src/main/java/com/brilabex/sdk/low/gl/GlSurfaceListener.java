package com.brilabex.sdk.low.gl;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.low.LowGL;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A GL surface the engine renders into, with its view if it has one. The engine receives this
 * object at initialization; size and lifetime changes go to the change listener.
 */
public abstract class GlSurfaceListener<V extends View> {

    public interface GlSurfaceChangeListener {
        void onSurfaceSizeChanged(int width, int height);
        void onSurfaceCreated();
        void onSurfaceDestroyed();
    }

    public interface EglCallback {
        void eglSwapBuffers();
    }

    protected GlSurfaceChangeListener mChangeListener;
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
    protected int mDpi;
    @Nullable
    protected LowGL.ViewScaling mScaling;

    private final Set<EglCallback> mEglCallbacks = new CopyOnWriteArraySet<>();

    /**
     * Takes a Surface, SurfaceHolder or SurfaceTexture and tells the change listener.
     */
    public void createSurface(@NonNull Object surface) {
        mChangeListener.onSurfaceCreated();
    }

    public void resizeSurface(int width, int height) {
        LowGL.setScaling(getScaling());
        mChangeListener.onSurfaceSizeChanged(width, height);
    }

    public void destroySurface() {
        mChangeListener.onSurfaceDestroyed();
    }

    public void setDpi(int dpi) {
        mDpi = dpi;
    }

    /**
     * Computed once the view has a size, from the given dpi or else the display density.
     */
    public LowGL.ViewScaling getScaling() {
        if (mScaling == null) {
            if (getWidth() <= 0 || getHeight() <= 0)
                return new LowGL.ViewScaling();
            float density = mDpi > 0 ? mDpi / 160.0f : getContext().getResources().getDisplayMetrics().density;
            mScaling = new LowGL.ViewScaling(getWidth(), getHeight(), density);
        }
        return mScaling;
    }

    public int scaleScreenToSurface(int position) {
        return (int) (position * getScaling().getScale());
    }

    public float scaleScreenToSurface(float position) {
        return position * getScaling().getScale();
    }

    public int scaleSurfaceToScreen(int position) {
        return (int) (position / getScaling().getScale());
    }

    public void addEglCallback(@NonNull EglCallback callback) {
        mEglCallbacks.add(callback);
    }

    public void removeEglCallback(@NonNull EglCallback callback) {
        mEglCallbacks.remove(callback);
    }

    public abstract V getView();

    public abstract Context getContext();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setZOrderOnTop(boolean onTop);

    public abstract void setZOrderMediaOverlay(boolean isMediaOverlay);

    public abstract void setPixelFormat(int format);

    @GlSurfaceListenerFactory.Type
    public abstract int getType();
}
