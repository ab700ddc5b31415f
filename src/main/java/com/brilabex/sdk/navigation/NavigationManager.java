package com.brilabex.sdk.navigation;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.navigation.routeeventnotifications.BetterRouteInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.DirectionInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.HighwayExitInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.IncidentInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.LaneInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.PlaceInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.RailwayCrossingInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.SharpCurveInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.SignpostInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.SpeedLimitInfo;
import com.brilabex.sdk.navigation.routeeventnotifications.TruckAidInfo;
import com.brilabex.sdk.navigation.traffic.TrafficNotification;
import com.brilabex.sdk.route.EVProfile;
import com.brilabex.sdk.route.Route;
import com.brilabex.sdk.route.Waypoint;
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Provides methods related to the route and navigation control. It also allows to get sign posts, splitted street types and lane assistance information along the route to show on map or in panel.
 */
public class NavigationManager extends NativeMethodsReceiver {

    @Retention(RetentionPolicy.CLASS)
    @IntDef({RouteUpdateStatus.Success, RouteUpdateStatus.Error, RouteUpdateStatus.NoLicense,
            RouteUpdateStatus.NoBackgroundRunEnabled, RouteUpdateStatus.MapUnloaded})
    public @interface RouteUpdateStatus {
        // Delivered as errorCode to onRouteChanged. 0 is the only success value; every other value
        // is a kind of failure, and the route may then be null.
        int Success = 0;
        int Error = 1;
        int NoLicense = 2;
        int NoBackgroundRunEnabled = 3;
        int MapUnloaded = 4;
    }

    @VisibleForTesting
    @Retention(RetentionPolicy.CLASS)
    @IntDef({NotifType.SpeedLimit, NotifType.Signpost, NotifType.Lane,
            NotifType.RailwayCrossing, NotifType.SharpCurve, NotifType.Place, NotifType.Direction, NotifType.AudioInstruction,
            NotifType.Incident, NotifType.HighwayExit, NotifType.StreetChanged, NotifType.JunctionPassed, NotifType.BatteryStatus,
            NotifType.TruckAid, NotifType.WaypointOutOfRange})
    public @interface NotifType {
        // These values are the identifiers handed to the native StartNotification,
        // StopNotification and NotifyWithLastValue calls. That is why they do not follow
        // declaration order: Lane is 1 and Signpost 2, TruckAid is 12 and BatteryStatus 13.
        // Renumbering one changes which native notification it switches.
        int SpeedLimit = 0;
        int Signpost = 2;
        int Lane = 1;
        int RailwayCrossing = 3;
        int SharpCurve = 4;
        int Place = 5;
        int Direction = 6;
        int AudioInstruction = 7;
        int Incident = 8;
        int HighwayExit = 9;
        int StreetChanged = 10;
        int JunctionPassed = 11;
        int BatteryStatus = 13;
        int TruckAid = 12;
        int WaypointOutOfRange = 14;
    }

    @IntDef({RouteRecomputeStatus.Started, RouteRecomputeStatus.Computing, RouteRecomputeStatus.Finished, RouteRecomputeStatus.Failed})
    public @interface RouteRecomputeStatus {
        // Delivered as the state argument of onRouteRecomputeProgress. This annotation has no
        // explicit @Retention, so Java's default CLASS retention applies.
        int Started = 0;
        int Computing = 1;
        int Finished = 2;
        int Failed = 3;
    }

    /*
    * Internal marker for audio listeners
     */
    interface AudioEventListener extends NativeListener {

    }

    /**
     * Notifies about occurrence (success/failure) of route update initialized by SetRouteForNavigation()
     * <p>
     * When a new route is set for navigation by SetRouteForNavigation(), the onRouteChanged() callback will be run with Success status in case of success.
     * Otherwise, the onRouteChanged() callback will be run with one of update error status. Callback can be triggered also by the SDK.
     * </p>
     */
    public interface OnRouteChangedListener extends NativeListener {
        /**
         * method for receiving Route change info
         * @param route current computed route or null if error occured
         * @param errorCode {@link RouteUpdateStatus} - state of the route update.
         *             <p>
         *               RouteUpdateStatus.Success route has been updated<br>
         *               RouteUpdateStatus.Error route could not be updated<br>
         *               </p>
         */
        void onRouteChanged(@Nullable Route route, @RouteUpdateStatus int errorCode);
    }

    /**
     * Notifies about traffic situation changes for route (traffic jam start/end) and traffic situation for road (speed and delay change)
     */
    public interface OnTrafficChangedListener extends NativeListener {
        void onTrafficChanged(TrafficNotification trafficNotification);
    }

    /**
     * Callback for receiving route recompute progress
     */
    public interface OnRouteRecomputeProgressListener extends NativeListener {
        /**
         * This callback is invoked when route recompute progress changes.
         *@param progress simple progress percentage value
         *@param state represents recompute state @ref RouteRecomputeStatus - Started/Computing/Finished/Failed
         *
         */
        void onRouteRecomputeProgress(Integer progress,@RouteRecomputeStatus int state);
    }

    /**
     * Notifies about next direction instruction.
     * DirectionInfo struct provides next maneuver type and image, combined info about next maneuver instruction, calculated distance and time to next maneuver and remaining route time and distance to destination.
     * DirectionInfo is also represented as part of RouteProgress which is returned by @ref GetRouteProgress().
     */
    public interface OnDirectionListener extends RouteEventNotificationListener {
        /**
         *
         * @param directionInfoUi DirectionInfo
         */
        void onDirectionInfoChanged(@NonNull DirectionInfo directionInfoUi);
    }

    /**
     * Notifies about speed limit events.
     */
    public interface OnSpeedLimitListener extends RouteEventNotificationListener {
        /**
         * method for receiving Current SpeedLimitInfo
         * @param speedLimitInfo Info about safe speed limit and current speed ranking (poor-good-excellent)
         */
        void onSpeedLimitInfoChanged(@NonNull SpeedLimitInfo speedLimitInfo);
    }

    /**
     * Notifies about signpost events next on route.
     */
    public interface OnSignpostListener extends RouteEventNotificationListener {
        /**
         * We call this method when signpost changes
         * @param changedSignpost - Info about changed signpost
         */
        void onSignpostChanged(@NonNull List<SignpostInfo> changedSignpost);
    }

    /**
     * Notifies about incident events on route.
     */
    public interface OnIncidentListener extends RouteEventNotificationListener {
        /**
         * Method for receiving current incidents on route
         * @param incidentInfo IncidentInfo struct provides incident type, distance to report info and information that it is on our route and severity of incident and it's length.
         */
        void onIncidentInfoChanged(@NonNull IncidentInfo incidentInfo);
    }

    /**
     * Notifies about railway crossing events on route.
     */
    public interface OnRailwayCrossingListener extends RouteEventNotificationListener {
        /**
         * Method for receiving railway crossing information on route
         * @param railwayCrossingInfo Struct provides information about crossing type, railway crossing relative distance, info if it is on our route, and information about alert state.
         */
        void onRailwayCrossingInfoChanged(@NonNull RailwayCrossingInfo railwayCrossingInfo);
    }

    /**
     *Notifies about sharp curve events on route.
     */
    public interface OnSharpCurveListener extends RouteEventNotificationListener {
        /**
         * Method for receiving sharp curve info on route
         * @param sharpCurveInfo
         */
        void onSharpCurveInfoChanged(@NonNull SharpCurveInfo sharpCurveInfo);
    }

