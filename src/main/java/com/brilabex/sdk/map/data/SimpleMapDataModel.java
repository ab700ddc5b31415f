/*
 * Keeps map content and map settings for a MapView and pushes each change to registered
 * java.util.Observer instances through one MapObservable per kind of data: added or removed map
 * objects, added or removed cluster layers, skins, view state, position indicator state, dynamic
 * setter values and getter callbacks. When an observer registers, most observe methods first
 * replay the current state to it, so a view attached late catches up. Setters wrap their value in
 * a cached DynamicData holder keyed by a small integer type. Getters send a cached
 * DynamicDataContainer to the callback observers and fall back to locally stored state when none
 * is registered. onSaveInstance and onRestoreInstance move objects, skins, clusters and both state
 * objects through a Bundle.
 */
package com.brilabex.sdk.map.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.core.util.Pair;

import com.brilabex.sdk.map.IncidentWarningSettings;
import com.brilabex.sdk.map.MapAnimation;
import com.brilabex.sdk.map.MapView;
import com.brilabex.sdk.map.MapWarningSettings;
import com.brilabex.sdk.map.PositionIndicator;
import com.brilabex.sdk.map.TrafficSignSettings;
import com.brilabex.sdk.map.data.observable.MapObservable;
import com.brilabex.sdk.map.object.ClusterLayer;
import com.brilabex.sdk.map.object.MapObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.Set;

/**
 * Simple implementation of {@link MapView.MapDataModel} that passes every change to its observers
 * as soon as it is set.
 *
 * @see MapView.MapDataModel
 */
public class SimpleMapDataModel extends MapView.MapDataModel {

    /**
     * Bundle keys; onSaveInstance and onRestoreInstance must use the same key for each value, or
     * restored values come back as null and are skipped.
     */
    private static final String KEY_MAP_OBJECTS = "mapObjects";
    private static final String KEY_SKINS = "mapSkins";
    private static final String KEY_CLUSTERS = "clusters";
    private static final String KEY_POSITION_INDICATOR_STATE = "position_indicator_state";
    private static final String KEY_MAP_STATE = "map_state";

    /**
     * One reusable setter holder per dynamic type (0 to 11, see getDataHolder), created on first
     * use; observeMapDynamicValues replays every holder here to a new observer.
     */
    @NonNull
    private final SparseArray<DynamicData<MapView>> mDynamicData = new SparseArray<>();

    /**
     * Cached getter containers keyed by the same type numbers as mDynamicData; type 8 holds a
     * ParametrizedDynamicDataContainer.
     */
    @NonNull
    private final SparseArray<DynamicDataContainer<MapView, ?>> mDynamicDataContainer = new SparseArray<>();

    /**
     * Fallback for the position indicator getters when no callback observer exists; it is
     * refreshed only by savePositionIndicatorState, not by the position indicator setters.
     */
    @NonNull
    private PositionIndicator.State mPositionIndicatorState = new PositionIndicator.State();

    /**
     * Map settings recorded by the map setters, so they survive onSaveInstance and are sent whole
     * to each new view state observer.
     */
    @NonNull
    private MapView.State mMapViewState = new MapView.State();

    /**
     * Set semantics make addClusterLayer return false for a layer that is already present, with no
     * notification.
     */
    @NonNull
    private final Set<ClusterLayer> mClusters = new ArraySet<>();

    /**
     * Each observable below carries one kind of change; observers register and unregister through
     * the matching observe and dispose methods.
     */
    @NonNull
    private final MapObservable<MapObject> mAddObjectObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<MapObject> mRemoveObjectObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<ClusterLayer> mAddClusterObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<ClusterLayer> mRemoveClusterObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<List<String>> mSkinObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<MapView.State> mMapViewStateObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<PositionIndicator.State> mPositionIndicatorObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<DynamicData<MapView>> mMapDynamicDataObservable = new MapObservable<>();

