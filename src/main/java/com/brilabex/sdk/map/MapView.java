package com.brilabex.sdk.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.ArraySet;
import androidx.core.util.Pair;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.low.LowGL;
import com.brilabex.sdk.low.gl.GlSurfaceListener;
import com.brilabex.sdk.low.gl.GlSurfaceListenerFactory;
import com.brilabex.sdk.map.data.DynamicData;
import com.brilabex.sdk.map.data.DynamicDataContainer;
import com.brilabex.sdk.map.data.MapDataProvider;
import com.brilabex.sdk.map.data.observable.Observer;
import com.brilabex.sdk.map.fps.FpsConfig;
import com.brilabex.sdk.map.listeners.MapValidityListener;
import com.brilabex.sdk.map.listeners.RequestObjectCallback;
import com.brilabex.sdk.map.mapgesturesdetector.MapGesturesDetector;
import com.brilabex.sdk.map.object.BitmapFactory;
import com.brilabex.sdk.map.object.ClusterLayer;
import com.brilabex.sdk.map.object.DynamicLabelStyle;
import com.brilabex.sdk.map.object.MapObject;
import com.brilabex.sdk.map.object.UiObject;
import com.brilabex.sdk.map.object.ViewObject;
import com.brilabex.sdk.position.GeoCoordinates;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

/**
 * Java side of a native map. It is valid only with a nonzero mNativeRef and mMapReady set, and
 * most operations call checkValidity and throw IllegalStateException otherwise. Surface creation
 * runs init, native onMapReady runs queued actions, surface loss runs destroy, and
 * onFragmentDestroy releases everything.
 */
public class MapView extends NativeMethodsReceiver {
    private static final String KEY_GL_SURFACE_TYPE = "glSurfaceType";

    @Nullable
    private GlSurfaceListener mSurfaceListener;

    @NonNull
    private final MapDataModel mMapDataModel;
    @Nullable
    private Camera mCamera;
    @NonNull
    private final Camera.CameraModel mCameraModel;

    private OnInitListener mOnMapInitListener;

    private long mNativeRef;
    private boolean mMapReady;

    private boolean mDebugView;

    /**
     * Added to the surface only while at least one GeoCoordinateToScreenPointCallback is
     * registered.
     */
    private @NonNull GlSurfaceListener.EglCallback mEglCallback = createPositionChangeEglCallback();
    private final Observer<MapObject> mMapObjectAdditionObserver;
    private final Observer<MapObject> mMapObjectRemovalObserver;
    private final Observer<ClusterLayer> mClusterLayerAdditionObserver;
    private final Observer<ClusterLayer> mClusterLayerRemovalObserver;
    private final Observer<List<String>> mSkinObserver;
    private final Observer<State> mMapViewStateObserver;
    private final Observer<PositionIndicator.State> mPositionIndicatorStateObserver;
    private final Observer<DynamicData<MapView>> mMapDynamicValueObserver;
    private final Observer<DynamicDataContainer<MapView, ?>> mMapCallbackValueObserver;

    /** Last move events for each pointer */
    private SparseArray<Point> mLastMoveEvents = new SparseArray<>();

    /**
     * Copy-on-write so eglSwapBuffers can iterate while listeners are added or removed.
     */
    private final Set<GeoCoordinateToScreenPointCallback> mGeoCoordinateToScreenPointCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Actions queued by whenReady before the map is ready; onMapReady runs them and clears the
     * set.
     */
    private Set<Runnable> mWaitingForReady = new CopyOnWriteArraySet<>();
    /**
     * Ids of native map objects created for UiObjects, filled on add and emptied on removal and in
     * onDestroyView. It is concurrent because posted view tasks write it while native callbacks
     * read it.
     */
    private Set<Integer> mUiObjectIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private Set<MapValidityListener> mValidityListeners = new CopyOnWriteArraySet<>();

    private PositionIndicator mPositionIndicator;
    private BreadCrumbs mBreadCrumbs;

    private boolean mPaused;

    private MapGesturesDetector mMapGestureDetector;

    /**
     * Listener interface definition, which called to notify when the map is ready to use after creation and/or orientation change.
     * {@link NativeListener} as super interface is used to make a difference between custom and map listeners.
     * All listeners of this type are removed uppon the {@link MapView} destruction (Activity, Fragment, ...) with
     * {@link MapView} it self.
     */
    public interface OnInitListener extends NativeListener {
        /**
         * Called when the map is initialized and basic resources are loaded at the base packages.
         * @param nativeRef {@link MapView} native ref
         */
        void onMapReady(@NonNull MapView nativeRef);
    }

    /**
     * Listener interface definition, which processes to notify when {@link MapView} is ready to display some map related objects.
     * All listeners of this type are removed uppon the {@link MapView} destruction (Activity, Fragment, ...) with
     * {@link MapView} it self.
     */
    public interface DataReadyListener extends NativeListener {
        /**
         * Called when map have the map content ready for displaying.
         */
        void onDataReady();
        /**
         * Called when group have content update.
         * @param groupType {@link MapLayerCategory}
         * @param state {@link DataState}
         */
        void onGroupDataStateChanged(@MapLayerCategory int groupType, @DataState int state);
    }
    
    public interface GeoCoordinateToScreenPointCallback {
        GeoCoordinates getCoordinates();
        void onScreenPointsReady(MapView view, int x, int y);
    }

    /**
     * Default {@link MapView} constructor.
     */
    MapView(Context context, @Nullable CameraState initialState, @Nullable List<String> initialSkins, @GlSurfaceListenerFactory.Type int defaultGlType, @NonNull MapDataProvider mapDataProvider, @Nullable Bundle savedInstanceState, OnInitListener mapInitListener) {
        // The init listener stays registered across surface recreation and is unregistered only in
        // onFragmentDestroy.
        register(OnInitListener.class, mapInitListener);

        // A restored surface type wins over the default. Bundle.getInt yields 0 when the key is
        // missing.
        final int glType = (savedInstanceState != null ? savedInstanceState.getInt(KEY_GL_SURFACE_TYPE) : defaultGlType);

        mPositionIndicator = new PositionIndicator();
        mBreadCrumbs = new BreadCrumbs();
        mSurfaceListener = GlSurfaceListenerFactory.createGlListener(context, glType, new SurfaceChangeListener());
        mOnMapInitListener = mapInitListener;

        mMapGestureDetector = new MapGesturesDetector(context.getApplicationContext());
        mMapGestureDetector.setGestureOverlappingEnabled(true);

        mMapObjectAdditionObserver = (data, observable) -> {
            addMapObjectToMap(data);
        };
        mMapObjectRemovalObserver = (data, observable) -> {
            removeMapObjectFromMap(data);
        };
        mClusterLayerAdditionObserver = (data, observable) -> {
            addClusterLayerToMap(data);
        };
        mClusterLayerRemovalObserver = (data, observable) -> {
            removeClusterLayerFromMap(data);
        };
        // Every model observer ends in checkValidity, so the observers must be attached only while
        // the map is valid; SurfaceChangeListener attaches them after readiness and detaches them
        // on surface loss.
        mSkinObserver = (data, observable) -> {
            checkValidity();
            SetActiveSkin(mNativeRef, data.toArray(new String[0]));
        };
        // Replays every stored setting on each state change, not only the one that changed. The
        // three settings objects may be null; their Internal setters skip null.
        mMapViewStateObserver = (data, observable) -> {
            setMapLanguageInternal(data.locale);
            setMapSpeedUnitsInternal(data.speedUnits);
            for (int i = 0; i < data.mapLayerCategoryVisibility.size(); i++) {
                setMapLayerCategoryVisibilityInternal(data.mapLayerCategoryVisibility.keyAt(i), data.mapLayerCategoryVisibility.valueAt(i));
            }
            for (int i = 0; i < data.warningTypeVisibility.size(); i++) {
                setWarningsTypeVisibilityInternal(data.warningTypeVisibility.keyAt(i), data.warningTypeVisibility.valueAt(i));
            }
            setIncidentWarningSettingsInternal(data.incidentWarningSettings);
            setMapWarningSettingsInternal(data.mapWarningSettings);
            setTrafficSignSettings(data.trafficSignSettings);
        };
        mPositionIndicatorStateObserver = (data, observable) -> {
            mPositionIndicator.setIndicatorType(data.type);
            mPositionIndicator.setIndicatorRotation(data.rotation);
        };
        mMapDynamicValueObserver = (data, observable) -> {
            data.applyData(this);
        };
        mMapCallbackValueObserver = (data, observable) -> {
            data.setData(this);
        };

        mMapDataModel = mapDataProvider.getMapDataModel();
        // The given skins and camera state apply only on first creation; after a restore the
        // models keep what onRestoreInstance put there.
        if (savedInstanceState == null && initialSkins != null) {
            mMapDataModel.setSkin(initialSkins);
        }

        mCameraModel = mapDataProvider.getCameraDataModel();
        if (savedInstanceState == null && initialState != null) {
            mCameraModel.setCameraState(initialState);
        }
        // Created before the native map exists; it is bound to a native ref only in init's ready
        // action.
        mCamera = new Camera(MapView.this, mCameraModel);

        addMapGestureListener(new DefaultMapGestureListener(this));
    }