    /**
     * Notifies about highway exit events next on route.
     */
    public interface OnHighwayExitListener extends RouteEventNotificationListener {
        /**
         * method for receiving info about recomended exit on route
         *@param highwayExitInfos - HighwayExitInfo - provides exit sign and gate name and distance to exit event from current position
         */
        void onHighwayExitInfoChanged(@NonNull List<HighwayExitInfo> highwayExitInfos);
    }

    /**
     * Waypoints pass information. Notifies about passed waypoint of the currently set route and about reaching the finish.
     */
    public interface OnWaypointPassListener extends RouteEventNotificationListener {
        /**
         * Called when a waypoint of the current route is passed
         * @param waypoint
         */
        void onWaypointPassed(@NonNull Waypoint waypoint);

        /**
         * Final target POI reached.
         */
        void onFinishReached();
    }

    /**
     *Notifies about lane info.
     */
    public interface OnLaneListener extends RouteEventNotificationListener  {
        /**
         * Method for receiving lane assistance information
         * @param laneInfo LaneInfo struct contain information about each lane and information, if lane is on our route and suggested.
         *                 Lane struct contain lane assistance visualization(left-thru-right, offroad...), info, if it is on our route and suggested and lane component information.
         */
        void  onLaneInfoChanged(@NonNull LaneInfo laneInfo);
    }

    /**
     *Notifies about place info on the route. It returns next display of interesting places information (POIs) out of the route.
     */
    public interface OnPlaceListener extends RouteEventNotificationListener {
        /**
         * Display of interesting places information.
         * @param placeInfo PlaceInfo struct contain Info about next poi on route, distance from previous and custom bitmap resource.
         */
        void onPlaceInfoChanged(@NonNull List<PlaceInfo> placeInfo);
    }

    /**
     * Returns actual names on the route. It provides callback with StreeInfo struct.
     */
    public interface StreetChangedListener extends RouteEventNotificationListener {
        /**
         * StreetInfo struct contain total length of route, actual name of street, actual number of street, distance from last street change.
         * @param streetInfo
         */
        void onStreetChanged(@NonNull StreetInfo streetInfo);
    }

    /**
     * Returns information about junction that was passed.
     */
    public interface JunctionPassedListener extends RouteEventNotificationListener {
        /**
         *We call this method when junction is passed
         * @param junctionType
         */
        void onJunctionPassed(@NonNull StreetDetail.JunctionType junctionType);
    }

    /**
     * Informs when truck info is changed.
     */
    public interface TruckAidListener extends RouteEventNotificationListener {
        /**
         * TruckAidInfo struct contain truck type (tank, ammonia) to specify modified truck aid apperance, and info about exit, entry, prohibited, tunnel, bus, bicycles restrictions, load, weight and height information about truck.
         * Restriction event signalize what type of restriction is present.
         * @param truckAidInfo
         */
        void onTruckAidInfo(@NonNull List<TruckAidInfo> truckAidInfo);
    }

    /**
     * Notifies about battery level changes
     */
    public interface OnBatteryCapacityListener extends RouteEventNotificationListener {
        /**
         * BatteryStatus struct contain Remaining Capacity of baterry in kWh
         * @param remainingCapacityKwh Remaining Capacity of baterry in kWh
         */
        void onBatteryCapacityChanged(double remainingCapacityKwh);
    }


    /**
     * Callback for EV range warnings. It is mapped in sNotifTypes, but its add and remove methods
     * call register and unregister directly.
     */
    public interface OnWaypointOutOfRangeListener extends RouteEventNotificationListener {
        /**
         *<p>
         * This callback is triggered before crossing the limit of EV range.<br>
         *  Callback is triggered only if EV profile is set in Route.<br>
         * EVProfile can be set using setCurrentEVProfile.<br>
         * </p>
         * @param distanceToWaypoint - distance to the waypoint marked as out of EV range (in meters) could be negative or bellow EV range
         * @param waypointID - id of the waypoint marked as out of EV Range
         */
        void onWaypointOutOfRange(double distanceToWaypoint, int waypointID);
    }

    /**
     * Not a RouteEventNotificationListener, so it cannot go through addRouteEventListener and has
     * no sNotifTypes entry. Its events are switched by EnableBetterRouteSuggestions.
     */
    public interface OnBetterRouteListener extends NativeListener {

        /**
            Notifies about occurrence of a better route suggestion.
         */
        void onBetterRouteFound(BetterRouteInfo betterRouteInfo);
    }

    /**
     * Notifies about next audio instruction
     */
    public interface AudioInstructionListener extends AudioEventListener {
        /**
         * Callback which returns next maneuver
         * @param directionInfo
         * @return if True the navigation does not generate any instruction. Usecase: foreign language playing.
         */
        boolean onAudioInstruction(DirectionInfo directionInfo);
    }

    /**
     * Notifies about approaching of railway crossing
     */
    public interface AudioRailwayCrossingListener extends AudioEventListener {
        /**
         * AudioRailwayCrossingListener callback - calls the railway crossing information.
         * @param railwayCrossingInfo basic information about railway crossing class
         * @return result of the listener handling the railway crossing event
         */
        boolean onRailwayCrossing(RailwayCrossingInfo railwayCrossingInfo);
    }

    /**
     * Notifies about approaching of sharp curve
     */
    public interface AudioSharpCurveListener extends AudioEventListener {
        /**
         * AudioSharpCurveListener callback - calls the sharp curve information.
         * @param sharpCurveInfo basic information about sharp curve
         * @return result of the listener handling the sharp curve event
         */
        boolean onSharpCurve(SharpCurveInfo sharpCurveInfo);
    }

    /**
     * Notifies about approaching of speed limit event on route
     */
    public interface AudioSpeedLimitListener extends AudioEventListener {
        /**
         * AudioSpeedLimitListener callback - calls the speed limit information.
         * @param speedLimitInfo basic information about speed limit
         * @return result of the listener handling the speed limit event
         */
        boolean onSpeedLimit(SpeedLimitInfo speedLimitInfo);
    }

    /**
     * Notifies about traffic event start and end notification
     */
    public interface AudioTrafficListener extends AudioEventListener {
        /**
         * AudioTrafficListener callback - calls the traffic information.
         * @param trafficNotification basic information about traffic
         * @return result of the listener handling the traffic event
         */
        boolean onTraffic(TrafficNotification trafficNotification);
    }

    /**
     * Notifies about incident event
     */
    public interface AudioIncidentListener extends AudioEventListener {
        /**
         * AudioIncidentListener callback - calls the incident information.
         * @param incidentInfo basic information about incident
         * @return result of the listener handling the incident event
         */
        boolean onIncident(IncidentInfo incidentInfo);
    }

    /**
     * Notifies about better route event
     */
    public interface AudioBetterRouteListener extends AudioEventListener {
        /**
         * AudioBetterRouteListener callback - calls the better route information.
         * @param betterRouteInfo basic information about better route
         * @return result of the listener handling the better route event
         */
        boolean onBetterRoute(BetterRouteInfo betterRouteInfo);
    }

    /**
     * Notifies about truck aid upcoming event and end notification
     */
    public interface AudioTruckAidListener extends AudioEventListener {
        /**
         * AudioTruckAidListener callback - calls the truck aid information.
         * @param truckAidInfo basic information about truck aid
         * @return result of the listener handling the truck aid event
         */
        boolean onTruckAidNotification(TruckAidInfo truckAidInfo);
    }

    /* Marker interface for route event notification listeners. */
    interface RouteEventNotificationListener extends NativeListener {}