    @NonNull
    private final MapObservable<DynamicDataContainer<MapView, ?>> mCallbackObservable = new MapObservable<>();

    @Override
    final protected void observeObjectAddition(@NonNull Observer observer) {
        // The observer is registered before the replay, so a change published while the replay
        // runs also reaches it.
        mAddObjectObservable.addObserver(observer);

        // send current state to new observer
        synchronized (mMapObjectsLock) {
            for (MapObject mapObject : mMapObjects) {
                observer.update(mAddObjectObservable, mapObject);
            }
        }
    }

    @Override
    final protected void observeObjectRemoval(@NonNull Observer observer) {
        mRemoveObjectObservable.addObserver(observer);
    }

    @Override
    final protected void disposeObjectAddition(@NonNull Observer observer) {
        // Once the last addition observer is gone, every object's id is reset to 0 under the lock
        // that guards mMapObjects.
        mAddObjectObservable.deleteObserver(observer);

        synchronized (mMapObjectsLock) {
            if (mAddObjectObservable.countObservers() == 0) {
                for (MapObject mapObject : mMapObjects) {
                    mapObject.setId(0);
                }
            }
        }
    }

    @Override
    final protected void disposeObjectRemoval(@NonNull Observer observer) {
        mRemoveObjectObservable.deleteObserver(observer);
    }

    @Override
    final protected void observeClusterLayerAddition(@NonNull Observer observer) {
        // Replays every existing layer. If the observer rejects one with MarkerNotAddedException,
        // that layer is dropped from mClusters and the exception propagates, which also stops the
        // replay.
        mAddClusterObservable.addObserver(observer);

        // send current state to new observer
        for (ClusterLayer clusterLayer : mClusters) {
            try {
                observer.update(mAddClusterObservable, clusterLayer);
            } catch (ClusterLayer.MarkerNotAddedException e) {
                mClusters.remove(clusterLayer);
                throw e;
            }
        }
    }

    @Override
    final protected void observeClusterLayerRemoval(@NonNull Observer observer) {
        mRemoveClusterObservable.addObserver(observer);
    }

    @Override
    final protected void disposeClusterAddition(@NonNull Observer observer) {
        mAddClusterObservable.deleteObserver(observer);
    }

    @Override
    final protected void disposeClusterRemoval(@NonNull Observer observer) {
        mRemoveClusterObservable.deleteObserver(observer);
    }

    @Override
    final protected void observeMapSkinChange(@NonNull Observer observer) {
        // The new observer at once receives the current skin list, not only later changes.
        mSkinObservable.addObserver(observer);

        // send current state to observer
        observer.update(mSkinObservable, mSkins);
    }

    @Override
    final protected void disposeMapSkinChange(@NonNull Observer observer) {
        mSkinObservable.deleteObserver(observer);
    }

    @Override
    protected void observeMapViewStateChange(@NonNull Observer observer) {
        // Not final, unlike most observe methods, so a subclass may change how view state is
        // delivered; the current mMapViewState is sent right away.
        mMapViewStateObservable.addObserver(observer);

        // send current state to observer
        observer.update(mMapViewStateObservable, mMapViewState);
    }

    @Override
    final protected void observePositionIndicatorChange(@NonNull Observer observer) {
        mPositionIndicatorObservable.addObserver(observer);

        // send current state to observer
        observer.update(mPositionIndicatorObservable, mPositionIndicatorState);
    }

    @Override
    final protected void observeMapDynamicValues(@NonNull Observer observer) {
        // Replays the latest value of each setter type used so far, including values set while no
        // observer was registered.
        mMapDynamicDataObservable.addObserver(observer);

        // send current state to new observer
        for (int i = 0; i < mDynamicData.size(); i++) {
            observer.update(mMapDynamicDataObservable, mDynamicData.valueAt(i));
        }
    }

    @Override
    final protected void observeMapCallbackValues(@NonNull Observer observer) {
        // Nothing is replayed; a callback observer only acts when a getter calls getCallbackValue.
        mCallbackObservable.addObserver(observer);
    }

