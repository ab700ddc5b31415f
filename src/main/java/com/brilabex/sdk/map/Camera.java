package com.brilabex.sdk.map;

import android.graphics.RectF;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.position.GeoCoordinates;
import com.brilabex.sdk.utils.Point3F;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executor;

/**
 * The camera of one map view. Its state lives in a CameraModel, which outlives the native map;
 * while the map is valid the camera passes the model's states to the native camera and reads the
 * current one back.
 */
public class Camera {

    @IntDef({MovementMode.Free, MovementMode.FollowPosition})
    @Retention(RetentionPolicy.CLASS)
    public @interface MovementMode {
        int Free = 0;
        int FollowPosition = 1;
    }

    @IntDef({RotationMode.Free, RotationMode.Attached, RotationMode.NorthUp})
    @Retention(RetentionPolicy.CLASS)
    public @interface RotationMode {
        int Free = 0;
        int Attached = 1;
        int NorthUp = 2;
    }

    public interface CameraListener extends NativeMethodsReceiver.NativeListener {
    }

    public interface ModeChangedListener extends CameraListener {
        void onMovementModeChanged(@MovementMode int mode);

        void onRotationModeChanged(@RotationMode int mode);
    }

    public interface PositionChangedListener extends CameraListener {
        void onPositionChanged(@NonNull GeoCoordinates geoCenter, float zoom, float rotation, float tilt);

        void onPositionChangeCompleted();
    }

    @NonNull
    private final MapView mMapView;
    @NonNull
    private final CameraModel mCameraModel;
    private long mNativeMapRef;

    Camera(@NonNull MapView mapView, @NonNull CameraModel cameraModel) {
        mMapView = mapView;
        mCameraModel = cameraModel;
        cameraModel.mCamera = this;
    }

    void init(long nativeMapRef) {
        mNativeMapRef = nativeMapRef;
    }

    /**
     * The native camera's last state goes to the model, so the next map view starts from it.
     */
    void destroy() {
        CameraState state = getCameraState();
        mNativeMapRef = 0;
        if (state != null)
            mCameraModel.setCameraState(state);
    }

    boolean isValid() {
        return mNativeMapRef != 0;
    }

    @NonNull
    Pair<Float, Float> getMinMaxZoomLevel() {
        float[] zoomLevels = isValid() ? GetMinMaxZoomLevel(mNativeMapRef) : null;
        return zoomLevels != null ? Pair.create(zoomLevels[0], zoomLevels[1]) : Pair.create(-1f, -1f);
    }

    @NonNull
    CameraState.PositionOrientation calculateFromMapRectangle(@NonNull MapRectangle rectangle, @NonNull MapCenter center,
                                                              float azimuth, float tilt, float distance) {
        CameraState.PositionOrientation result = isValid() ? CalculateFromMapRectangle(mNativeMapRef, rectangle, center, azimuth, tilt, distance) : null;
        return result != null ? result : new CameraState.PositionOrientation();
    }

    /**
     * Applies the state to the native camera; does nothing while the map is not valid.
     */
    public void setCameraState(@NonNull CameraState state) {
        if (isValid())
            SetCameraState(mNativeMapRef, state);
    }

    /**
     * The native camera's current state, or null while the map is not valid.
     */
    @Nullable
    public CameraState getCameraState() {
        return isValid() ? GetCameraState(mNativeMapRef) : null;
    }

    /**
     * Holds the camera state of a map across map views. The getters read the current state.
     */
    public abstract static class CameraModel {
        @Nullable
        Camera mCamera;

        @NonNull
        public abstract CameraState getCameraState();

        public abstract void setCameraState(@NonNull CameraState cameraState);

        protected abstract void onSaveInstance(@Nullable Camera camera, @NonNull Bundle outState);

        protected abstract void onRestoreInstance(@Nullable Bundle instanceState);

        /**
         * The camera of the map view this model is bound to, if one was created.
         */
        @Nullable
        protected final Camera getCamera() {
            return mCamera;
        }

        /**
         * Adds a listener of camera mode or position changes of the bound map view.
         */
        public <T extends CameraListener> void addCameraListener(@NonNull Class<T> listenerClass, @NonNull T listener, @Nullable Executor executor) {
            if (mCamera != null)
                mCamera.mMapView.addCameraListener(listenerClass, listener, executor);
        }

        public <T extends CameraListener> void removeCameraListener(@NonNull Class<T> listenerClass, @NonNull T listener) {
            if (mCamera != null)
                mCamera.mMapView.removeCameraListener(listenerClass, listener);
        }

        @RotationMode
        public int getRotationMode() {
            return getCameraState().getRotationMode();
        }

        @MovementMode
        public int getMovementMode() {
            return getCameraState().getMovementMode();
        }

        @NonNull
        public MapCenterSettings getMapCenterSettings() {
            return getCameraState().getMapCenterSettings();
        }

        @NonNull
        public RectF getMapPadding() {
            return getCameraState().getMapPadding();
        }

        @NonNull
        public Point3F getLocalRotation() {
            return getCameraState().getLocalRotation();
        }

        @NonNull
        public Point3F getLocalTranslation() {
            return getCameraState().getLocalTranslation();
        }

        public float getZoomLevel() {
            return getCameraState().getZoomLevel();
        }

        public float getTilt() {
            return getCameraState().getTilt();
        }

        public float getRotation() {
            return getCameraState().getRotation();
        }

        @NonNull
        public GeoCoordinates getPosition() {
            return getCameraState().getPosition();
        }
    }

    private native float[] GetMinMaxZoomLevel(long nativeMapRef);
    private native CameraState.PositionOrientation CalculateFromMapRectangle(long nativeMapRef, MapRectangle rectangle, MapCenter center,
                                                                             float azimuth, float tilt, float distance);
    private native void SetCameraState(long nativeMapRef, CameraState state);
    private native CameraState GetCameraState(long nativeMapRef);
}