    /**
     * Maps each listener interface to the native notification type it turns on. Every class passed
     * to addRouteEventListener, removeRouteEventListener or setAudioListener needs an entry here.
     * A missing key makes get return null, and unboxing that null into the int parameter of
     * StartNotification, StopNotification or NotifyWithLastValue throws NullPointerException.
     * OnWaypointPassListener, OnBetterRouteListener and the route-changed, traffic and recompute
     * listeners have no entry and do not go through those paths. The double-brace initializer
     * builds an anonymous HashMap subclass that is filled once, when the class loads.
     */
    private static Map<Class<? extends NativeListener>, Integer> sNotifTypes = new HashMap<Class<? extends NativeListener>, Integer>(){
        {
            put(OnSpeedLimitListener.class, NotifType.SpeedLimit);
            put(OnLaneListener.class, NotifType.Lane);
            put(OnSignpostListener.class, NotifType.Signpost);
            put(OnRailwayCrossingListener.class, NotifType.RailwayCrossing);
            put(OnSharpCurveListener.class, NotifType.SharpCurve);
            put(OnPlaceListener.class, NotifType.Place);
            put(OnDirectionListener.class, NotifType.Direction);
            put(AudioInstructionListener.class, NotifType.AudioInstruction);
            put(OnIncidentListener.class, NotifType.Incident);
            put(OnHighwayExitListener.class, NotifType.HighwayExit);
            put(StreetChangedListener.class, NotifType.StreetChanged);
            put(JunctionPassedListener.class, NotifType.JunctionPassed);
            put(OnBatteryCapacityListener.class, NotifType.BatteryStatus);
            put(OnWaypointOutOfRangeListener.class, NotifType.WaypointOutOfRange);
            put(TruckAidListener.class, NotifType.TruckAid);
        }
    };

    /**
     * Holds at most one audio listener per key. A later set replaces the earlier listener, and
     * null removes it. The key is getName().hashCode() of the visual listener interface for the
     * same event (for example OnRailwayCrossingListener), not of the audio interface.
     * AudioInstructionListener is the only key built from its own class. Because the audio and
     * visual listeners share a key, adding or removing a visual listener can see whether an audio
     * listener already keeps the native notification running.
     */
    private SparseArray<AudioEventListener> mAudioListeners = new SparseArray<>();

    /**
     * This class cannot be instantiated directly.
     * Don't create instance of this class directly. Don't use reflection to create instance of this class.
     */

    NavigationManager() {
        // Native state is created here, before any listener can register or any native call is
        // made.
        Initialize();
    }

    /**
     * Call native destructor. Same as destroy
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        // super.finalize sits in finally so it still runs if destroy throws. Because destroy is
        // synchronized, finalization waits for any thread holding the manager's lock.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    /* These methods are internal and hidden from interface. */
    private synchronized <T extends RouteEventNotificationListener> void addRouteEventListener(Class<T> listenerClass, T listener) {
        addRouteEventListener(listenerClass, listener, null);
    }

    /**
     * The native notification for a type is shared between visual listeners and the audio listener
     * of the same class. It starts only when register returns 1, meaning this is the first visual
     * listener, and no audio listener is stored under the class key. If an audio listener is
     * stored, setAudioListener has already started the notification. A second or later listener
     * never starts it again.
     */
    private synchronized <T extends RouteEventNotificationListener> void addRouteEventListener(Class<T> listenerClass, T listener, @Nullable Executor executor) {
        AudioEventListener audioListener = mAudioListeners.get(listenerClass.getName().hashCode());

        if (register(listenerClass, listener, executor) == 1 && audioListener == null) {
            StartNotification(sNotifTypes.get(listenerClass));
        }
        // Runs on every add, not only the first. A listener added while notifications are already
        // running is also asked for the last known value instead of waiting for the next change.
        NotifyWithLastValue(sNotifTypes.get(listenerClass));
    }

    private synchronized <T extends RouteEventNotificationListener> void removeRouteEventListener(Class<T> listenerClass, T listener) {
        AudioEventListener audioListener = mAudioListeners.get(listenerClass.getName().hashCode());

        // This mirrors the add rule. The native notification stops only when unregister reports no
        // visual listeners left and no audio listener is stored under the same key. Removing one
        // of several listeners leaves it running.
        if (unregister(listenerClass, listener) == 0 && audioListener == null) {
            StopNotification(sNotifTypes.get(listenerClass));
        }
    }

    /**
     * Waypoint-pass listeners are only registered. No native notification is switched for them and
     * no last value is replayed.
     */
    private synchronized void addWaypoinPassListener(OnWaypointPassListener listener) {
        register(OnWaypointPassListener.class, listener);
    }

    private synchronized void addWaypoinPassListener(OnWaypointPassListener listener, @Nullable Executor executor) {
        register(OnWaypointPassListener.class, listener, executor);
    }

    private synchronized void removeWaypoinPassListener(OnWaypointPassListener listener) {
        unregister(OnWaypointPassListener.class, listener);
    }


    private synchronized void addBetterRouteListener(OnBetterRouteListener listener) {
        addBetterRouteListener(listener, null);
    }

    /**
     * Same first/last rule as addRouteEventListener, but the switch is
     * EnableBetterRouteSuggestions and there is no last-value replay. The synchronized(this) block
     * locks the same monitor as the synchronized methods, so it cannot interleave with
     * setAudioBetterRouteListener.
     */
    private void addBetterRouteListener(OnBetterRouteListener listener, @Nullable Executor executor) {
        synchronized (this) {
            AudioEventListener audioListener = mAudioListeners.get(OnBetterRouteListener.class.getName().hashCode());
            // Enables suggestions only for the first listener, and only if no
            // AudioBetterRouteListener has already enabled them.
            if (register(OnBetterRouteListener.class, listener, executor) == 1 && audioListener == null) {
                EnableBetterRouteSuggestions(true);
            }
        }
    }

    private void removeBetterRouteListener(OnBetterRouteListener listener) {
        synchronized (this) {
            AudioEventListener audioListener = mAudioListeners.get(OnBetterRouteListener.class.getName().hashCode());

            // Disables suggestions only when the last OnBetterRouteListener is gone and no
            // AudioBetterRouteListener is stored.
            if (unregister(OnBetterRouteListener.class, listener) == 0 && audioListener == null) {
                EnableBetterRouteSuggestions(false);
            }
        }
    }


    /**
     * Destroys native engine and invalidates whole manager.
     */
    public synchronized void destroy() {
        // Synchronized with listener add and remove, so it cannot run in the middle of a
        // StartNotification or StopNotification sequence on another thread.
        Destroy();
    }

    /**
     * Sets navigation route to be used actively in a navigation mode.
     * This function should be used to set a route created by the Routing API for navigation.
     *
     * @param route Route to be set for navigation
     * @return true if route set for navigation, otherwise false
     */
    public boolean setRouteForNavigation(Route route) {
        return SetRouteForNavigation(route);
    }

    /**
     * set current ev profile. Invoke during navigation to recompute EV range.
     * @param evProfile
     */
    public void setCurrentEVProfile(@Nullable EVProfile evProfile) {
        SetCurrentEVProfile(evProfile);
    }

    /**
     * get current set EV profile
     * @return EVProfile currently used by navigation
     */
    @Nullable
    public EVProfile getCurrentEVProfile() {
        return GetCurrentEVProfile();
    }

    /**
     * Returns current route set for navigation
     * @return Route
     */
    @Nullable
    public Route getCurrentRoute() {
        return GetCurrentRoute();
    }

    /**
     * Returns list of route Waypoints.
     * @return List of route Waypoints
     */
    @NonNull
    public List<Waypoint> getCurrentRouteWaypoints() {
        return GetCurrentRouteWaypoints();
    }