    /**
     * Initialize map when created.
     */
    private void init(@Nullable CameraState state, @Nullable List<String> initialSkins) {
        // prevent from multiple initialize
        if (mNativeRef != 0)
            return;

        // Null skins are sent as an empty array. The ref is nonzero from here, but the map counts
        // as valid only once native calls onMapReady.
        mNativeRef = Initialize(mSurfaceListener, state,
                (initialSkins == null) ? new String[0] : initialSkins.toArray(new String[initialSkins.size()]));

        // Camera, position indicator and breadcrumbs need a ready native map. mCamera is null
        // after onFragmentDestroy; the other two are not checked.
        whenReady(() -> {
            if (mCamera != null) {
                mCamera.init(mNativeRef);
            }
            mPositionIndicator.init(mNativeRef);
            mBreadCrumbs.init(mNativeRef);

            // Debug view always starts off after init, which also resets mDebugView so touches
            // stop being forwarded.
            showDebugView(false);
        });
    }

    /**
     * Destroy hidden {@link MapView}, send all related data to the {@link MapDataModel}
     * This will be an opposite destructor call to init method.
     */
    private synchronized void destroy() {
        // Undoes init for one surface lifetime. The camera, indicator and breadcrumbs objects stay
        // allocated and their fields stay set, so the next onSurfaceCreated can init them again;
        // onFragmentDestroy is the step that nulls them.
        if (mCamera != null)
            mCamera.destroy();

        if (mPositionIndicator != null) {
            // Position indicator state goes into the data model before its native part is
            // released, so a later surface can restore it.
            mPositionIndicator.saveInstanceState(mMapDataModel);
            mPositionIndicator.destroy();
        }

        if (mBreadCrumbs != null) {
            mBreadCrumbs.destroy();
        }

        // Readiness is dropped before the native ref, so checkValidity fails for every call made
        // from here on.
        mMapReady = false;

        destroyNativeRef();
    }

    /**
     * Destroy map object pointer, if it is set.
     */
    private void destroyNativeRef() {
        if (mNativeRef != 0) {
            // The field is cleared before Destroy runs, so isValid is already false during native
            // teardown and a repeated call finds 0 and does nothing.
            long tempRef = mNativeRef;
            mNativeRef = 0;
            Destroy(tempRef);
        }
    }

    /**
     * Returns minimal and maximal map's zoom level.
     *
     * @return Pair <minimal, maximal> zoom levels. If Camera is null, values will be <-1; -1>
     */
    public Pair<Float, Float> getMinMaxZoomLevel() {
        // (-1, -1) comes back when there is no camera, as after onFragmentDestroy.
        return mCamera != null ? mCamera.getMinMaxZoomLevel() : Pair.create(-1f, -1f);
    }

    /**
     * Create {@link View} that {@link MapView} will use to display map content.
     *
     * @return View that {@link MapView} will use.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    View onCreateView() {
        if (mSurfaceListener == null)
            return null;

        View view = mSurfaceListener.getView();
        if (view != null) {
            // Events are not consumed while paused or invalid. In debug view, raw events go to
            // native as well as to the gesture detector.
            view.setOnTouchListener((v, event) -> {
                if (mPaused || !isValid())
                    return false;
                if (mDebugView)
                    onTouch(event);
                return mMapGestureDetector != null && mMapGestureDetector.onTouch(event);
            });
        }
        return view;
    }

    /**
     * Method that needs to be called when view is destroyed.
     * This method need to call IF {@link MapView} use custom provided surface view that does not handles
     * fragment lifecycle.
     */
    void onDestroyView() {
        if (mSurfaceListener == null)
            return;
        final View view = mSurfaceListener.getView();
        if (view != null) {
            view.setOnTouchListener(null);

            // The set is backed by a concurrent map, so removing through the iterator while
            // walking it is allowed. Every recorded id is dropped, whether or not its UiObject is
            // still in the data model.
            Iterator<Integer> iterator = mUiObjectIds.iterator();
            while (iterator.hasNext()) {
                int id = iterator.next();
                // find UiObject with given id ...
                UiObject uiObject = (UiObject) findUiObject(id);
                if (uiObject != null) {
                    // ... and let the UiObject detach itself
                    uiObject.onRemovedFromMap(this);
                }
                iterator.remove(); // remove the id from the ObjectId set
            }
        }
    }

    /**
     * Method that needs to be called before destruction/config change to correctly save instance state.
     * @param instanceState {@link Bundle} to save to
     */
    void onSaveInstance(Bundle instanceState) {
        if (mSurfaceListener != null)
            instanceState.putInt(KEY_GL_SURFACE_TYPE, mSurfaceListener.getType());

        // mCamera may be null after onFragmentDestroy; the camera model receives it as is.
        mCameraModel.onSaveInstance(mCamera, instanceState);
        mMapDataModel.onSaveInstance(this, instanceState);
        mBreadCrumbs.onSaveInstance(instanceState);
    }

    /**
     * Method that needs to be called during/before initialization of the map to correctly restore instance state.
     * @param instanceState state to restore from
     */
    void onRestoreInstance(@Nullable Bundle instanceState) {
        // Restores in the same order as saving: camera model, data model, breadcrumbs.
        mCameraModel.onRestoreInstance(instanceState);
        mMapDataModel.onRestoreInstance(instanceState);
        mBreadCrumbs.onRestoreInstance(instanceState);
    }

    /**
     * Method that needs to be called when a related fragment/activity of this is started.
     */
    void onFragmentStart() {
        // Queued until the map is ready if the fragment starts first.
        whenReady(() -> {
            enableRendering(true);
        });
    }

    /**
     * Method that needs to be called when a related fragment/activity of this is resumed.
     */
    void onFragmentResumed() {
        // mPaused only gates touch handling; rendering follows start and stop.
        mPaused = false;
    }

    /**
     * Method that needs to be called when a related fragment/activity of this is paused.
     */
    void onFragmentPaused() {
        mPaused = true;
    }

    /**
     * Method that needs to be called when a related fragment/activity of this is stopped.
     */
    void onFragmentStop() {
        // Skipped when the map never became ready, since enableRendering throws on an invalid map.
        if (mMapReady)
            enableRendering(false);
    }

    /**
     * Method that needs to be called when a related fragment/activity of this is destroyed.
     */
    void onFragmentDestroy() {
        // Unlike destroy, this releases everything for good. The fields become null, so their
        // getters return null afterwards, and observers are detached before the native map is
        // destroyed.
        if (mCamera != null) {
            mCamera.destroy();
            mCamera = null;
        }

        if (mPositionIndicator != null) {
            mPositionIndicator.destroy();
            mPositionIndicator = null;
        }

        if (mBreadCrumbs != null) {
            mBreadCrumbs.destroy();
            mBreadCrumbs = null;
        }
        
        detachMapDataModel(mMapDataModel);

        destroyNativeRef();
        mSurfaceListener = null;
        // these listeners clears only by fragment's destroy
        unregister(OnInitListener.class, mOnMapInitListener);
    }

    GlSurfaceListener getGlSurfaceListener() {
        return mSurfaceListener;
    }

    public final LowGL.ViewScaling getScaling() {
        return mSurfaceListener.getScaling();
    }

    /**
     * Attach observers to given {@link MapDataModel}.
     */
    @SuppressWarnings("unchecked") // for observers, the custom extended java.util.Observer
    private void attachMapDataModel(@NonNull MapDataModel mapDataModel) {
        mapDataModel.observeObjectAddition(mMapObjectAdditionObserver);
        mapDataModel.observeObjectRemoval(mMapObjectRemovalObserver);
        mapDataModel.observeClusterLayerAddition(mClusterLayerAdditionObserver);
        mapDataModel.observeClusterLayerRemoval(mClusterLayerRemovalObserver);
        mapDataModel.observeMapSkinChange(mSkinObserver);
        mapDataModel.observePositionIndicatorChange(mPositionIndicatorStateObserver);
        mapDataModel.observeMapDynamicValues(mMapDynamicValueObserver);
        mapDataModel.observeMapCallbackValues(mMapCallbackValueObserver);
        mapDataModel.observeMapViewStateChange(mMapViewStateObserver);
    }