    @Override
    protected void disposeMapViewStateChange(@NonNull Observer observer) {
        mMapViewStateObservable.deleteObserver(observer);
    }

    @Override
    final protected void disposePositionIndicatorChange(@NonNull Observer observer) {
        mPositionIndicatorObservable.deleteObserver(observer);
    }

    @Override
    final protected void disposeMapDynamicValues(@NonNull Observer observer) {
        mMapDynamicDataObservable.deleteObserver(observer);
    }

    @Override
    final protected void disposeMapCallbackValues(@NonNull Observer observer) {
        mCallbackObservable.deleteObserver(observer);
    }

    @Override
    protected void onPositionIndicatorDestroy(@NonNull PositionIndicator positionIndicator) {
        // saving position indicator state when destroyed to make sure latest state is restored
        savePositionIndicatorState(positionIndicator);
    }

    private void savePositionIndicatorState(@Nullable PositionIndicator positionIndicator) {
        // A null or invalid indicator leaves the stored state as it was. Otherwise type, rotation,
        // accuracy color, accuracy visibility and visibility are copied.
        if (positionIndicator != null && positionIndicator.isValid()) {
            mPositionIndicatorState.type = positionIndicator.getIndicatorType();
            mPositionIndicatorState.rotation = positionIndicator.getIndicatorRotation();
            mPositionIndicatorState.color = positionIndicator.getAccuracyIndicatorColor();
            mPositionIndicatorState.accuracyIndicatorVisible = positionIndicator.isAccuracyIndicatorVisible();
            mPositionIndicatorState.visible = positionIndicator.isVisible();
        }
    }

    @Override
    @CallSuper
    protected void onSaveInstance(@NonNull MapView mapView, @NonNull Bundle outState) {
        // saving location pin state when saving instance state
        savePositionIndicatorState(mapView.getPositionIndicator());

        synchronized (mMapObjectsLock) {
            // The objects are copied into an array while the lock is held, so the snapshot is
            // consistent.
            outState.putParcelableArray(KEY_MAP_OBJECTS, mMapObjects.toArray(new MapObject[0]));
        }
        outState.putStringArrayList(KEY_SKINS, new ArrayList<>(mSkins));
        outState.putParcelableArray(KEY_CLUSTERS, mClusters.toArray(new ClusterLayer[0]));
        outState.putParcelable(KEY_POSITION_INDICATOR_STATE, mPositionIndicatorState);
        outState.putParcelable(KEY_MAP_STATE, mMapViewState);
    }

    @Override
    @CallSuper
    protected void onRestoreInstance(@Nullable Bundle savedInstanceState) {
        // A null Bundle (no saved state) leaves the model unchanged.
        if (savedInstanceState == null) {
            return;
        }

        Parcelable[] parcelableArray = savedInstanceState.getParcelableArray(KEY_MAP_OBJECTS);
        if (parcelableArray != null) {
            // Restored objects are appended to whatever mMapObjects already holds, and no observer
            // is notified here.
            synchronized (mMapObjectsLock) {
                for (Parcelable parcelable : parcelableArray) {
                    mMapObjects.add((MapObject) parcelable);
                }
            }
        }

        ArrayList<String> skins = savedInstanceState.getStringArrayList(KEY_SKINS);
        // Skins are replaced, not merged; if the key is missing the current skins stay.
        if (skins != null) {
            mSkins.clear();
            mSkins.addAll(skins);
        }

        parcelableArray = savedInstanceState.getParcelableArray(KEY_CLUSTERS);
        if (parcelableArray != null) {
            for (Parcelable parcelable : parcelableArray) {
                mClusters.add((ClusterLayer) parcelable);
            }
        }

        // Both state objects are swapped in whole, but only when present in the Bundle; otherwise
        // the defaults or earlier values remain.
        PositionIndicator.State positionIndicatorState = savedInstanceState.getParcelable(KEY_POSITION_INDICATOR_STATE);
        if (positionIndicatorState != null) {
            mPositionIndicatorState = positionIndicatorState;
        }

        MapView.State mapDataState = savedInstanceState.getParcelable(KEY_MAP_STATE);
        if (mapDataState != null) {
            mMapViewState = mapDataState;
        }
    }