    /**
     * Stops navigation
     */
    public void stopNavigation() {
        StopNavigation();
    }

    /***
     * Returns up-to-date actual route progress for the active route set for navigation during navigation.
     * @return RouteProgress
     */
    @NonNull
    public RouteProgress getRouteProgress() {
        return GetRouteProgress();
    }

    /**
     * Replays the last stored audio instruction
     */
    public void replayLastAudioInstruction() {
        ReplayLastAudioInstruction();
    }

    /**
     * Method for register EV battery status update.
     * Call to the method will enable/disable callback Battery status change
     * @param enable - boolean value for enable/disable battery status notification
     */
    public void setBatteryStatusUpdateEnabled(boolean enable) {
        // This switch is separate from the StartNotification(BatteryStatus) issued when the first
        // OnBatteryCapacityListener is added.
        EnableBatteryStatusUpdate(enable);
    }

    /**
     * Adds listener for received OnDirectionListener info.
     *
     * @param onDirectionListener listener to be informed about changed DirecitonInfo
     */
    public void addOnDirectionListener(OnDirectionListener onDirectionListener) {
        addRouteEventListener(OnDirectionListener.class, onDirectionListener);
    }

    /**
     * Adds listener for received OnDirectionListener info.
     *
     * @param onDirectionListener listener to be informed about changed DirecitonInfo
     * @param executor            executor to be used for calling the listener
     */
    public void addOnDirectionListener(OnDirectionListener onDirectionListener, @Nullable Executor executor) {
        addRouteEventListener(OnDirectionListener.class, onDirectionListener, executor);
    }

    /**
     * Removes OnDirectionListener listener.
     *
     * @param onDirectionListener listener to be removed
     */
    public void removeOnDirectionListener(OnDirectionListener onDirectionListener) {
        removeRouteEventListener(OnDirectionListener.class, onDirectionListener);
    }

    /**
     * Adds listener for received OnSpeedLimitListener info.
     *
     * @param onSpeedLimitListener listener to be informed about changed SpeedLimitInfo
     */
    public void addOnSpeedLimitListener(OnSpeedLimitListener onSpeedLimitListener) {
        addRouteEventListener(OnSpeedLimitListener.class, onSpeedLimitListener);
    }

    /**
     * Adds listener for received OnSpeedLimitListener info.
     *
     * @param onSpeedLimitListener listener to be informed about changed SpeedLimitInfo
     * @param executor                executor to be used for calling the listener
     */
    public void addOnSpeedLimitListener(OnSpeedLimitListener onSpeedLimitListener, @Nullable Executor executor) {
        addRouteEventListener(OnSpeedLimitListener.class, onSpeedLimitListener, executor);
    }

    /**
     * Removes OnSpeedLimit listener.
     *
     * @param onSpeedLimitListener listener to be removed
     */
    public void removeOnSpeedLimitListener(OnSpeedLimitListener onSpeedLimitListener) {
        removeRouteEventListener(OnSpeedLimitListener.class, onSpeedLimitListener);
    }

    /**
     * Adds listener for received OnSignpostListener info.
     *
     * @param onSignpostListener listener to be informed about changed SignpostsInfo
     */
    public void addOnSignpostListener(OnSignpostListener onSignpostListener) {
        addRouteEventListener(OnSignpostListener.class, onSignpostListener);
    }

    /**
     * Adds listener for received OnSignpostListener info.
     *
     * @param onSignpostListener  listener to be informed about changed SignpostsInfo
     * @param executor            executor to be used for calling the listener
     */
    public void addOnSignpostListener(OnSignpostListener onSignpostListener, @Nullable Executor executor) {
        addRouteEventListener(OnSignpostListener.class, onSignpostListener, executor);
    }

    /**
     * Removes OnSignpostListener listener.
     *
     * @param onSignpostListener listener to be removed
     */
    public void removeOnSignpostListener(OnSignpostListener onSignpostListener) {
        removeRouteEventListener(OnSignpostListener.class, onSignpostListener);
    }

    /**
     * Adds listener for received OnIncidentListener info.
     *
     * @param onIncidentListener listener to be informed about changed IncidentInfo
     */
    public void addOnIncidentListener(OnIncidentListener onIncidentListener) {
        addRouteEventListener(OnIncidentListener.class, onIncidentListener);
    }

    /**
     * Adds listener for received OnIncidentListener info.
     *
     * @param onIncidentListener  listener to be informed about changed IncidentInfo
     * @param executor            executor to be used for calling the listener
     */
    public void addOnIncidentListener(OnIncidentListener onIncidentListener, @Nullable Executor executor) {
        addRouteEventListener(OnIncidentListener.class, onIncidentListener, executor);
    }

    /**
     * Removes OnIncidentListener listener.
     *
     * @param onIncidentListener listener to be removed
     */
    public void removeOnIncidentListener(OnIncidentListener onIncidentListener) {
        removeRouteEventListener(OnIncidentListener.class, onIncidentListener);
    }

    /**
     * Adds listener for received OnRailwayCrossingListener info.
     *
     * @param onRailwayCrossingListener listener to be informed about changed RailwayCrossingInfo
     */
    public void addOnRailwayCrossingListener(OnRailwayCrossingListener onRailwayCrossingListener) {
        addRouteEventListener(OnRailwayCrossingListener.class, onRailwayCrossingListener);
    }

    /**
     * Adds listener for received OnRailwayCrossingListener info.
     *
     * @param onRailwayCrossingListener listener to be informed about changed RailwayCrossingInfo
     * @param executor                  executor to be used for calling the listener
     */
    public void addOnRailwayCrossingListener(OnRailwayCrossingListener onRailwayCrossingListener, @Nullable Executor executor) {
        addRouteEventListener(OnRailwayCrossingListener.class, onRailwayCrossingListener, executor);
    }

    /**
     * Removes OnRailwayCrossingListener listener.
     *
     * @param onRailwayCrossingListener listener to be removed
     */
    public void removeOnRailwayCrossingListener(OnRailwayCrossingListener onRailwayCrossingListener) {
        removeRouteEventListener(OnRailwayCrossingListener.class, onRailwayCrossingListener);
    }

    /**
     * Adds listener for received OnSharpCurveListener info.
     *
     * @param onSharpCurveListener listener to be informed about changed SharpCurveInfo
     */
    public void addOnSharpCurveListener(OnSharpCurveListener onSharpCurveListener) {
        addRouteEventListener(OnSharpCurveListener.class, onSharpCurveListener);
    }

    /**
     * Adds listener for received OnSharpCurveListener info.
     *
     * @param onSharpCurveListener listener to be informed about changed SharpCurveInfo
     * @param executor             executor to be used for calling the listener
     */
    public void addOnSharpCurveListener(OnSharpCurveListener onSharpCurveListener, @Nullable Executor executor) {
        addRouteEventListener(OnSharpCurveListener.class, onSharpCurveListener, executor);
    }

    /**
     * Removes OnSharpCurveListener listener.
     *
     * @param onSharpCurveListener listener to be removed
     */
    public void removeOnSharpCurveListener(OnSharpCurveListener onSharpCurveListener) {
        removeRouteEventListener(OnSharpCurveListener.class, onSharpCurveListener);
    }

    /**
     * Adds listener for received OnHighwayExitListener info.
     *
     * @param onHighwayExitListener listener to be informed about changed HighwayExitInfo
     */
    public void addOnHighwayExitListener(OnHighwayExitListener onHighwayExitListener) {
        addRouteEventListener(OnHighwayExitListener.class, onHighwayExitListener);
    }

