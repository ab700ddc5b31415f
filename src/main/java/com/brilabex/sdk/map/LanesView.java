/*
 * Shows compact lane guidance on a GL surface that is set up the first time the view becomes
 * visible. When the surface is created, a native handle is made with rendering off and a lane
 * listener is registered with the navigation manager. Each lane update becomes an availability
 * flag; when that flag changes, subclasses are notified and native rendering is switched on or
 * off. When the surface is destroyed, the listener is removed, availability is forced to false and
 * the native handle is freed.
 */
package com.brilabex.sdk.map;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.context.CoreInitCallback;
import com.brilabex.sdk.context.CoreInitException;
import com.brilabex.sdk.low.gl.GlSurfaceListener;
import com.brilabex.sdk.low.gl.GlSurfaceListenerFactory;
import com.brilabex.sdk.navigation.NavigationManager;
import com.brilabex.sdk.navigation.NavigationManagerProvider;

/**
 * This view should be used to display a lane navigation information in compact form
 */
public class LanesView extends FrameLayout implements GlSurfaceListener.GlSurfaceChangeListener {

    /**
     * Handle returned by Initialize. A value of 0 means no native renderer exists, and every call
     * that takes the handle is skipped while it is 0.
     */
    private long mNativeRef;

    /**
     * Starts false, so the first lane update changes anything only when it reports true.
     */
    private boolean mLastAvailability;

    private GlSurfaceListener mSurfaceListener;

    private NavigationManager.OnLaneListener mOnLaneListener;

    public LanesView(@NonNull Context context) {
        super(context);
    }

    public LanesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LanesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE triggers setup, and init returns early once a surface listener exists, so
        // later visibility changes add no second surface.
        if (visibility == View.VISIBLE)
            init(getContext());
    }

    protected void startListening() {
        // Created once and kept, so stopListening removes the same instance that startListening
        // added.
        if (mOnLaneListener == null) {
            // For example, active lane info with an empty complex-lanes list gives false.
            mOnLaneListener = laneInfo -> setAvailability(!laneInfo.getComplexLanesInfo().isEmpty() && laneInfo.isActive());
        }
        // In the layout editor no navigation manager is requested, so no listener is added; if the
        // provider reports an error, nothing is registered either.
        if (!isInEditMode()) {
            NavigationManagerProvider.getInstance(new CoreInitCallback<NavigationManager>() {
                @Override
                public void onInstance(@NonNull NavigationManager navigationManager) {
                    navigationManager.addOnLaneListener(mOnLaneListener);
                }

                @Override
                public void onError(@NonNull CoreInitException exception) {

                }
            });
        }
    }

    protected void stopListening() {
        NavigationManagerProvider.getInstance(new CoreInitCallback<NavigationManager>() {
            @Override
            public void onInstance(@NonNull NavigationManager navigationManager) {
                navigationManager.removeOnLaneListener(mOnLaneListener);
            }

            @Override
            public void onError(@NonNull CoreInitException exception) {

            }
        });
    }

    @GlSurfaceListenerFactory.Type
    protected int getGlType() {
        // Listener type passed to the factory in init; subclasses can override it to pick another
        // type.
        return 0;
    }

    /**
     * Called when lanes data availability has changed
     *
     * @param available indicates whether data is available.
     */
    protected void onDataAvailabilityChanged(boolean available) {

    }

    private void setAvailability(boolean isAvailable) {
        // Acts only on a change, so repeated equal updates neither re-notify nor re-toggle
        // rendering.
        if (mLastAvailability != isAvailable) {
            onDataAvailabilityChanged(isAvailable);
            mLastAvailability = isAvailable;
            enableRendering(isAvailable);
        }
    }

    private void init(Context ctx) {
        if (mSurfaceListener != null) return;
        mSurfaceListener = GlSurfaceListenerFactory
                .createGlListener(ctx, getGlType(),this);
        mSurfaceListener.setZOrderMediaOverlay(true);
        mSurfaceListener.setPixelFormat(PixelFormat.TRANSLUCENT);
        addView(mSurfaceListener.getView());
    }

    void destroy() {
        // Resetting the handle to 0 makes a second call a no-op, since both onSurfaceDestroyed and
        // finalize call this.
        if (mNativeRef != 0) {
            Destroy(mNativeRef);
            mNativeRef = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    void resize(final int width, final int height) {
        if (mNativeRef != 0) {
            ResizeScreen(mNativeRef, width, height);
        }
    }

    /**
     * enables or disable rendering.
     *
     * @param val   a new view rendering status
     */
    public void enableRendering(boolean val) {
        if (mNativeRef != 0)
            EnableRendering(mNativeRef, val);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        resize(width, height);
    }

    @Override
    public void onSurfaceCreated() {
        if (mNativeRef == 0) {
            mNativeRef = Initialize(mSurfaceListener);
        }
        // Rendering stays off until a lane update reports availability.
        enableRendering(false);
        startListening();
    }

    @Override
    public void onSurfaceDestroyed() {
        stopListening();
        // Runs before destroy so the hook fires and the native disable call still has a valid
        // handle.
        setAvailability(false);
        destroy();
    }

    private native long Initialize(GlSurfaceListener surfaceListener);
    private native void ResizeScreen(long nativeRef, int width, int height);
    private native void EnableRendering(long nativeRef, boolean bEnable);
    private native void Destroy(long nativeRef);
}