    @Override
    public final boolean addMapObject(@NonNull MapObject mapObject) {
        // Observers hear of the object only when the inherited add reports success, so a rejected
        // add sends nothing.
        if (super.addMapObject(mapObject)) {
            mAddObjectObservable.setNext(mapObject);
            return true;
        }

        return false;
    }

    @Override
    public final boolean removeMapObject(@NonNull MapObject mapObject) {
        // The removal is published only when the inherited remove reports that the object was
        // present.
        if (super.removeMapObject(mapObject)) {
            mRemoveObjectObservable.setNext(mapObject);
            return true;
        }

        return false;
    }

    @Override
    public final boolean addClusterLayer(@NonNull ClusterLayer clusterLayer) {
        // The layer is added before publishing. If an observer throws MarkerNotAddedException
        // during setNext, the add is undone and the exception rethrown, so mClusters never keeps a
        // layer an observer refused.
        try {
            if (mClusters.add(clusterLayer)) {
                mAddClusterObservable.setNext(clusterLayer);
                return true;
            }
        } catch (ClusterLayer.MarkerNotAddedException e) {
            mClusters.remove(clusterLayer);
            throw e;
        }

        return false;
    }

    @Override
    public final boolean removeClusterLayer(@NonNull ClusterLayer clusterLayer) {
        // Removing a layer that is not in the set returns false and notifies no one.
        if (mClusters.remove(clusterLayer)) {
            mRemoveClusterObservable.setNext(clusterLayer);
            return true;
        }

        return false;
    }

    @Override
    public final void setSkin(@NonNull List<String> skins) {
        // The list is copied into mSkins, so later changes to the caller's list have no effect.
        // Observers get a read-only view of the stored list.
        mSkins.clear();
        mSkins.addAll(skins);
        mSkinObservable.setNext(Collections.unmodifiableList(mSkins));
    }

    @NonNull
    public final List<String> getSkin() {
        // Read-only view of the live list: a later setSkin or clear shows through it.
        return Collections.unmodifiableList(mSkins);
    }

    @Override
    public final boolean setPositionIndicatorAccuracyColor(@ColorInt int color) {
        // Type 1 is the accuracy color holder. The holder is shared, so this overwrites the value
        // of any earlier call, and the return value only tells whether an observer was there to
        // receive it.
        SingleDynamicData<MapView, Integer> data = getDataHolder(1);
        data.value = color;
        return setDynamicValue(data);
    }

    @Override
    @ColorInt
    public final int getPositionIndicatorAccuracyColor() {
        // With no callback observer this returns the color from the last saved indicator state.
        // With one, container 1 reads the color from the view's indicator, or 0 if the view has
        // none.
        return getCallbackValue(getCallbackContainer(1), mPositionIndicatorState.color);
    }

    @Override
    public final boolean setPositionIndicatorAccuracyVisible(boolean isVisible) {
        // Type 2 holder; like every setter it stores the value even when it returns false, so the
        // value is replayed to the next dynamic-value observer.
        SingleDynamicData<MapView, Boolean> data = getDataHolder(2);
        data.value = isVisible;
        return setDynamicValue(data);
    }

    @Override
    public final boolean isPositionIndicatorAccuracyVisible() {
        // If no callback observer is registered, the fallback is the accuracy visibility recorded
        // at the last save or destroy, not the last value passed to the setter.
        return getCallbackValue(getCallbackContainer(2), mPositionIndicatorState.accuracyIndicatorVisible);
    }