    /**
     * Adds listener for received OnHighwayExitListener info.
     *
     * @param onHighwayExitListener listener to be informed about changed HighwayExitInfo
     * @param executor              executor to be used for calling the listener
     */
    public void addOnHighwayExitListener(OnHighwayExitListener onHighwayExitListener, @Nullable Executor executor) {
        addRouteEventListener(OnHighwayExitListener.class, onHighwayExitListener, executor);
    }

    /**
     * Removes OnHighwayExitListener listener.
     *
     * @param onHighwayExitListener listener to be removed
     */
    public void removeOnHighwayExitListener(OnHighwayExitListener onHighwayExitListener) {
        removeRouteEventListener(OnHighwayExitListener.class, onHighwayExitListener);
    }

    /**
     * Adds listener for received StreetChangedListener info.
     *
     * @param streetChangedListener listener to be informed about street change
     */
    public synchronized void addStreetChangedListener(StreetChangedListener streetChangedListener) {
        // The Java monitor is reentrant, so the nested synchronized addRouteEventListener takes
        // the same lock again without blocking.
        addRouteEventListener(StreetChangedListener.class, streetChangedListener);
    }

    /**
     * Adds listener for received StreetChangedListener info.
     *
     * @param streetChangedListener listener to be informed about street change
     * @param executor              executor to be used for calling the listener
     */
    public synchronized void addStreetChangedListener(StreetChangedListener streetChangedListener, @Nullable Executor executor) {
        addRouteEventListener(StreetChangedListener.class, streetChangedListener, executor);
    }

    /**
     * Removes StreetChangeListener listener.
     *
     * @param streetChangedListener listener to be removed
     */
    public synchronized void removeStreetChangedListener(StreetChangedListener streetChangedListener) {
        removeRouteEventListener(StreetChangedListener.class, streetChangedListener);
    }

    /**
     * Adds listener for received JunctionPassedListener info.
     *
     * @param junctionPassedListener listener to be informed about street junction
     */
    public synchronized void addJunctionPassedListener(JunctionPassedListener junctionPassedListener) {
        addRouteEventListener(JunctionPassedListener.class, junctionPassedListener);
    }

    /**
     * Adds listener for received JunctionPassedListener info.
     *
     * @param junctionPassedListener listener to be informed about street junction
     * @param executor               executor to be used for calling the listener
     */
    public synchronized void addJunctionPassedListener(JunctionPassedListener junctionPassedListener, @Nullable Executor executor) {
        addRouteEventListener(JunctionPassedListener.class, junctionPassedListener, executor);
    }

    /**
     * Removes JunctionPassedListener listener.
     *
     * @param junctionPassedListener listener to be removed
     */
    public synchronized void removeJunctionPassedListener(JunctionPassedListener junctionPassedListener) {
        removeRouteEventListener(JunctionPassedListener.class, junctionPassedListener);
    }

    /**
     * Adds listener for received TruckAidInfo info.
     *
     * @param truckAidListener listener to be informed about changed TruckAidInfo
     */
    public synchronized void addTruckAidListener(TruckAidListener truckAidListener) {
        addRouteEventListener(TruckAidListener.class, truckAidListener);
    }


    /**
     * Adds listener for received TruckAidInfo info.
     *
     * @param truckAidListener listener to be informed about changed TruckAidInfo
     * @param executor         executor to be used for calling the listener
     */
    public synchronized void addTruckAidListener(TruckAidListener truckAidListener, @Nullable Executor executor) {
        addRouteEventListener(TruckAidListener.class, truckAidListener, executor);
    }

    /**
     * Removes TruckAidListener listener.
     *
     * @param truckAidListener listener to be removed
     */
    public synchronized void removeTruckAidListener(TruckAidListener truckAidListener) {
        removeRouteEventListener(TruckAidListener.class, truckAidListener);
    }

    /**
     * Adds listener for received WaypointPassListener info.
     *
     * @param waypointPassListener listener to be informed about waypoint pass
     */
    public void addOnWaypointPassListener(OnWaypointPassListener waypointPassListener) {
        addWaypoinPassListener(waypointPassListener);
    }

    /**
     * Adds listener for received WaypointPassListener info.
     *
     * @param waypointPassListener listener to be informed about waypoint pass
     * @param executor             executor to be used for calling the listener
     */
    public void addOnWaypointPassListener(OnWaypointPassListener waypointPassListener, @Nullable Executor executor) {
        addWaypoinPassListener(waypointPassListener, executor);
    }

    /**
     * Removes WaypointPassListener listener.
     *
     * @param waypointPassListener listener to be removed
     */
    public void removeOnWaypointPassListener(OnWaypointPassListener waypointPassListener) {
        removeWaypoinPassListener(waypointPassListener);
    }

    /**
     * Adds listener for received OnLaneListener info.
     *
     * @param onLaneListener listener to be informed about changed LaneInfo
     */
    public void addOnLaneListener(OnLaneListener onLaneListener) {
        addRouteEventListener(OnLaneListener.class, onLaneListener);
    }

    /**
     * Adds listener for received OnLaneListener info.
     *
     * @param onLaneListener listener to be informed about changed LaneInfo
     * @param executor       executor to be used for calling the listener
     */
    public void addOnLaneListener(OnLaneListener onLaneListener, @Nullable Executor executor) {
        addRouteEventListener(OnLaneListener.class, onLaneListener, executor);
    }

    /**
     * Removes OnLaneListener listener.
     *
     * @param onLaneListener listener to be removed
     */
    public void removeOnLaneListener(OnLaneListener onLaneListener) {
        removeRouteEventListener(OnLaneListener.class, onLaneListener);
    }

    /**
     * Adds listener for received OnRouteChangedListener info.
     *
     * @param onRouteChangedListener listener to be informed about changed RouteUpdateStatus
     */
    public void addOnRouteChangedListener(OnRouteChangedListener onRouteChangedListener) {
        // Registered directly with no native start call, so the listener receives only events
        // raised after this point.
        register(OnRouteChangedListener.class, onRouteChangedListener);
    }

    /**
     * Adds listener for received OnRouteChangedListener info.
     *
     * @param onRouteChangedListener listener to be informed about changed RouteUpdateStatus
     * @param executor               executor to be used for calling the listener
     */
    public void addOnRouteChangedListener(OnRouteChangedListener onRouteChangedListener, @Nullable Executor executor) {
        register(OnRouteChangedListener.class, onRouteChangedListener, executor);
    }

    /**
     * Removes OnRouteChangedListener listener.
     *
     * @param onRouteChangedListener listener to be removed
     */
    public void removeOnRouteChangedListener(OnRouteChangedListener onRouteChangedListener) {
        unregister(OnRouteChangedListener.class, onRouteChangedListener);
    }

    /**
     * Adds listener for received OnRouteRecomputeProgressListener info.
     *
     * @param onRouteRecomputeProgressListener listener to be informed about changed recompute progress
     */
    public void addOnRouteRecomputeProgressListener(OnRouteRecomputeProgressListener onRouteRecomputeProgressListener) {
        // Like route-changed listeners, recompute-progress listeners are only registered, with no
        // native switch.
        register(OnRouteRecomputeProgressListener.class, onRouteRecomputeProgressListener);
    }

    /**
     * Adds listener for received OnRouteRecomputeProgressListener info.
     *
     * @param onRouteRecomputeProgressListener listener to be informed about changed recompute progress
     * @param executor                         executor to be used for calling the listener
     */
    public void addOnRouteRecomputeProgressListener(OnRouteRecomputeProgressListener onRouteRecomputeProgressListener, @Nullable Executor executor) {
        register(OnRouteRecomputeProgressListener.class, onRouteRecomputeProgressListener, executor);
    }