    /**
     * Detach observers from attached {@link MapDataModel}.
     */
    @SuppressWarnings("unchecked") // for observers, the custom extended java.util.Observer
    private void detachMapDataModel(@NonNull MapDataModel mapDataModel) {
        mapDataModel.disposeObjectAddition(mMapObjectAdditionObserver);
        mapDataModel.disposeObjectRemoval(mMapObjectRemovalObserver);
        mapDataModel.disposeClusterAddition(mClusterLayerAdditionObserver);
        mapDataModel.disposeClusterRemoval(mClusterLayerRemovalObserver);
        mapDataModel.disposeMapSkinChange(mSkinObserver);
        mapDataModel.disposePositionIndicatorChange(mPositionIndicatorStateObserver);
        mapDataModel.disposeMapDynamicValues(mMapDynamicValueObserver);
        mapDataModel.disposeMapCallbackValues(mMapCallbackValueObserver);
        mapDataModel.disposeMapViewStateChange(mMapViewStateObserver);
    }

    /**
     * Checks, whether native MapView object is valid (created and not destroyed yet).
     * @return true if map is valid
     * @see com.brilabex.sdk.map.listeners.MapValidityListener
     */
    public boolean isValid() {
        // Both are required: a ref alone exists between Initialize and onMapReady, and destroy
        // drops readiness before the ref.
        return mNativeRef != 0 && mMapReady;
    }

    /**
     * Method add {@link MapGesturesDetector.MapGestureListener}, which add additional actions to touch events with the {@link MapView}
     * @param listener MapGestureListener to be added
     */
    public void addMapGestureListener (MapGesturesDetector.MapGestureListener listener){
        mMapGestureDetector.addMapGestureListener(listener);
    }

    /**
     * Method removes {@link MapGesturesDetector.MapGestureListener} from {@link MapView}.
     * @param listener MapGestureListener to be removed
     * @return true, if listener was removed, false if not
     */
    public boolean removeMapGestureListener (MapGesturesDetector.MapGestureListener listener){
        return mMapGestureDetector.removeMapGestureListener(listener);
    }

    /**
     * Accessor method to {@link Camera.CameraModel}.
     * @return {@link Camera.CameraModel} instance
     */
    @NonNull
    public Camera.CameraModel getCameraModel() {
        return mCameraModel;
    }

    /**
     * Method to obtain currently used map surface.
     * @return {@link View} used by MapView.
     */
    @Nullable
    public View getView() {
        return mSurfaceListener != null ? mSurfaceListener.getView() : null;
    }

    /**
     * Gets context of current map view.
     * @return {@link Context} of current map view.
     */
    private Context getContext() {
        return mSurfaceListener != null ? mSurfaceListener.getContext() : null;
    }

    /**
     * Returns current width of map view.
     * @return current width of map view.
     */
    public int getWidth() {
        return mSurfaceListener != null ? mSurfaceListener.getWidth() : 0;
    }

    /**
     * Returns current height of map view.
     * @return current height of map view.
     */
    public int getHeight() {
        return mSurfaceListener != null ? mSurfaceListener.getHeight() : 0;
    }

    /**
     * Place the surface view on top of its window.
     * @param onTop Whether to put the surface view on top of its window.
     */
    public void setZOrderOnTop(boolean onTop) {
        if (mSurfaceListener != null)
            mSurfaceListener.setZOrderOnTop(onTop);
    }

    /**
     * Control whether the surface view's surface is placed on top of another
     * regular surface view in the window (but still behind the window itself).
     * @param isMediaOverlay Whether to display on top of the background surface, yes or no.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (mSurfaceListener != null)
            mSurfaceListener.setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * Set the format of the surface.
     * @param format A constant PixelFormat.
     */
    public void setPixelFormat(int format) {
        checkValidity();
        if (mSurfaceListener != null)
            mSurfaceListener.setPixelFormat(format);
    }

    /**
     * Add egl surface for eglCallbacks.
     * @param eglCallback {@link GlSurfaceListener.EglCallback} to add.
     * @see GlSurfaceListener.EglCallback
     */
    public void addEglCallback(@NonNull GlSurfaceListener.EglCallback eglCallback) {
        checkValidity();
        if (mSurfaceListener != null)
            mSurfaceListener.addEglCallback(eglCallback);
    }

    /**
     * Remove egl surface
     * @param eglCallback {@link GlSurfaceListener.EglCallback} to remove.
     */
    public void removeEglCallback(@NonNull GlSurfaceListener.EglCallback eglCallback) {
        checkValidity();
        if (mSurfaceListener != null)
            mSurfaceListener.removeEglCallback(eglCallback);
    }

    /**
     * Accessor method to obtain currently used {@link PositionIndicator}.
     * @return {@link PositionIndicator}
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public PositionIndicator getPositionIndicator() {
        return mPositionIndicator;
    }

    /**
     * Accessor method to obtain currently used {@link BreadCrumbs}.
     * @return {@link BreadCrumbs}
     * @return null, if breadcrumbs aren't active
     */
    @Nullable
    public BreadCrumbs getBreadCrumbs() {
        return mBreadCrumbs;
    }

    /**
     * Methods calculates position and orientation of map according to given parameters.
     * @param rectangle {@link MapRectangle} region that need to be fit in map view
     * @param center {@link MapCenter} center of {@link MapRectangle}
     * @param azimuth The azimuth-heading of camera
     * @param tilt The tilt of camera
     * @param distance The distance from center of bounding box
     * @return {@link CameraState.PositionOrientation} position and orientation of camera fit for the {@link MapView}
     */
    @NonNull
    public CameraState.PositionOrientation calculateFromMapRectangle(@NonNull MapRectangle rectangle, @NonNull MapCenter center, @FloatRange(from = -180, to = 180) float azimuth, float tilt,
                                                         @FloatRange(from = 0f) float distance) {
        checkValidity();
        return mCamera.calculateFromMapRectangle(rectangle, center, azimuth, tilt, distance);
    }
    /**
     * Methods calculates position and orientation of map according to given parameters.
     * @param rectangle {@link MapRectangle} region that need to be fit in map view
     * @param center {@link MapCenter} center of {@link MapRectangle}
     * @param azimuth The azimuth-heading of camera
     * @param tilt The tilt of camera
     * @param distance The distance from center of bounding box
     * @param origCameraState original camera state, where only position will be replaced
     * @return {@link CameraState} position and orientation of camera fit for the {@link MapView}
     */
    @NonNull
    public CameraState calculateFromMapRectangle(@NonNull MapRectangle rectangle, @NonNull MapCenter center, @FloatRange(from = -180, to = 180) float azimuth, float tilt,
                                                 @FloatRange(from = 0f) float distance, @Nullable CameraState origCameraState) {
        // Without a given state, the camera model's current state is the base; only position and
        // orientation are replaced.
        if (origCameraState == null)
            origCameraState = getCameraModel().getCameraState();
        return new CameraState.Builder(origCameraState)
                .setPositionOrientation(calculateFromMapRectangle(rectangle, center, azimuth, tilt, distance)).build();
    }

    /**
     * Calculates {@link GeoCoordinates} for current map view at specified position (in pixels).
     * @param x x screen position.
     * @param y y screen position.
     * @return {@link GeoCoordinates} gathered from given screen position.
     */
    @Nullable
    public GeoCoordinates geoCoordinatesFromPoint(int x, int y) {
        checkValidity();
        int[] points = new int[] {scaleScreenToView(x), scaleScreenToView(y)};
        // A single point goes through the batch call and the first result is taken.
        return GeoCoordinatesFromPoints(mNativeRef, points)[0];
    }

    /**
     * Creates {@link GeoCoordinates} for current map view from given position {@link Point}s (in pixels).
     * @param points list of positions on screen.
     * @return list of {@link GeoCoordinates} created from points.
     */
    @NonNull
    public List<GeoCoordinates> geoCoordinatesFromPoints(@NonNull List<Point> points) {
        checkValidity();
        // Native expects interleaved coordinates: points (10, 20) and (30, 40) become [10, 20, 30,
        // 40] after scaling. An empty list gives an empty array.
        int[] pointsArray = new int[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            pointsArray[2 * i] = scaleScreenToView(points.get(i).x);
            pointsArray[2 * i + 1] = scaleScreenToView(points.get(i).y);
        }
        return Arrays.asList(GeoCoordinatesFromPoints(mNativeRef, pointsArray));
    }

    /**
     * Creates list of {@link Point}s (in pixels) from given list of {@link GeoCoordinates} for current map view.
     * @param geoCoords list of geo coordinates
     * @return list of created points corresponding to given geoCoordinates
     */
    @NonNull
    public List<Point> screenPointsFromGeoCoordinates(@NonNull List<GeoCoordinates> geoCoords) {
        checkValidity();
        int[] pointsArray = ScreenPointsFromGeoCoordinates(mNativeRef, geoCoords.toArray(new GeoCoordinates[0]));
        // Native returns the same interleaved layout, and each pair is scaled back from surface to
        // screen pixels. A trailing odd value is dropped by the integer division.
        ArrayList<Point> points = new ArrayList<>(pointsArray.length / 2);

        for (int i = 0; i < pointsArray.length / 2; i++) {
            points.add(new Point(mSurfaceListener.scaleSurfaceToScreen(pointsArray[2 * i]),
                    mSurfaceListener.scaleSurfaceToScreen(pointsArray[2 * i + 1])));
        }
        return points;
    }