    @Override
    public final boolean setPositionIndicatorRotation(@PositionIndicator.Rotation int rotation) {
        // Type 4 is rotation and type 3 is indicator type; the numbers follow getDataHolder's
        // switch, not the order of these methods.
        SingleDynamicData<MapView, Integer> data = getDataHolder(4);
        data.value = rotation;
        return setDynamicValue(data);
    }

    @Override
    @PositionIndicator.Rotation
    public final int getPositionIndicatorRotation() {
        // Container 4 reports 0 when the view has no position indicator; only a null dataValue
        // makes the stored rotation the result.
        return getCallbackValue(getCallbackContainer(4), mPositionIndicatorState.rotation);
    }

    @Override
    public final boolean setPositionIndicatorType(@PositionIndicator.Type int indicatorType) {
        // Type 3 holder: its applyData calls setIndicatorType on the view's indicator, if there is
        // one.
        SingleDynamicData<MapView, Integer> data = getDataHolder(3);
        data.value = indicatorType;
        return setDynamicValue(data);
    }

    @Override
    @PositionIndicator.Type
    public final int getPositionIndicatorType() {
        // Falls back to the stored indicator type when nobody answers callbacks.
        return getCallbackValue(getCallbackContainer(3), mPositionIndicatorState.type);
    }

    @Override
    public final boolean setPositionIndicatorVisible(boolean isVisible) {
        // Type 0 holder. Example: calling this with true before any view subscribes returns false,
        // but holder 0 keeps true, and observeMapDynamicValues later hands it to the new observer.
        SingleDynamicData<MapView, Boolean> data = getDataHolder(0);
        data.value = isVisible;
        return setDynamicValue(data);
    }

    @Override
    public final boolean isPositionIndicatorVisible() {
        // Container 0 returns false both for a hidden indicator and for a view with no indicator.
        return getCallbackValue(getCallbackContainer(0), mPositionIndicatorState.visible);
    }

    @Override
    public boolean setMapLanguage(@NonNull Locale locale) {
        // Stored in the view state first, so the locale is saved and sent to new view state
        // observers even if no dynamic observer takes the update.
        mMapViewState.locale = locale;

        SingleDynamicData<MapView, Locale> data = getDataHolder(5);
        data.value = locale;
        return setDynamicValue(data);
        //This method has no corresponding getter.
    }

    @Override
    public boolean setMapSpeedUnits(@MapView.SpeedUnits int mapSpeedUnits) {
        // The speed units are recorded in mMapViewState and also published through holder 6.
        mMapViewState.speedUnits = mapSpeedUnits;

        SingleDynamicData<MapView, Integer> data = getDataHolder(6);
        data.value = mapSpeedUnits;
        return setDynamicValue(data);
        //This method has no corresponding getter.
    }

    @Override
    public boolean setMapLayerCategoryVisibility(@MapView.MapLayerCategory int mapLayerCategory, boolean visible) {
        // The view state map keeps one entry per category. Holder 7 keeps only the last pair:
        // after calls for category A and then B, replay to a new dynamic observer sends only B's
        // pair.
        mMapViewState.mapLayerCategoryVisibility.put(mapLayerCategory, visible);

        SingleDynamicData<MapView, Pair<Integer, Boolean>> data = getDataHolder(7);
        data.value = new Pair<>(mapLayerCategory, visible);
        return setDynamicValue(data);
        //This method has no corresponding getter.
    }

    @Override
    public boolean setWarningsTypeVisibility(@MapView.WarningsType int warningsType, boolean visible) {
        // Recorded per warnings type in the view state; holder 8, like holder 7, keeps only the
        // latest pair.
        mMapViewState.warningTypeVisibility.put(warningsType, visible);

        SingleDynamicData<MapView, Pair<Integer, Boolean>> data = getDataHolder(8);
        data.value = new Pair<>(warningsType, visible);
        return setDynamicValue(data);
    }