    /**
     * Removes OnRouteRecomputeProgressListener listener.
     *
     * @param onRouteRecomputeProgressListener listener to be removed
     */
    public void removeOnRouteRecomputeProgressListener(OnRouteRecomputeProgressListener onRouteRecomputeProgressListener) {
        unregister(OnRouteRecomputeProgressListener.class, onRouteRecomputeProgressListener);
    }

    /**
     * Adds listener for received OnTrafficChangedListener info.
     *
     * @param onTrafficChangedListener listener to be informed about changed TrafficNotification
     */
    public void addOnTrafficChangedListener(OnTrafficChangedListener onTrafficChangedListener) {
        // Registered directly. The audio traffic slot is separate and does not depend on these
        // listeners.
        register(OnTrafficChangedListener.class, onTrafficChangedListener);
    }

    /**
     * Adds listener for received OnTrafficChangedListener info.
     *
     * @param onTrafficChangedListener listener to be informed about changed TrafficNotification
     * @param executor                 executor to be used for calling the listener
     */
    public void addOnTrafficChangedListener(OnTrafficChangedListener onTrafficChangedListener, @Nullable Executor executor) {
        register(OnTrafficChangedListener.class, onTrafficChangedListener, executor);
    }

    /**
     * Removes OnTrafficChanedListener listener.
     *
     * @param onTrafficChangedListener listener to be removed
     */
    public void removeOnTrafficChangedListener(OnTrafficChangedListener onTrafficChangedListener) {
        unregister(OnTrafficChangedListener.class, onTrafficChangedListener);
    }

    /**
     * Adds listener for received OnBetterRouteListener info.
     *
     * @param onBetterRouteListener listener to be informed about better routes
     */
    public void addOnBetterRouteListener(OnBetterRouteListener onBetterRouteListener) {
        addBetterRouteListener(onBetterRouteListener);
    }

    /**
     * Adds listener for received OnBetterRouteListener info.
     *
     * @param onBetterRouteListener listener to be informed about better routes
     * @param executor              executor to be used for calling the listener
     */
    public void addOnBetterRouteListener(OnBetterRouteListener onBetterRouteListener, @Nullable Executor executor) {
        addBetterRouteListener(onBetterRouteListener, executor);
    }

    /**
     * Removes OnBetterRouteListener listener.
     *
     * @param onBetterRouteListener listener to be removed
     */
    public void removeOnBetterRouteListener(OnBetterRouteListener onBetterRouteListener) {
        removeBetterRouteListener(onBetterRouteListener);
    }

    /**
     * Adds listener for received OnPlaceListener info.
     *
     * @param onPlaceListener listener to be informed about changed PlaceInfo
     */
    public void addOnPlaceListener(OnPlaceListener onPlaceListener) {
        addRouteEventListener(OnPlaceListener.class, onPlaceListener);
    }

    /**
     * Adds listener for received OnPlaceListener info.
     *
     * @param onPlaceListener listener to be informed about changed PlaceInfo
     * @param executor        executor to be used for calling the listener
     */
    public void addOnPlaceListener(OnPlaceListener onPlaceListener, @Nullable Executor executor) {
        addRouteEventListener(OnPlaceListener.class, onPlaceListener, executor);
    }

    /**
     * Removes OnPlaceListener listener.
     *
     * @param onPlaceListener listener to be removed
     */
    public void removeOnPlaceListener(OnPlaceListener onPlaceListener) {
        removeRouteEventListener(OnPlaceListener.class, onPlaceListener);
    }

    /**
     * Adds listener for received OnBatteryCapacityListener info.
     *
     * @param onBatteryCapacityListener listener to be informed about changed battery capacity
     */
    public void addOnBatteryCapacityListener(OnBatteryCapacityListener onBatteryCapacityListener) {
        addRouteEventListener(OnBatteryCapacityListener.class, onBatteryCapacityListener);
    }

    /**
     * Adds listener for received OnBatteryCapacityListener info.
     *
     * @param onBatteryCapacityListener listener to be informed about changed battery capacity
     * @param executor                  executor to be used for calling the listener
     */
    public void addOnBatteryCapacityListener(OnBatteryCapacityListener onBatteryCapacityListener, @Nullable Executor executor) {
        addRouteEventListener(OnBatteryCapacityListener.class, onBatteryCapacityListener, executor);
    }

    /**
     * Removes OnBatteryCapacityListener listener.
     *
     * @param onBatteryCapacityListener listener to be removed
     */
    public void removeOnBatteryCapacityListener(OnBatteryCapacityListener onBatteryCapacityListener) {
        removeRouteEventListener(OnBatteryCapacityListener.class, onBatteryCapacityListener);
    }

    /**
     * Adds listener for received OnWaypointOutOfRange info.
     *
     * @param onWaypointOutOfRange listener to be informed about waypoint out of range
     */
    public void addOnWaypointOutOfRangeListener(OnWaypointOutOfRangeListener onWaypointOutOfRange) {
        // Registered directly. Unlike listeners added through addRouteEventListener, no
        // StartNotification or last-value replay happens here, although sNotifTypes maps this
        // class.
        register(OnWaypointOutOfRangeListener.class, onWaypointOutOfRange);
    }

    /**
     * Adds listener for received OnWaypointOutOfRange info.
     *
     * @param onWaypointOutOfRange listener to be informed about waypoint out of range
     * @param executor             executor to be used for calling the listener
     */
    public void addOnWaypointOutOfRangeListener(OnWaypointOutOfRangeListener onWaypointOutOfRange, @Nullable Executor executor) {
        register(OnWaypointOutOfRangeListener.class, onWaypointOutOfRange, executor);
    }

    /**
     * Removes OnWaypointOutOfRangeListener listener.
     *
     * @param onWaypointOutOfRange listener to be removed
     */
    public void removeOnWaypointOutOfRangeListener(OnWaypointOutOfRangeListener onWaypointOutOfRange) {
        // Only unregisters; no StopNotification call follows, whatever listeners remain.
        unregister(OnWaypointOutOfRangeListener.class, onWaypointOutOfRange);
    }

    /**
     * The case labels are raw RouteEventNotificationsSettings.Type values mapped to the matching
     * settings subclass. SuppressLint silences the lint check that wants every Type constant
     * listed. Any other value falls back to a plain RouteEventNotificationsSettings. Every call
     * returns a new instance.
     */
    @SuppressLint("SwitchIntDef")
    public static RouteEventNotificationsSettings getSettings(@RouteEventNotificationsSettings.Type int type) {
        switch (type) {
            case 1:
                return new RouteEventNotificationsSettings.Place();
            case 2:
                return new RouteEventNotificationsSettings.Direction();
            case 3:
                return new RouteEventNotificationsSettings.SpeedLimit();
            case 4:
                return new RouteEventNotificationsSettings.Incident();
            case 5:
                return new RouteEventNotificationsSettings.RailwayCrossing();
            default:
                return new RouteEventNotificationsSettings();
        }
    }