    /**
     * Accessor method to obtain currently used {@link MapDataModel}.
     * @return {@link MapDataModel} which gives convenient way to deal with map objects.
     */
    @NonNull
    public MapDataModel getMapDataModel() {
        return mMapDataModel;
    }

    /**
     * When a {@link MapObject} has been added to {@link MapDataModel}'s collection, a listener notified it,
     * then {@link MapObject} is added to map.
     * @param object {@link MapObject} to add
     */
    private void addMapObjectToMap(MapObject object) {
        checkValidity();
        // 1 is a view object, 11 is an UiObject
        if (object != null && object.getObjectType() == 1) {
            // Only objects whose object type is 1 are placed; others are ignored. A non-UiObject
            // goes straight to native. A UiObject is set up in a task posted to the view, and
            // nothing happens when there is no view.
            if (object.getMapObjectType() != 11) {
                AddMapObject(mNativeRef, object);
            } else {
                View mapView = getView();
                if (mapView != null) {
                    mapView.post(() -> {
                        UiObject uiObject = (UiObject) object;
                        boolean uiObjectAdded = uiObject.onAddedToMap(MapView.this);
                        // The native object is added only if the UiObject accepted the map. Its id
                        // is then copied to the UiObject and recorded in mUiObjectIds, which lets
                        // selection results and onDestroyView map it back.
                        if (uiObjectAdded) {
                            MapObject mapObject = uiObject.getMapObject();
                            if (mapObject != null) {
                                // add the MapObject to the map
                                // the MapObject's id will be then updated and can be fetched
                                if (AddMapObject(mNativeRef, mapObject)) {
                                    int id = mapObject.getId();
                                    object.setId(id);
                                    mUiObjectIds.add(id);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * When a {@link MapObject} has been removed from {@link MapDataModel}'s collection, a listener notified it,
     * then {@link MapObject} is also removed from map.
     * @param object {@link MapObject} to remove
     */
    @SuppressLint("SwitchIntDef")
    private void removeMapObjectFromMap(MapObject object) {
        checkValidity();
        // Mirrors addMapObjectToMap. A UiObject is removed in a task posted to the view, and its
        // listeners are detached only when native removal succeeds. The id dropped from
        // mUiObjectIds equals the map object's id copied in at add time.
        if (object.getMapObjectType() != 11) {
            RemoveMapObject(mNativeRef, object, object.getId(), object.getMapObjectType());
        } else {
            View mapView = getView();
            if (mapView != null) {
                mapView.post(() -> {
                    UiObject uiObject = (UiObject) object;
                    MapObject mapObject = uiObject.getMapObject();
                    if (mapObject != null) {
                        // remove the MapObject from the map
                        if (RemoveMapObject(mNativeRef, mapObject, mapObject.getId(), mapObject.getMapObjectType())) {
                            // remove listeners related to the removed MapObject
                            uiObject.onRemovedFromMap(MapView.this);
                            mUiObjectIds.remove(object.getId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Goes through the data model; the layer reaches the map through the addition observer, and
     * only while that observer is attached.
     */
    public boolean addClusterLayer(ClusterLayer clusterLayer) {
        return mMapDataModel.addClusterLayer(clusterLayer);
    }

    private void addClusterLayerToMap(ClusterLayer clusterLayer) {
        checkValidity();
        // A cluster layer must be valid before it is placed; otherwise this throws
        // MarkerNotAddedException.
        if (!clusterLayer.isValid())
            throw new ClusterLayer.MarkerNotAddedException("Trying to add cluster with marker not in map");
        AddClusterLayer(mNativeRef, clusterLayer);
    }

    public boolean removeClusterLayer(ClusterLayer clusterLayer) {
        return mMapDataModel.removeClusterLayer(clusterLayer);
    }

    private void removeClusterLayerFromMap(ClusterLayer clusterLayer) {
        checkValidity();
        RemoveClusterLayer(mNativeRef, clusterLayer);
    }

    private GlSurfaceListener.EglCallback createPositionChangeEglCallback(){
        return new GlSurfaceListener.EglCallback() {
            private final List<GeoCoordinates> mPositions = new ArrayList<>();
            @Override
            public void eglSwapBuffers() {
                mPositions.clear(); // simply to cut new ArrayList instance on method call
                // The callback set is copied to an array once and both loops use that array, so
                // coordinates and screen points line up by position even if callbacks are added or
                // removed during the frame. With three callbacks, native gets three coordinates
                // and remove(0) hands the three points back in the same order.
                GeoCoordinateToScreenPointCallback[] geoCallbacks = mGeoCoordinateToScreenPointCallbacks.toArray(new GeoCoordinateToScreenPointCallback[0]);
                for (GeoCoordinateToScreenPointCallback callback:geoCallbacks) {
                    mPositions.add(callback.getCoordinates());
                }
                // This goes through checkValidity and throws IllegalStateException when the map is
                // not valid.
                List<Point> screenPoints = MapView.this.screenPointsFromGeoCoordinates(mPositions);
                if(screenPoints != null) {
                    for (GeoCoordinateToScreenPointCallback callback:geoCallbacks) {
                        Point p = screenPoints.remove(0);
                        callback.onScreenPointsReady(MapView.this, p.x, p.y);
                    }
                }
            }
        };
    }

    public synchronized void addGeoCoordinateToScreenPointListener(GeoCoordinateToScreenPointCallback computedCallback){
        // Synchronized so the empty check and the add act as one step. The shared EGL callback is
        // registered with the surface only for the first listener, and the remove method takes it
        // off only when the last listener goes.
        if (mGeoCoordinateToScreenPointCallbacks.isEmpty() && mSurfaceListener != null)
            mSurfaceListener.addEglCallback(mEglCallback);

        mGeoCoordinateToScreenPointCallbacks.add(computedCallback);
    }

    public synchronized void removeGeoCoordinateToScreenPointListener(GeoCoordinateToScreenPointCallback computedCallback){
        mGeoCoordinateToScreenPointCallbacks.remove(computedCallback);

        if (mGeoCoordinateToScreenPointCallbacks.isEmpty() && mSurfaceListener != null)
            mSurfaceListener.removeEglCallback(mEglCallback);
    }

    /**
     * Getting all the active map skins.
     */
    @NonNull
    public List<String> getActiveSkins() {
        checkValidity();
        return Arrays.asList(GetActiveSkin(mNativeRef));
    }

    /**
     * Requests available map skin packages.
     */
    @NonNull
    public List<String> getAvailableSkins() {
        checkValidity();
        return Arrays.asList(EnumerateSkins(mNativeRef));
    }

    /**
     * Sets the language which will be used for the texts on the map.
     */
    public void setMapLanguage(@NonNull Locale language) {
        mMapDataModel.setMapLanguage(language);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setMapLanguageInternal(@NonNull Locale language) {
        checkValidity();
        // Upper-cased with Locale.ENGLISH so the result does not depend on the device locale;
        // Locale("en", "US") becomes "EN-US".
        SetLanguage(mNativeRef, language.toLanguageTag().toUpperCase(Locale.ENGLISH));
    }

    /**
     * Sets the speed units which will be used on map.
     */
    public void setMapSpeedUnits(@SpeedUnits int units) {
        mMapDataModel.setMapSpeedUnits(units);
    }

    /**
     * Sets the speed units which will be used on map.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setMapSpeedUnitsInternal(@SpeedUnits int units) {
        checkValidity();
        SetSpeedUnits(mNativeRef, units);
    }

    /**
     * Toggles set of map objects of the same type according to the argument identifier.
     */
    public void setMapLayerCategoryVisibility(@MapLayerCategory int category, boolean visible) {
        mMapDataModel.setMapLayerCategoryVisibility(category, visible);
    }

    /**
     * Toggles set of map objects of the same type according to the argument identifier.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setMapLayerCategoryVisibilityInternal(@MapLayerCategory int category, boolean visible) {
        checkValidity();
        ToggleMapLayerCategory(mNativeRef, category, visible);
    }

    /**
     * Toggles warnings of the given type.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setWarningsTypeVisibilityInternal(@WarningsType int type, boolean visible) {
        checkValidity();
        ToggleWarnings(mNativeRef, type, visible);
    }

    /**
     * Returns true if warning group is enabled.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean getWarningsTypeVisibilityInternal(@WarningsType int type) {
        checkValidity();
        return IsWarningEnabled(mNativeRef, type);
    }

    /**
     * Sets incident settings - image and usage
     */
    public void setIncidentWarningSettings(@NonNull IncidentWarningSettings settings) {
        mMapDataModel.setIncidentWarningSettings(settings);
    }

    /**
     * Sets incident settings - image and usage
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setIncidentWarningSettingsInternal(@Nullable IncidentWarningSettings settings) {
        // Null means not set. The state observer passes this nullable field straight through, and
        // it is skipped before checkValidity.
        if (settings == null)
            return;

        checkValidity();
        PointF anchor = settings.getImageOffset();
        Map<String, IncidentWarningSettings.IncidentImages> images = settings.getIncidentImages();
        int size = images.size();

        // Three parallel arrays share one index: incidentKeys[i] owns generalImages[i] and
        // premiumImages[i]. Their order follows the map's iteration order, and an empty map sends
        // three empty arrays.
        String[] incidentKeys = new String[size];
        BitmapFactory[] generalImages = new BitmapFactory[size];
        BitmapFactory[] premiumImages = new BitmapFactory[size];

        int i = 0;
        for (Map.Entry<String, IncidentWarningSettings.IncidentImages> incident : images.entrySet()) {
            String incidentType = incident.getKey();
            IncidentWarningSettings.IncidentImages incidentImages = incident.getValue();
            incidentKeys[i] = incidentType;
            generalImages[i] = incidentImages.generalImage;
            premiumImages[i++] = incidentImages.premiumImage;
        }

        SetIncidentSettings(mNativeRef, anchor.x, anchor.y, settings.getUsage(), incidentKeys, generalImages, premiumImages);
    }

    /**
     * Sets warning images for map associated warnings.
     * @param settings settings to set.
     */
    public void setMapWarningSettings(@NonNull MapWarningSettings settings) {
        mMapDataModel.setMapWarningSettings(settings);
    }

    /**
     * Sets warning images for map associated warnings.
     * @param settings settings to set.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setMapWarningSettingsInternal(@Nullable MapWarningSettings settings) {
        // Null is skipped for the same reason as incident settings: the state observer passes the
        // nullable field as is.
        if (settings == null)
            return;

        checkValidity();
        SetMapWarningSettings(mNativeRef, settings.sharpTurnImage, settings.advisorySpeedLimitImage,
                settings.speedLimitImage, settings.americaSpeedLimitImage, settings.noSpeedLimitImage);
    }

    /**
     * Sets images for all possible logistic info restriction values.
     * @param settings settings to be set.
     */
    public void setLogisticInfoSettings(@NonNull LogisticInfoSettings settings){
        SparseIntArray attributes = settings.getLogisticAttributes();
        int size = attributes.size();
        int[] keysSparse = new int[size];
        int[] valuesSparse = new int[size];
        for (int i = 0; i < size; i++) {
            // Keys and values go as parallel arrays in the sparse array's key order; {3→7, 5→2}
            // becomes keys [3, 5] and values [7, 2]. The assignment inside get stores the key
            // before it is looked up.
            valuesSparse[i] = attributes.get(keysSparse[i] = attributes.keyAt(i));
        }

        SetLogisticInfoSettings(mNativeRef, settings.getVehicleType(), settings.getTunnelType(), keysSparse, valuesSparse, settings.getLogisticImages());
    }

    /**
     * Sets types and anchor of marker of displayed Route restriction warning.
     */
    public void setRouteRestrictionSettings(@NonNull RouteRestrictionSettings settings){
        int enabledTypeSize = settings.getEnabledTypes().size();
        int[] enabledTypes = new int[enabledTypeSize];
        for (int i = 0; i < enabledTypeSize ; i++) {
            // Enum ordinals are sent, so reordering that enum changes what native receives.
            enabledTypes[i] = settings.getEnabledTypes().get(i).ordinal();
        }
        SetRouteRestrictionSettings(mNativeRef, enabledTypes);

        // The marker shares the form-settings call, with FormType.RouteRestriction as the form.
        SetTrafficSignFormSettings(mNativeRef, TrafficSignFormSettings.FormType.RouteRestriction, settings.getMarkerImage(),
                settings.getMarkerAnchor().x, settings.getMarkerAnchor().y, settings.getSignPosition().x, settings.getSignPosition().y,
                settings.getSignScale().x, settings.getSignScale().y);
    }

    /**
     * Sets parameters of trafficSign map object.
     * @param trafficSignSettings settings of trafficSign map object to be set.
     */
    public void setTrafficSignSettings(@NonNull TrafficSignSettings trafficSignSettings) {
        // The parameter is marked non-null, yet the state observer passes a nullable field here,
        // so null is skipped.
        if (trafficSignSettings == null)
            return;
        checkValidity();
        SetTrafficSignSettings(mNativeRef, trafficSignSettings.getSignType(), trafficSignSettings.getCountrySignage(), trafficSignSettings.getBitmapFactory(),
                trafficSignSettings.getSignAnchor().x, trafficSignSettings.getSignAnchor().y, trafficSignSettings.getLabelAnchor().x, trafficSignSettings.getLabelAnchor().y,
                trafficSignSettings.getLabelStyle());
    }

    /**
     * Sets parameters of trafficSign map object.
     * @param formSettings settings of trafficSign map object to be set.
     */
    public void setTrafficSignFormSettings(@NonNull TrafficSignFormSettings formSettings) {
        if (formSettings == null)
            return;
        checkValidity();
        SetTrafficSignFormSettings(mNativeRef, formSettings.getFormType(), formSettings.getMarkerImage(),
                formSettings.getMarkerAnchor().x, formSettings.getMarkerAnchor().y,
                formSettings.getSignPosition().x, formSettings.getSignPosition().y,
                formSettings.getSignScale().x, formSettings.getSignScale().y);

    }
    /**
     * Toggles debug view.
     */
    public void showDebugView(boolean visible) {
        checkValidity();
        // Set before the native call; it decides whether the touch listener also forwards raw
        // events to onTouch.
        mDebugView = visible;
        ShowDebugView(mNativeRef, visible);
    }

    /**
     * Sets specified FPS limit
     */
    public void setFpsLimit(FpsConfig fpsConfig) {
        checkValidity();
        // A target of zero or below is logged and ignored instead of thrown, since a non-positive
        // target could not carry the mode in its sign.
        if (fpsConfig.targetFps <= 0) {
            Log.e(MapView.class.getName(), "Invalid value " + fpsConfig.toString());
            return;
        }
        // mode 0 is passed to native as a negative value
        if (fpsConfig.mode == 0)
            SetFpsLimit(mNativeRef, -fpsConfig.targetFps);
        else
            SetFpsLimit(mNativeRef, fpsConfig.targetFps);
    }

    /**
     * Gets current FPS limit
     *
     * @return Current FPS limit setting
     */
    public FpsConfig getFpsLimit() {
        checkValidity();
        float value = GetFpsLimit(mNativeRef);
        // Reverses the sign encoding of setFpsLimit. Mode 0 with target 30 is stored as -30 and
        // read back as FpsConfig(0, 30); mode 1 with 30 reads back as FpsConfig(1, 30). Any
        // nonzero mode is stored positive, so it always reads back as mode 1.
        return value > 0 ? new FpsConfig(1, value)
                : new FpsConfig(0, Math.abs(value));
    }

    /**
     * Passes touch events to the native map (used in debug view).
     * @param e touch event
     */
    private void onTouch(MotionEvent e) {
        int action = e.getActionMasked();
        int pointerCount = e.getPointerCount();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Down, up and cancel report only the pointer that changed; the index found from
                // its id equals the action index. The move cache is cleared so the next move
                // reports every pointer.
                int lastPointerId = e.getPointerId(e.getActionIndex());
                int lastPointerIndex = e.findPointerIndex(lastPointerId);
                OnPointerEvent(mNativeRef, scaleScreenToView(e.getX(lastPointerIndex)), scaleScreenToView(e.getY(lastPointerIndex)), EPointerEventType.getValue(action), lastPointerId);
                mLastMoveEvents.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                for (int index = 0; index < pointerCount; index++) {
                    float x = e.getX(index);
                    float y = e.getY(index);
                    // The cache is keyed by pointer index, not pointer id, and compares positions
                    // truncated to whole screen pixels: a pointer moving from 100.4 to 100.9 is
                    // not reported again. The check uses unscaled coordinates, while the values
                    // sent are scaled to the surface.
                    Point lastMoveEvent = mLastMoveEvents.get(index);
                    if (lastMoveEvent == null || lastMoveEvent.x != (int)x || lastMoveEvent.y != (int)y) {
                        OnPointerEvent(mNativeRef, scaleScreenToView(x),
                                scaleScreenToView(y), EPointerEventType.getValue(action), e.getPointerId(index));
                    }
                    mLastMoveEvents.put(index, new Point((int) x, (int) y));
                }
                break;
        }
    }

    /**
     * Resizes current screen to new resolution.
     * @param width New window width.
     * @param height New window height.
     */
    void resize(int width, int height) {
        checkValidity();
        ResizeScreen(mNativeRef, width, height);
    }

    /**
     * Enables or disables rendering.
     * @param enable Boolean.
     */
    public void enableRendering(boolean enable) {
        checkValidity();
        EnableRendering(mNativeRef, enable);
    }

    /**
     * Simulates single tap on specified position.
     * @param x x coordinate of tap event
     * @param y y coordinate of tap event
     */
    void singleTap(float x, float y) {
        checkValidity();
        SingleTap(mNativeRef, scaleScreenToView(x), scaleScreenToView(y));
    }

    /**
     * Simulates double tap on specified position.
     * @param x x coordinate of double tap event
     * @param y y coordinate of double tap event
     */
    void doubleTap(float x, float y) {
        checkValidity();
        DoubleTap(mNativeRef, scaleScreenToView(x), scaleScreenToView(y));
    }

    /**
     * Simulates long press on specified position.
     * @param x x coordinate of long tap event
     * @param y y coordinate of long tap event
     */
    void longPress(float x, float y) {
        checkValidity();
        LongPress(mNativeRef, scaleScreenToView(x), scaleScreenToView(y));
    }

    /**
     * Creates normalized screen point. Coordinates are divided by screen width, height.
     * Valid calculation is dependent on view width,height values, that are set on {@link SurfaceChangeListener#onSurfaceSizeChanged(int, int)}
     * @param x x coordinate of point
     * @param y y coordinate of point
     * @return normalized {@link PointF}
     */
    @Nullable
    PointF createNormalizedScreenPoint(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            // Example: x 540 on a 1080-pixel width gives 0.5. Width and height are 0 when there is
            // no surface listener.
            return new PointF(x / width, y / height);
        }
        return null;
    }

    /**
     * Gathers map objects intersected by given point.
     * @param x screen point x
     * @param y screen point y
     * @param callback {@link RequestObjectCallback} any object implementing {@link RequestObjectCallback} interface
     */
    public int requestObjectsAtPoint(float x, float y, RequestObjectCallback callback) {
        checkValidity();
        // Both the surface-scaled and the raw screen coordinates go to native; the raw ones come
        // back as x and y in onMapObjectSelected. The callback map is created on first use and
        // synchronized, because results arrive through native callbacks.
        int requestId = RequestObjectsAtPoint(mNativeRef, scaleScreenToView(x), scaleScreenToView(y), x, y);
        if (mRequestCallbacks == null)
            mRequestCallbacks = Collections.synchronizedMap(new HashMap<>());

        mRequestCallbacks.put(requestId, callback);
        register(RequestObjectCallback.class, callback);

        return requestId;
    }

    private Map<Integer, RequestObjectCallback> mRequestCallbacks;

    /**
     * Add camera listener
     * @param listenerClass class of listener to add
     * @param listener listener to add
     * @param <T> class of listener
     */
    <T extends Camera.CameraListener> void addCameraListener(Class<T> listenerClass, T listener) {
        register(listenerClass, listener);
    }

    /**
     * Add camera listener
     * @param listenerClass class of listener to add
     * @param listener listener to add
     * @param executor executor at which callbacks will be called
     * @param <T> class of listener
     */
    <T extends Camera.CameraListener> void addCameraListener(Class<T> listenerClass, T listener, @Nullable Executor executor) {
        register(listenerClass, listener, executor);
    }

    /**
     * Remove camera listener
     * @param listenerClass class of listener to be removed
     * @param listener listener to be removed
     * @param <T> class of listener
     */
    <T extends Camera.CameraListener> void removeCameraListener(Class<T> listenerClass, T listener) {
        unregister(listenerClass, listener);
    }

    private void checkValidity(){
        if (!isValid()) {
            throw new IllegalStateException("Map surface is not created yet or destroyed already");
        }
    }

    /**
     * A listener added after the map is ready is called at once, so it does not miss the event.
     */
    public void addValidityListener(MapValidityListener listener) {
        mValidityListeners.add(listener);
        if(mMapReady)
            listener.onMapValid();
    }

    public void removeValidityListener(MapValidityListener listener) {
        mValidityListeners.remove(listener);
    }

    public void addDataReadyListener(DataReadyListener listener) {
        register(DataReadyListener.class, listener);
    }

    public void addDataReadyListener(DataReadyListener listener, @Nullable Executor executor) {
        register(DataReadyListener.class, listener, executor);
    }

    public void removeDataReadyListener(DataReadyListener listener) {
        unregister(DataReadyListener.class, listener);
    }

    /**
     * Runs the action at once when ready, otherwise queues it for onMapReady. It shares the lock
     * with onMapReady, so nothing slips between the check and the queue.
     */
    private synchronized void whenReady(Runnable runnable) {
        if (mMapReady) {
            runnable.run();
        } else {
            mWaitingForReady.add(runnable);
        }
    }

    /* ***
     * Native callbacks section
     *** */

    /**
     * Called from native side when the map is ready; runs postponed actions and notifies listeners.
     */
    private void onMapReady() {
        // Runs under the same lock as whenReady, so an action queued while readiness is being set
        // is either run here or run directly, never lost. Queued actions run in insertion order.
        // If one of them leaves the map invalid, the rest are dropped by the clear below and init
        // listeners are not notified.
        synchronized (this) {
            mMapReady = true;
            for (Runnable runnable : mWaitingForReady) {
                if (!isValid())
                    break;
                runnable.run();
            }
            mWaitingForReady.clear();
            if (isValid()) {
                callMethod(OnInitListener.class, listener -> listener.onMapReady(this));
            }
        }
        // Validity listeners are called outside the first block, each under the lock. The loop
        // returns as soon as the map becomes invalid, so no listener hears onMapValid for a map
        // that has been destroyed meanwhile.
        for (MapValidityListener validityListener : mValidityListeners) {
            synchronized (this) {
                if (!isValid())
                    return;
                validityListener.onMapValid();
            }
        }
    }

    private void onCameraMovementModeChanged(@Camera.MovementMode int mode) {
        callMethod(Camera.ModeChangedListener.class, listener -> listener.onMovementModeChanged(mode));
    }

    private void onCameraRotationModeChanged(@Camera.RotationMode int mode) {
        callMethod(Camera.ModeChangedListener.class, listener -> listener.onRotationModeChanged(mode));
    }

    private void onCameraPositionChanged(GeoCoordinates geoCenter, float zoom, float rotation, float tilt) {
        callMethod(Camera.PositionChangedListener.class, listener -> listener.onPositionChanged(geoCenter, zoom, rotation, tilt));
    }

    private void onCameraPositionChangeCompleted() {
        callMethod(Camera.PositionChangedListener.class, listener -> listener.onPositionChangeCompleted());
    }

    /**
     * Called from native side with the result of {@link #requestObjectsAtPoint(float, float, RequestObjectCallback)}.
     */
    private void onMapObjectSelected(List<ViewObject> objects, int requestId, float x, float y) {
        // Every registered RequestObjectCallback gets this call. Only the one stored for
        // requestId, compared by identity, handles it; it is then unregistered and forgotten, so
        // each callback fires once per request.
        NativeCallback<RequestObjectCallback> nativeCallback = requestCallback -> {
            if (mRequestCallbacks.get(requestId) == requestCallback) {
                int size = objects.size();
                for (int i = 0; i < size; i++) {
                    ViewObject viewObject = objects.get(i);
                    // replace map objects belonging to UiObjects with the UiObjects themselves
                    if (viewObject.getObjectType() == 1 && ((MapObject) viewObject).getMapObjectType() == 1
                            && mUiObjectIds.contains(viewObject.getId())) {
                        MapObject uiObject = findUiObject(viewObject.getId());
                        if (uiObject != null) {
                            objects.set(i, uiObject);
                        }
                    }
                }
                requestCallback.onRequestResult(objects, x, y, requestId);
                unregister(RequestObjectCallback.class, requestCallback);
                mRequestCallbacks.remove(requestId);
            }
        };
        callMethod(RequestObjectCallback.class, nativeCallback);
    }

    /**
     * Finds UiObject with given id in the {@link MapDataModel}.
     */
    @Nullable
    private MapObject findUiObject(int id) {
        // Scans under the data model's lock, linear in the number of objects, and returns the
        // first object of type 11 with the id.
        synchronized (mMapDataModel.mMapObjectsLock) {
            for (MapObject mapObject : mMapDataModel.mMapObjects) {
                if (mapObject.getMapObjectType() == 11 && mapObject.getId() == id) {
                    return mapObject;
                }
            }
            return null;
        }
    }

    private void onMapMoveDone() {
        if (mMapGestureDetector != null)
            mMapGestureDetector.onMapMoveDone();
    }

    private void onDataReady() {
        callMethod(DataReadyListener.class, DataReadyListener::onDataReady);
    }

    private void onCategoryDataState(@MapLayerCategory int category, @DataState int state) {
        callMethod(DataReadyListener.class, listener -> listener.onGroupDataStateChanged(category, state));
    }

    /* ***
     * MapView subclasses section
     *** */

    @Retention(RetentionPolicy.CLASS)
    public @interface MapLayerCategory {
        int Invalid                     = 0x00;
        int LabelAddressPoints          = 0x01;
        int Areas                       = 0x02;
        int BorderCountry               = 0x03;
        int CityMaps                    = 0x04;
        int LabelCityCenters            = 0x05;
        int Collections                 = 0x06;
        int LabelCountry                = 0x07;
        int Globe                       = 0x08;
        int RouteJunctions              = 0x09;
        int Landmarks                   = 0x0A;
        int MapObjects                  = 0x0B;
        int SmartLabels                 = 0x0C;
        int Pois                        = 0x0D;
        int Roads                       = 0x0E;
        int Routes                      = 0x0F;
        int Sky                         = 0x10;
        int Radars                      = 0x11;
        int Terrain                     = 0x12;
        int Traffic                     = 0x13;
        int PositionIndicator           = 0x14;
        int Debug                       = 0x15;
        int BreadCrumbs                 = 0x16;
    }

    @IntDef({DataState.Invalid, DataState.Pending, DataState.Loaded})
    @Retention(RetentionPolicy.CLASS)
    public @interface DataState {
        int Invalid = 0;
        int Pending = 1;
        int Loaded = 2;
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface SpeedUnits {
        int Metric = 0;
        int Imperial = 1;
        int ByRegion = 2;
    }

    @IntDef({WarningsType.SpeedLimit, WarningsType.Incident, WarningsType.DangerTurn})
    @Retention(RetentionPolicy.CLASS)
    public @interface WarningsType {
        int SpeedLimit = 0;
        int Incident = 1;
        int DangerTurn = 3;
    }

    @Retention(RetentionPolicy.CLASS)
    @IntDef({CountrySignage.World, CountrySignage.America})
    public @interface CountrySignage {
        int World = 0,
            America = 1;
    }

    /**
     * Map settings that the state observer replays into native in full on every change.
     */
    public static class State implements Parcelable {
        @NonNull
        public Locale locale = Locale.getDefault();
        @SpeedUnits
        public int speedUnits = MapView.SpeedUnits.ByRegion;
        @NonNull
        public SparseBooleanArray mapLayerCategoryVisibility = new SparseBooleanArray();
        @NonNull
        public SparseBooleanArray warningTypeVisibility = new SparseBooleanArray();
        @Nullable
        public IncidentWarningSettings incidentWarningSettings;
        @Nullable
        public MapWarningSettings mapWarningSettings;
        @Nullable
        public TrafficSignSettings trafficSignSettings;


        public State() {

        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; changing one order
         * without the other corrupts the restored state.
         */
        protected State(Parcel in) {
            locale = (Locale) in.readSerializable();
            speedUnits = in.readInt();
            mapLayerCategoryVisibility = in.readSparseBooleanArray();
            warningTypeVisibility = in.readSparseBooleanArray();
            incidentWarningSettings = in.readParcelable(IncidentWarningSettings.class.getClassLoader());
            mapWarningSettings = in.readParcelable(MapWarningSettings.class.getClassLoader());
            trafficSignSettings = in.readParcelable(TrafficSignSettings.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(locale);
            dest.writeInt(speedUnits);
            dest.writeSparseBooleanArray(mapLayerCategoryVisibility);
            dest.writeSparseBooleanArray(warningTypeVisibility);
            dest.writeParcelable(incidentWarningSettings, flags);
            dest.writeParcelable(mapWarningSettings, flags);
            dest.writeParcelable(trafficSignSettings, flags);
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }

    /**
     * Abstract data model of map objects and map settings for {@link MapView}.
     */
    public abstract static class MapDataModel {

        /**
         * ArraySet is not thread-safe; every access goes through mMapObjectsLock.
         */
        @NonNull
        protected final Set<MapObject> mMapObjects = new ArraySet<>();
        protected final Object mMapObjectsLock = new Object();

        @NonNull
        protected final List<String> mSkins = getInitialSkins();

        @NonNull
        protected List<String> getInitialSkins() {
            // Called from a field initializer, so an override runs before the subclass's own
            // fields are set and must not depend on them. The default list is ["day", "default"].
            return new ArrayList<String>(2) {{
                add("day");
                add("default");
            }};
        }

        /**
         * Gain view layer safe set of currently added map objects.
         */
        @NonNull
        public Set<MapObject> getMapObjects() {
            // Returns a read-only copy taken under the lock, so callers can iterate it outside the
            // lock while the live set changes.
            synchronized (mMapObjectsLock) {
                return Collections.unmodifiableSet(new ArraySet<>(mMapObjects));
            }
        }

        /**
         * Adds {@link MapObject} to event loop.
         */
        public boolean addMapObject(@NonNull MapObject mapObject) {
            synchronized (mMapObjectsLock) {
                return mMapObjects.add(mapObject);
            }
        }

        /**
         * Removes {@link MapObject} to event loop. Not removes from native side.
         */
        public boolean removeMapObject(@NonNull MapObject mapObject) {
            synchronized (mMapObjectsLock) {
                return mMapObjects.remove(mapObject);
            }
        }

        public boolean updateMapObject(MapObject mapObject) {
            // Re-adds only if the object was present, so updating an unknown object adds nothing.
            // Observers see a removal followed by an addition.
            return removeMapObject(mapObject) && addMapObject(mapObject);
        }

        /**
         * Adds {@link ClusterLayer} to event loop.
         */
        public abstract boolean addClusterLayer(@NonNull ClusterLayer clusterLayer);

        /**
         * Removes {@link ClusterLayer} from event loop. Not removes from native side.
         */
        public abstract boolean removeClusterLayer(@NonNull ClusterLayer clusterLayer);

        /**
         * Sets skin for {@link MapView}.
         */
        public abstract void setSkin(@NonNull List<String> skin);

        /**
         * Toggles warnings of given type.
         */
        public abstract boolean setWarningsTypeVisibility(@WarningsType int warningType, boolean active);

        /**
         * Returns true if warning type is visible.
         */
        public abstract boolean isWarningsTypeVisible(@WarningsType int warningType);

        /**
         * Sets warning images for map associated warnings.
         */
        public abstract boolean setMapWarningSettings(@NonNull MapWarningSettings settings);

        /**
         * Sets images and usage for incident warnings.
         * See {@link IncidentWarningSettings}.
         */
        public abstract boolean setIncidentWarningSettings(@NonNull IncidentWarningSettings settings);

        /**
         * Set position indicator state if view attached and initialize.
         */
        public abstract boolean setPositionIndicatorType(@PositionIndicator.Type int indicatorType);

        /**
         * Set position indicator state if view attached and initialize.
         */
        public abstract boolean setPositionIndicatorRotation(@PositionIndicator.Rotation int impactedRotation);

        @PositionIndicator.Type
        public abstract int getPositionIndicatorType();

        @PositionIndicator.Rotation
        public abstract int getPositionIndicatorRotation();

        /**
         * Set map layer category visibility if view attached and initialized.
         */
        public abstract boolean setMapLayerCategoryVisibility(@MapLayerCategory int mapLayerCategory, boolean isVisible);

        /**
         * Set map language changes if view attached and initialized.
         */
        public abstract boolean setMapLanguage(@NonNull Locale language);

        /**
         * Sets the speed units which will be used on map if view attached and initialized.
         */
        public abstract boolean setMapSpeedUnits(@SpeedUnits int unit);

        /**
         * Toggles posidion indicator visibility if view attached and initialized.
         */
        public abstract boolean setPositionIndicatorVisible(boolean isVisible);

        /**
         * Toggles position indicator accuracy circle visibility if view attached and initialized.
         */
        public abstract boolean setPositionIndicatorAccuracyVisible(boolean isVisible);

        /**
         * Sets position indicator accuracy circle color if view attached and initialized.
         */
        public abstract boolean setPositionIndicatorAccuracyColor(@ColorInt int color);

        /**
         * Method returns, is position indicator visible, if view is attached and initialized.
         */
        public abstract boolean isPositionIndicatorVisible();

        /**
         * Method returns true if position indicator accuracy circle is visible.
         */
        public abstract boolean isPositionIndicatorAccuracyVisible();

        /**
         * Returns position indicator accuracy color.
         */
        @ColorInt
        public abstract int getPositionIndicatorAccuracyColor();

        protected abstract void onRestoreInstance(@Nullable Bundle instanceState);
        protected abstract void onSaveInstance(@NonNull MapView mapView, @NonNull Bundle instanceState);

        protected abstract void onPositionIndicatorDestroy(@NonNull PositionIndicator positionIndicator);

        /**
         * Toggles trafficSign custom image object.
         */
        public abstract boolean setTrafficSignSettings(@NonNull TrafficSignSettings settings);

        protected abstract void observeObjectAddition(@NonNull java.util.Observer observer);
        protected abstract void disposeObjectAddition(@NonNull java.util.Observer observer);

        protected abstract void observeObjectRemoval(@NonNull java.util.Observer observer);
        protected abstract void disposeObjectRemoval(@NonNull java.util.Observer observer);

        protected abstract void observeClusterLayerAddition(@NonNull java.util.Observer observer);
        protected abstract void disposeClusterAddition(@NonNull java.util.Observer observer);

        protected abstract void observeClusterLayerRemoval(@NonNull java.util.Observer observer);
        protected abstract void disposeClusterRemoval(@NonNull java.util.Observer observer);

        protected abstract void observeMapViewStateChange(@NonNull java.util.Observer observer);
        protected abstract void disposeMapViewStateChange(@NonNull java.util.Observer observer);

        protected abstract void observePositionIndicatorChange(@NonNull java.util.Observer observer);
        protected abstract void disposePositionIndicatorChange(@NonNull java.util.Observer observer);

        protected abstract void observeMapSkinChange(@NonNull java.util.Observer observer);
        protected abstract void disposeMapSkinChange(@NonNull java.util.Observer observer);

        protected abstract void observeMapDynamicValues(@NonNull java.util.Observer observer);
        protected abstract void disposeMapDynamicValues(@NonNull java.util.Observer observer);

        protected abstract void observeMapCallbackValues(@NonNull java.util.Observer observer);
        protected abstract void disposeMapCallbackValues(@NonNull java.util.Observer observer);

    }

    private class SurfaceChangeListener implements GlSurfaceListener.GlSurfaceChangeListener {
        @Override
        public void onSurfaceSizeChanged(final int width, final int height) {
            // Size changes that arrive before readiness are queued and applied in order once the
            // map is ready, since resize throws on an invalid map.
            whenReady(() -> resize(width, height));
        }

        @Override
        public void onSurfaceCreated() {
            // init does nothing if a native ref already exists. Rendering and the model observers
            // wait for onMapReady, because every observer ends in a call that runs checkValidity
            // and would throw earlier.
            init(mCameraModel.getCameraState(), mMapDataModel.mSkins);

            whenReady(() -> {
                enableRendering(true);
                attachMapDataModel(mMapDataModel);
            });
        }

        @Override
        public void onSurfaceDestroyed() {
            // Validity listeners hear onMapInvalidated first, while native calls still work. Then
            // observers are detached so model changes stop reaching the map, rendering is turned
            // off if the map got ready, and only then is the native map destroyed.
            for (MapValidityListener validityListener:mValidityListeners) {
                validityListener.onMapInvalidated();
            }
            detachMapDataModel(mMapDataModel);

            if (mMapReady)
                enableRendering(false);

            destroy();
        }
    }

    /* ***
     * JNI methods section
     *** */

    private native long Initialize(GlSurfaceListener glSurfaceListener, CameraState initialPosition, String[] initialSkins);
    private native void Destroy(long nativeReference);

    private native void SingleTap(long nativeReference, float x, float y);
    private native void DoubleTap(long nativeReference, float x, float y);
    private native void LongPress(long nativeReference, float x, float y);
    private native void OnPointerEvent(long nativeReference, float x, float y, int pointerEventType, int pointerId);
    private native int RequestObjectsAtPoint(long nativeReference, float viewX, float viewY, float screenX, float screenY);

    /**
     * Creates Geo coordinates from given points.
     * @param nativeReference map nativeReference
     * @param points points with interleaving x and y values, the first one x followed by the corresponding y
     * @return array of {@link GeoCoordinates}
     */
    private native GeoCoordinates[] GeoCoordinatesFromPoints(long nativeReference, int[] points);

    /**
     * Creates Points from given {@link GeoCoordinates}.
     * @param nativeReference map nativeReference
     * @param geoCoordinates array of geo coordinates
     * @return array with interleaving x and y values, the first one x followed by the corresponding y
     */
    private native int[] ScreenPointsFromGeoCoordinates(long nativeReference, GeoCoordinates[] geoCoordinates);

    private native String[] GetActiveSkin(long nativeRef);
    private native String[] EnumerateSkins(long nativeRef);

    private native void SetLanguage(long nativeReference, String language);
    private native void ToggleMapLayerCategory(long nativeReference, @MapLayerCategory int category, boolean enable);
    private native void ToggleWarnings(long nativeReference, @WarningsType int warningType, boolean enable);
    private native void SetActiveSkin(long nativeReference, String[] skins);
    private native void ResizeScreen(long nativeReference, int width, int height);
    private native void EnableRendering(long nativeReference, boolean enable);

    private native void ShowDebugView(long nativeRef, boolean visible);
    private native void SetFpsLimit(long nativeReference, float fps);
    private native float GetFpsLimit(long nativeReference);

    private native boolean AddMapObject(long nativeReference, MapObject mapObject);
    private native boolean RemoveMapObject(long nativeReference, MapObject mapObject, int objectId, @MapObject.MapObjectType int renderConfig);

    private native boolean AddClusterLayer(long nativeReference, ClusterLayer clusterLayer);
    private native boolean RemoveClusterLayer(long nativeReference, ClusterLayer clusterLayer);

    private native void SetRouteRestrictionSettings(long nativeReference, int[] enabledAttributes);
    private native void SetTrafficSignSettings(long nativeReference, TrafficSignSettings.SignType signType, TrafficSignSettings.CountrySignage countrySignage,
                                               BitmapFactory trafficSignImage, float signAnchorX, float signAnchorY, float labelAnchorX, float labelAnchorY, DynamicLabelStyle labelStyle);
    private native void SetTrafficSignFormSettings(long nativeReference, TrafficSignFormSettings.FormType formType, BitmapFactory signImage, float markerAnchorX, float markerAnchorY,
                                                   float signPositionX, float signPositionY, float signScaleX, float signScaleY);
    private native void SetMapWarningSettings(long nativeReference, BitmapFactory sharpTurnImg, BitmapFactory advisorySpeedLimitImg, BitmapFactory speedLimitImg,
                                              BitmapFactory americaSpeedLimitImg, BitmapFactory noSpeedLimitImg);
    private native void SetIncidentSettings(long nativeReference, float anchorX, float anchorY, int incidentImageUsage, String[] incidentKeys, BitmapFactory[] generalImages,
                                            BitmapFactory[] premiumImages);
    private native void SetLogisticInfoSettings(long nativeReference, int vehicleType, int tunnelRestrictionCode, int[] keys, int[] values, Map<RestrictionImage.Config, RestrictionImage> images);

    private native void SetSpeedUnits(long nativeReference, @SpeedUnits int type);
    private native boolean IsWarningEnabled(long nativeReference, @WarningsType int warningType);

    private enum EPointerEventType{
        PointerNone,
        PointerPressed,
        PointerMoved,
        PointerReleased,
        PointerCanceled;

        private static final SparseIntArray sPointerAction = new SparseIntArray();

        static{
            sPointerAction.put(MotionEvent.ACTION_DOWN, PointerPressed.ordinal());
            sPointerAction.put(MotionEvent.ACTION_POINTER_DOWN, PointerPressed.ordinal());
            sPointerAction.put(MotionEvent.ACTION_MOVE, PointerMoved.ordinal());
            sPointerAction.put(MotionEvent.ACTION_UP, PointerReleased.ordinal());
            sPointerAction.put(MotionEvent.ACTION_POINTER_UP, PointerReleased.ordinal());
            sPointerAction.put(MotionEvent.ACTION_CANCEL, PointerCanceled.ordinal());
        }

        /**
         * Actions missing from the table give 0, which is PointerNone's ordinal. Native receives
         * the ordinals, so reordering the constants changes the values it gets.
         */
        private static int getValue(int nativeCode) {
            return sPointerAction.get(nativeCode);
        }
    }

    /**
     * Scales screenPosition to surfaceView
     * @param position screen coordinate
     * @return surfaceView scaled coordinate
     */
    public float scaleScreenToView(float position) {
        return mSurfaceListener.scaleScreenToSurface(position);
    }

    /**
     * Scales screenPosition to surfaceView
     * @param position screen coordinate
     * @return surfaceView scaled coordinate
     */
    public int scaleScreenToView(int position) {
        return mSurfaceListener.scaleScreenToSurface(position);
    }

}