    @Override
    public final boolean isWarningsTypeVisible(@MapView.WarningsType int warningsType) {
        // Unlike the other getters, this goes through the parametrized container so the callback
        // asks about this warnings type. The fallback is the value recorded in mMapViewState.
        return getCallbackValue(getParametrizedCallbackContainer(8, warningsType), mMapViewState.warningTypeVisibility.get(warningsType));
    }

    @Override
    public boolean setIncidentWarningSettings(@NonNull IncidentWarningSettings incidentWarningSettings) {
        // The incident settings are kept in the view state and published through holder 9.
        mMapViewState.incidentWarningSettings = incidentWarningSettings;

        SingleDynamicData<MapView, IncidentWarningSettings> data = getDataHolder(9);
        data.value = incidentWarningSettings;
        return setDynamicValue(data);
        //This method has no corresponding getter.
    }

    @Override
    public boolean setMapWarningSettings(@NonNull MapWarningSettings mapWarningSettings) {
        // The map warning settings are recorded in the view state and sent out through holder 10.
        mMapViewState.mapWarningSettings = mapWarningSettings;

        SingleDynamicData<MapView, MapWarningSettings> data = getDataHolder(10);
        data.value = mapWarningSettings;
        return setDynamicValue(data);
        //This method has no corresponding getter.
    }

    @Override
    public boolean setTrafficSignSettings(@NonNull TrafficSignSettings trafficSignSettings) {
        // The traffic sign settings are stored in the view state and sent through holder 11.
        mMapViewState.trafficSignSettings = trafficSignSettings;

        SingleDynamicData<MapView, TrafficSignSettings> data = getDataHolder(11);
        data.value = trafficSignSettings;
        return setDynamicValue(data);
        //This method has no corresponding getter.
    }

    /**
     * Only map objects are checked, under the lock; clusters and skins do not count.
     */
    protected final boolean isEmpty() {
        synchronized (mMapObjectsLock) {
            return mMapObjects.isEmpty();
        }
    }

    @CallSuper
    protected void clear() {
        // Removes all observers of objects, skins, states, dynamic values and callbacks. The
        // cluster observables, mClusters and both state objects are left as they are.
        mAddObjectObservable.deleteObservers();
        mRemoveObjectObservable.deleteObservers();
        mSkinObservable.deleteObservers();
        mMapViewStateObservable.deleteObservers();
        mPositionIndicatorObservable.deleteObservers();
        mMapDynamicDataObservable.deleteObservers();
        mCallbackObservable.deleteObservers();

        synchronized (mMapObjectsLock) {
            mMapObjects.clear();
        }
        // Dropping the cached holders and containers means the next setter or getter builds fresh
        // ones, and old values are no longer replayed.
        mDynamicData.clear();
        mDynamicDataContainer.clear();
        mSkins.clear();
        // Skins go back to the inherited initial skins rather than to an empty list.
        mSkins.addAll(getInitialSkins());
    }

    private boolean setDynamicValue(@NonNull DynamicData<MapView> data) {
        // No dynamic observer means no view to apply the value to, so false is returned; the
        // caller has already stored the value in its cached holder.
        if (mMapDynamicDataObservable.countObservers() == 0)
            return false;

        mMapDynamicDataObservable.setNext(data);
        return true;
    }