    /**
     * Pairs an audio listener with the visual listener class that owns its notification type. T
     * and S are independent type parameters, so the caller must pass a matching pair, for example
     * OnSharpCurveListener.class with an AudioSharpCurveListener. The dispatch methods later cast
     * the stored object to that audio type. A null listener clears the slot.
     */
    synchronized <T extends RouteEventNotificationListener, S extends AudioEventListener> void setAudioListener(Class<T> listenerClass, S listener) {
        if (listener == null) {
            // Stops the feed only when no visual listeners of this class remain, because any that
            // remain still need it. The audio slot is removed either way.
            if (getListeners(listenerClass).isEmpty()) {
                StopNotification(sNotifTypes.get(listenerClass));
            }
            // Removed even when nothing was stored under this key; SparseArray.remove ignores an
            // absent key.
            mAudioListeners.remove(listenerClass.getName().hashCode());
        } else {
            // Starts the feed only when there are no visual listeners. With at least one,
            // addRouteEventListener has already started it.
            if (getListeners(listenerClass).isEmpty()) {
                StartNotification(sNotifTypes.get(listenerClass));
            }
            mAudioListeners.put(listenerClass.getName().hashCode(), listener);
        }
    }

    /**
     * Set AudioRailwayCrossingListener. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming Railway Crossing event.
     *
     * @param  listener which will be set
     */
    public synchronized void setAudioRailwayCrossingListener(AudioRailwayCrossingListener listener) {
        setAudioListener(OnRailwayCrossingListener.class, listener);
    }

    /**
     * Set AudioSharpCurve. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming Sharp Curve event.
     *
     * @param  listener which will be set
     */
    public synchronized void setAudioSharpCurveListener(AudioSharpCurveListener listener) {
        setAudioListener(OnSharpCurveListener.class, listener);
    }

    /**
     * Set AudioSpeedLimitListener. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming Speed limit event.
     *
     * @param  listener which will be set
     */
    public synchronized void setAudioSpeedLimitListener(AudioSpeedLimitListener listener) {
        setAudioListener(OnSpeedLimitListener.class, listener);
    }

    /**
     * Set AudioTruckAidListener. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming truck aid event.
     *
     * @param  listener which will be set
     */
    public synchronized void setAudioTruckAidListener(AudioTruckAidListener listener) {
        setAudioListener(TruckAidListener.class, listener);
    }

    /**
     * Set AudioTrafficListener. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming Traffic end and start event.
     *
     * @param  listener which will be set
     */
    public void setAudioTrafficListener(AudioTrafficListener listener) {
        // Traffic has no entry in sNotifTypes, so only the audio slot changes here and no native
        // notification is started or stopped. The key is the name hash of
        // OnTrafficChangedListener, which is the key onTrafficAudioWarning reads.
        synchronized (this) {
            if (listener == null) {
                mAudioListeners.remove(OnTrafficChangedListener.class.getName().hashCode());
            } else {
                mAudioListeners.put(OnTrafficChangedListener.class.getName().hashCode(), listener);
            }
        }
    }

    /**
     * Set AudioIncidentListener. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming Incident end and start event.
     *
     * @param  listener which will be set
     */
    public synchronized void setAudioIncidentListener(AudioIncidentListener listener) {
        setAudioListener(OnIncidentListener.class, listener);
    }

    /**
     * Set {@link AudioBetterRouteListener}. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming Better Route event.
     *
     * @param  listener which will be set
     */
    public void setAudioBetterRouteListener(AudioBetterRouteListener listener) {
        // Better-route suggestions are turned on and off with EnableBetterRouteSuggestions instead
        // of StartNotification/StopNotification. The rule matches addBetterRouteListener: enable
        // only if no OnBetterRouteListener is registered, and disable only if none is registered.
        synchronized (this) {
            if (listener == null) {
                if (getListeners(OnBetterRouteListener.class).isEmpty()) {
                    EnableBetterRouteSuggestions(false);
                }
                mAudioListeners.remove(OnBetterRouteListener.class.getName().hashCode());
            } else {
                if (getListeners(OnBetterRouteListener.class).isEmpty()) {
                    EnableBetterRouteSuggestions(true);
                }
                mAudioListeners.put(OnBetterRouteListener.class.getName().hashCode(), listener);
            }
        }
    }

    /**
     * Set AudioInstructionListener. If the listener is set and AudioManager is started, navigation will be able
     * to generate audio instructions about upcoming maneuvers.
     *
     * @param  listener which will be set
     */
    public void setAudioInstructionListener(AudioInstructionListener listener) {
        // No visual listener shares the AudioInstruction type, so the notification starts and
        // stops together with this one audio listener, with no listener count to check.
        synchronized (this) {
            if (listener == null) {
                // Stopping before the slot is cleared keeps the native side from raising further
                // instruction events for a listener about to be dropped, though onAudioInstruction
                // already returns false once the slot is empty.
                StopNotification(sNotifTypes.get(AudioInstructionListener.class));
                mAudioListeners.remove(AudioInstructionListener.class.getName().hashCode());
            } else {
                StartNotification(sNotifTypes.get(AudioInstructionListener.class));
                mAudioListeners.put(AudioInstructionListener.class.getName().hashCode(), listener);
            }
        }
    }

    private void onRouteChanged(@Nullable Route route, @RouteUpdateStatus int errorCode) {
        // Fans out to every OnRouteChangedListener registered through register. Route may be null
        // whenever errorCode is not Success.
        callMethod(OnRouteChangedListener.class, listener -> listener.onRouteChanged(route, errorCode));
    }

    private void onTrafficChanged(TrafficNotification trafficNotification) {
        callMethod(OnTrafficChangedListener.class, listener -> listener.onTrafficChanged(trafficNotification));
    }

    private void onDirectionChanged(DirectionInfo directionInfo) {
        callMethod(OnDirectionListener.class, listener -> listener.onDirectionInfoChanged(directionInfo));
    }

    private void onSpeedLimitChanged(SpeedLimitInfo speedLimitInfo) {
        callMethod(OnSpeedLimitListener.class, listener -> listener.onSpeedLimitInfoChanged(speedLimitInfo));
    }

    private void onSignpostChanged(List<SignpostInfo> signpostsInfo) {
        callMethod(OnSignpostListener.class, listener -> listener.onSignpostChanged(signpostsInfo));
    }

    private void onIncidentChanged(IncidentInfo incidentInfo) {
        callMethod(OnIncidentListener.class, listener -> listener.onIncidentInfoChanged(incidentInfo));
    }

    private void onRailwayCrossingChanged(RailwayCrossingInfo railwayCrossingInfo) {
        callMethod(OnRailwayCrossingListener.class, listener -> listener.onRailwayCrossingInfoChanged(railwayCrossingInfo));
    }

    private void onHighwayExitChanged(List<HighwayExitInfo> highwayExitInfo) {
        callMethod(OnHighwayExitListener.class, listener -> listener.onHighwayExitInfoChanged(highwayExitInfo));
    }

    /**
     * The native side passes an index into the route's waypoint list, not a Waypoint. The index is
     * resolved inside the callback, so getCurrentRouteWaypoints is fetched again for each
     * registered listener at dispatch time. If the route changes between events, the index refers
     * to the list as it is then. The index is expected to be non-negative; only the upper bound is
     * checked.
     */
    private void onWaypointPassed(final int waypointIndex) {
        callMethod(OnWaypointPassListener.class, listener -> {
            List<Waypoint> currentWaypoints = getCurrentRouteWaypoints();
            if (waypointIndex < currentWaypoints.size()) // skip indices outside the current waypoint list
                listener.onWaypointPassed(currentWaypoints.get(waypointIndex));
        });
    }

    private void onFinishReached() {
        callMethod(OnWaypointPassListener.class, OnWaypointPassListener::onFinishReached);
    }

    /**
     * The primitive progress is boxed to Integer for the listener interface.
     */
    private void onRouteRecomputeProgress(int progress, @RouteRecomputeStatus int state) {
        callMethod(OnRouteRecomputeProgressListener.class, listener -> listener.onRouteRecomputeProgress(progress, state));
    }

    private void onLaneInfoChanged(LaneInfo laneInfo) {
        callMethod(OnLaneListener.class, listener -> listener.onLaneInfoChanged(laneInfo));
    }

    private void onSharpCurveInfoChanged(SharpCurveInfo sharpCurveInfo) {
        callMethod(OnSharpCurveListener.class, listener -> listener.onSharpCurveInfoChanged(sharpCurveInfo));
    }

    private void onPlaceInfoChanged(List<PlaceInfo> placeInfo) {
        callMethod(OnPlaceListener.class, listener -> listener.onPlaceInfoChanged(placeInfo));
    }

    private void onStreetChanged(StreetInfo streetInfo) {
        callMethod(StreetChangedListener.class, listener -> listener.onStreetChanged(streetInfo));
    }

    private void onJunctionPassed(StreetDetail.JunctionType junctionType) {
        callMethod(JunctionPassedListener.class, listener -> listener.onJunctionPassed(junctionType));
    }

    private void onTruckAidInfo(List<TruckAidInfo> truckAidInfo) {
        callMethod(TruckAidListener.class, listener -> listener.onTruckAidInfo(truckAidInfo));
    }

    private void onBetterRouteFound(BetterRouteInfo betterRouteInfo) {
        callMethod(OnBetterRouteListener.class, listener -> listener.onBetterRouteFound(betterRouteInfo));
    }

    /**
     * The value is passed through unchanged, in kWh.
     */
    private void onBatteryCapacityChanged(double remainingCapacityKwh) {
        callMethod(OnBatteryCapacityListener.class, listener -> listener.onBatteryCapacityChanged(remainingCapacityKwh));
    }

    /**
     * distanceToWaypoint is in meters and, per the listener contract, may be negative.
     */
    private void onWaypointOutOfRange(double distanceToWaypoint, int waypointID) {
        callMethod(OnWaypointOutOfRangeListener.class, listener -> listener.onWaypointOutOfRange(distanceToWaypoint, waypointID));
    }

    /**
     * Returns the audio listener's own answer, so each dispatch method can pass that boolean
     * straight back as its result.
     */
    private interface AudioCallback<T extends AudioEventListener> {
        boolean call(T listener);
    }

    /**
     * listenerClass is never read at run time; it only fixes T for the lambda. Because of erasure
     * the cast to T is unchecked, so a stored listener of the wrong audio type would fail with
     * ClassCastException when the callback calls its method. The setters keep each key paired with
     * a single audio interface, which keeps the cast valid.
     */
    private <T extends AudioEventListener> boolean callAudioListenerMethod(@SuppressWarnings("unused") Class<T> listenerClass,
                                                          AudioEventListener listener, AudioCallback<T> callback) {
        return callback.call((T)listener);
    }

    /**
     * Returns false when no audio listener is set, the same result as a listener that does not
     * claim the instruction. Per AudioInstructionListener, true means navigation generates no
     * instruction of its own.
     */
    private boolean onAudioInstruction(DirectionInfo directionInfo) {
        AudioEventListener listener = mAudioListeners.get(AudioInstructionListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioInstructionListener.class,
                    listener, audioListener -> audioListener.onAudioInstruction(directionInfo));

        return false;
    }

    /**
     * Read under the OnRailwayCrossingListener key, because that is where
     * setAudioRailwayCrossingListener stores it. The same key pattern holds for the other audio
     * dispatchers below.
     */
    private boolean onRailwayAudioWarning(RailwayCrossingInfo railwayCrossingInfo) {
        AudioEventListener listener = mAudioListeners.get(OnRailwayCrossingListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioRailwayCrossingListener.class,
                    listener, audioListener -> audioListener.onRailwayCrossing(railwayCrossingInfo));

        return false;
    }

    /**
     * Uses the OnSharpCurveListener key, matching setAudioSharpCurveListener.
     */
    private boolean onTurnAudioWarning(SharpCurveInfo sharpCurveInfo) {
        AudioEventListener listener = mAudioListeners.get(OnSharpCurveListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioSharpCurveListener.class,
                    listener, audioListener -> audioListener.onSharpCurve(sharpCurveInfo));

        return false;
    }

    /**
     * Uses the OnSpeedLimitListener key, matching setAudioSpeedLimitListener.
     */
    private boolean onSpeedLimitAudioWarning(SpeedLimitInfo speedLimitInfo) {
        AudioEventListener listener = mAudioListeners.get(OnSpeedLimitListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioSpeedLimitListener.class,
                    listener, audioListener -> audioListener.onSpeedLimit(speedLimitInfo));

        return false;
    }

    /**
     * Uses the OnBetterRouteListener key, matching setAudioBetterRouteListener.
     */
    private boolean onBetterRouteAudioWarning(BetterRouteInfo betterRouteInfo) {
        AudioEventListener listener = mAudioListeners.get(OnBetterRouteListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioBetterRouteListener.class,
                    listener, audioListener -> audioListener.onBetterRoute(betterRouteInfo));

        return false;
    }

    private boolean onTrafficAudioWarning(TrafficNotification trafficInfo) {
        AudioEventListener listener = mAudioListeners.get(OnTrafficChangedListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioTrafficListener.class,
                    listener, audioListener -> audioListener.onTraffic(trafficInfo));

        return false;
    }

    /**
     * Uses the OnIncidentListener key, matching setAudioIncidentListener.
     */
    private boolean onIncidentAudioWarning(IncidentInfo incidentInfo) {
        AudioEventListener listener = mAudioListeners.get(OnIncidentListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioIncidentListener.class,
                    listener, audioListener -> audioListener.onIncident(incidentInfo));

        return false;
    }

    /**
     * Reads the slot keyed by the TruckAidListener class name and returns false when nothing is
     * stored there.
     */
    private boolean onTruckAidAudioWarning(TruckAidInfo truckAidInfo) {
        AudioEventListener listener = mAudioListeners.get(TruckAidListener.class.getName().hashCode());
        if (listener != null)
            return callAudioListenerMethod(AudioTruckAidListener.class,
                    listener, audioListener -> audioListener.onTruckAidNotification(truckAidInfo));

        return false;
    }

    /**
     * Async method for obtaining current street detail
     * @param listener
     */
    public void getCurrentStreetDetail(@NonNull OnStreetDetailListener listener) {
        // The native call receives a wrapper that forwards a result to listener.onSuccess or an
        // error code to listener.onError. The result arrives through the wrapper, not as a return
        // value.
        GetCurrentStreetDetail(
                new GenericListenerWrapperWithErrorHandling<StreetDetail, OnStreetDetailListener.ErrorCode>(
                        listener::onSuccess,
                        errorCode -> listener.onError(errorCode)
                )
        );
    }

    private native void Initialize();
    private native void Destroy();
    private native boolean SetRouteForNavigation(Route route);
    private native Route GetCurrentRoute();
    private native List<Waypoint> GetCurrentRouteWaypoints();
    private native void StartNotification(@NotifType int notificationType);
    private native void NotifyWithLastValue(@NotifType int notificationType);
    private native void StopNotification(@NotifType int notificationType);
    private native void SetCurrentEVProfile(EVProfile evProfile);
    private native EVProfile GetCurrentEVProfile();
    private native void StopNavigation();
    private native RouteProgress GetRouteProgress();
    private native void EnableBetterRouteSuggestions(boolean enable);
    private native void EnableBatteryStatusUpdate(boolean enable);
    private native void ReplayLastAudioInstruction();
    private native void GetCurrentStreetDetail(GenericListenerWrapperWithErrorHandling<StreetDetail, OnStreetDetailListener.ErrorCode> callback);
}