    private <T extends DynamicData<MapView>> T getDataHolder(int type) {
        // Holders are created lazily and cached, so each type has a single instance. Setters
        // overwrite its value field before publishing, and only the newest value per type is kept.
        DynamicData<MapView> dynamicData = mDynamicData.get(type);

        if (dynamicData == null) {
            // The callers in this class pass only the types handled here: 0 visibility, 1 accuracy
            // color, 2 accuracy visibility, 3 indicator type, 4 rotation, and 5 to 11 the map
            // settings.
            switch (type) {
                case 0:
                    dynamicData = new SingleDynamicData<MapView, Boolean>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            // applyData does nothing when the view has no position indicator, so
                            // the value is not applied to that view.
                            if (mapView.getPositionIndicator() != null)
                                mapView.getPositionIndicator().setVisible(value);
                        }
                    };
                    break;
                case 1:
                    dynamicData = new SingleDynamicData<MapView, Integer>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            if (mapView.getPositionIndicator() != null)
                                mapView.getPositionIndicator().setAccuracyIndicatorColor(value);
                        }
                    };
                    break;
                case 2:
                    dynamicData = new SingleDynamicData<MapView, Boolean>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            if (mapView.getPositionIndicator() != null)
                                mapView.getPositionIndicator().setAccuracyIndicatorVisible(value);
                        }
                    };
                    break;
                case 4:
                    dynamicData = new SingleDynamicData<MapView, Integer>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            if (mapView.getPositionIndicator() != null)
                                mapView.getPositionIndicator().setIndicatorRotation(value);
                        }
                    };
                    break;
                case 3:
                    dynamicData = new SingleDynamicData<MapView, Integer>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            if (mapView.getPositionIndicator() != null)
                                mapView.getPositionIndicator().setIndicatorType(value);
                        }
                    };
                    break;
                case 5:
                    dynamicData = new SingleDynamicData<MapView, Locale>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            // Types 5 to 11 apply straight to the MapView through its setters and
                            // need no position indicator.
                            mapView.setMapLanguageInternal(value);
                        }
                    };
                    break;
                case 6:
                    dynamicData = new SingleDynamicData<MapView, Integer>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            mapView.setMapSpeedUnitsInternal(value);
                        }
                    };
                    break;
                case 7:
                    dynamicData = new SingleDynamicData<MapView, Pair<Integer, Boolean>>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            mapView.setMapLayerCategoryVisibilityInternal(value.first, value.second);
                        }
                    };
                    break;
                case 8:
                    dynamicData = new SingleDynamicData<MapView, Pair<Integer, Boolean>>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            mapView.setWarningsTypeVisibilityInternal(value.first, value.second);
                        }
                    };
                    break;
                case 9:
                    dynamicData = new SingleDynamicData<MapView, IncidentWarningSettings>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            mapView.setIncidentWarningSettingsInternal(value);
                        }
                    };
                    break;
                case 10:
                    dynamicData = new SingleDynamicData<MapView, MapWarningSettings>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            mapView.setMapWarningSettingsInternal(value);
                        }
                    };
                    break;
                case 11:
                    dynamicData = new SingleDynamicData<MapView, TrafficSignSettings>() {
                        @Override
                        public void applyData(@NonNull MapView mapView, @NonNull MapAnimation animationType) {
                            mapView.setTrafficSignSettings(value);
                        }
                    };
                    break;
            }
            mDynamicData.put(type, dynamicData);
        }

        //noinspection unchecked
        return (T) dynamicData;
    }

    private <T extends DynamicDataContainer<MapView, ?>> T getCallbackContainer(int type) {
        // Getter containers are cached by type, like the setter holders; each obtainData reads the
        // live value from the MapView it is given.
        DynamicDataContainer<MapView, ?> callbackDynamic = mDynamicDataContainer.get(type);

        if (callbackDynamic == null) {
            switch (type) {
                case 1:
                    callbackDynamic = new DynamicDataContainer<MapView, Integer>() {
                        @Override
                        protected Integer obtainData(@NonNull MapView mapView) {
                            // With no position indicator the integer getters report 0, and the
                            // boolean ones below report false.
                            if (mapView.getPositionIndicator() != null)
                                return mapView.getPositionIndicator().getAccuracyIndicatorColor();
                            else
                                return 0;
                        }
                    };
                    break;
                case 2:
                    callbackDynamic = new DynamicDataContainer<MapView, Boolean>() {
                        @Override
                        protected Boolean obtainData(@NonNull MapView mapView) {
                            return mapView.getPositionIndicator() != null && mapView.getPositionIndicator().isAccuracyIndicatorVisible();
                        }
                    };
                    break;
                case 4:
                    callbackDynamic = new DynamicDataContainer<MapView, Integer>() {
                        @Override
                        protected Integer obtainData(@NonNull MapView mapView) {
                            if (mapView.getPositionIndicator() != null)
                                return mapView.getPositionIndicator().getIndicatorRotation();
                            else
                                return 0;
                        }
                    };
                    break;
                case 3:
                    callbackDynamic = new DynamicDataContainer<MapView, Integer>() {
                        @Override
                        protected Integer obtainData(@NonNull MapView mapView) {
                            if (mapView.getPositionIndicator() != null)
                                return mapView.getPositionIndicator().getIndicatorType();
                            else
                                return 0;
                        }
                    };
                    break;
                case 0:
                    callbackDynamic = new DynamicDataContainer<MapView, Boolean>() {
                        @Override
                        protected Boolean obtainData(@NonNull MapView mapView) {
                            return mapView.getPositionIndicator() != null && mapView.getPositionIndicator().isVisible();
                        }
                    };
                    break;
                // The map settings set through types 5, 6, 7, 9, 10 and 11 have no getter, so
                // asking for their container is an error and nothing is cached.
                case 5:
                    throw new IllegalArgumentException("No getter defined for DynamicDataType " + type);
                case 6:
                    throw new IllegalArgumentException("No getter defined for DynamicDataType " + type);
                case 7:
                    throw new IllegalArgumentException("No getter defined for DynamicDataType " + type);
                case 9:
                    throw new IllegalArgumentException("No getter defined for DynamicDataType " + type);
                case 10:
                    throw new IllegalArgumentException("No getter defined for DynamicDataType " + type);
                case 11:
                    throw new IllegalArgumentException("No getter defined for DynamicDataType " + type);
            }
            mDynamicDataContainer.put(type, callbackDynamic);
        }

        //noinspection unchecked
        return (T) callbackDynamic;
    }

    private <R, S> ParametrizedDynamicDataContainer<R, MapView, S> getParametrizedCallbackContainer(int type, R param) {
        // Shares mDynamicDataContainer with getCallbackContainer, so a cached entry that is not
        // parametrized is replaced here.
        DynamicDataContainer<MapView, ?> dynamicDataContainer = mDynamicDataContainer.get(type);

        if (dynamicDataContainer == null || !(dynamicDataContainer instanceof ParametrizedDynamicDataContainer)) {
            // Type 8, warnings type visibility, is the only parametrized container; the
            // constructor's parameter is overwritten below on every call anyway.
            if (type == 8) {
                dynamicDataContainer = new ParametrizedDynamicDataContainer<Integer, MapView, Boolean>((Integer) param) {
                    @Override
                    protected Boolean obtainData(@NonNull MapView proxy, @NonNull Integer parameter) {
                        return proxy.getWarningsTypeVisibilityInternal(parameter);
                    }
                };
            }

            // The new container is cached so later calls reuse it and only change its parameter.
            mDynamicDataContainer.put(type, dynamicDataContainer);
        }

        //noinspection unchecked
        ParametrizedDynamicDataContainer<R, MapView, S> container = (ParametrizedDynamicDataContainer<R, MapView, S>) dynamicDataContainer;
        // The cached container asks about this call's parameter, not the first one it was built with.
        container.parameter = param;
        return container;
    }

    private <T> T getCallbackValue(DynamicDataContainer<MapView, T> container, T defaultValue) {
        // Without a callback observer no view is asked, and the caller's stored fallback is
        // returned.
        if (mCallbackObservable.countObservers() == 0)
            return defaultValue;

        // The container is published to the callback observers, and dataValue is read right after
        // setNext returns. If it is still null, the fallback is used: for example,
        // getPositionIndicatorRotation then returns mPositionIndicatorState.rotation.
        mCallbackObservable.setNext(container);

        if (container.dataValue != null)
            return container.dataValue;
        else
            return defaultValue;
    }

}
