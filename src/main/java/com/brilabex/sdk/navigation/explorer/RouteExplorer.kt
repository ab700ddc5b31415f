package com.brilabex.sdk.navigation.explorer

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.navigation.incidents.IncidentsManager
import com.brilabex.sdk.navigation.routeeventnotifications.IncidentInfo
import com.brilabex.sdk.navigation.routeeventnotifications.PlaceInfo
import com.brilabex.sdk.navigation.traffic.TrafficManager
import com.brilabex.sdk.navigation.traffic.TrafficNotification
import com.brilabex.sdk.places.PlacesManager
import com.brilabex.sdk.route.ChargingStation
import com.brilabex.sdk.route.EVProfile
import com.brilabex.sdk.route.Route
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling2
import java.util.concurrent.Executor

/**
 * RouteExplorer class contains methods for explore specific events on route. Events may be: traffic incidents, places, charging stations, traffic notifications.
 */
object RouteExplorer {

    interface OnExploreTrafficOnRouteListener : NativeMethodsReceiver.NativeListener {

        /**
         * Receives one notification per call. Unlike the other explore callbacks, this one carries
         * no list and no progress value.
         */
        fun onExploreTrafficLoaded(notification: TrafficNotification)

        fun onExploreTrafficError(error: TrafficManager.ErrorCode)
    }

    interface OnExploreIncidentsOnRouteListener : NativeMethodsReceiver.NativeListener {

        fun onExploreIncidentsLoaded(incidents: List<IncidentInfo>, progress: Int)

        fun onExploreIncidentsError(error: IncidentsManager.ErrorCode)
    }

    interface OnExplorePlacesOnRouteListener : NativeMethodsReceiver.NativeListener {

        fun onExplorePlacesLoaded(places: List<PlaceInfo>, progress: Int)

        fun onExplorePlacesError(error: PlacesManager.ErrorCode)
    }

    /**
     * Unlike the three listeners above, this interface does not extend
     * NativeMethodsReceiver.NativeListener. It reaches native code only through the wrapper built
     * in exploreChargingStationsOnRoute.
     */
    interface OnExploreChargingStationsOnRouteListener {
        fun onExploreChargingStationsLoaded(stations: List<ChargingStation>, progress: Int)

        /**
         * Errors for charging stations use PlacesManager.ErrorCode, the same type as place
         * exploration.
         */
        fun onExploreChargingStationsError(error: PlacesManager.ErrorCode)
    }

    /**
     * Starts traffic explore on route which will result in found traffic notifications for whole route.
     * @param route route to explore
     * @param listener listener to receive found traffic notifications
     * @param executor executor where listener will be triggered
     * @see Route
     * @see OnExploreTrafficOnRouteListener
     */
    @JvmOverloads
    fun exploreTrafficOnRoute(route: Route, listener: OnExploreTrafficOnRouteListener, executor: Executor? = null) {
        // Native code receives only the wrapper, never the listener itself. The executor,
        // including null, is passed to the wrapper unchanged. Because of @JvmOverloads, Java
        // callers also get an overload without the executor, which passes null here.
        ExploreTrafficOnRoute(route, GenericListenerWrapperWithErrorHandling(
            { notification: TrafficNotification ->
                listener.onExploreTrafficLoaded(notification)
            }, { error: TrafficManager.ErrorCode ->
                listener.onExploreTrafficError(error)
            }, executor)
        )
    }

    /**
     * Starts explore on route which will result in incidents for whole route.
     *
     * @param route route for exploring incidents on whole route
     * @param filter filter of incidents
     * @param listener listener to receive found incidents and progress
     * @param executor executor where listener will be triggered
     * @see Route
     * @see OnExploreIncidentsOnRouteListener
     */
    @JvmOverloads
    fun exploreIncidentsOnRoute(route: Route, filter: List<String>, listener: OnExploreIncidentsOnRouteListener, executor: Executor? = null) {
        // The two-value wrapper forwards the incident list and progress in the order native code
        // supplies them. Errors go to a separate lambda.
        ExploreIncidentsOnRoute(route, filter, GenericListenerWrapperWithErrorHandling2(
            { incidents: List<IncidentInfo>, progress: Int ->
                listener.onExploreIncidentsLoaded(incidents, progress)
            }, { error: IncidentsManager.ErrorCode ->
                listener.onExploreIncidentsError(error)
            }, executor)
        )
    }

    /**
     * Starts exploring places on route
     *
     * @param route route for exploring places on whole route
     * @param filter filter of places
     * @param listener listener to receive found places and progress
     * @param executor executor where listener will be triggered
     * @see Route
     * @see OnExplorePlacesOnRouteListener
     */
    @JvmOverloads
    fun explorePlacesOnRoute(route: Route, filter: List<String>, listener: OnExplorePlacesOnRouteListener, executor: Executor? = null) {
        ExplorePlacesOnRoute(route, filter, GenericListenerWrapperWithErrorHandling2(
            { places: List<PlaceInfo>, progress: Int ->
                listener.onExplorePlacesLoaded(places, progress)
            }, { error: PlacesManager.ErrorCode ->
                listener.onExplorePlacesError(error)
            }, executor)
        )
    }

    /**
     * Starts exploring all charging stations on route
     *
     * @param route route for exploring charging stations on whole route
     * @param profile ev profile required to find charging stations (vehicle related parameters)
     * @param listener listener to receive found charging stations and progress
     * @param executor executor where listener will be triggered
     * @see Route
     * @see OnExploreChargingStationsOnRouteListener
     */
    @JvmOverloads
    fun exploreChargingStationsOnRoute(route: Route, profile: EVProfile, listener: OnExploreChargingStationsOnRouteListener, executor: Executor? = null) {
        // This uses the same wrapper shape as places: a list plus a progress value, with
        // PlacesManager.ErrorCode for failures.
        ExploreChargingStationsOnRoute(route, profile, GenericListenerWrapperWithErrorHandling2(
            { stations: List<ChargingStation>, progress: Int ->
                listener.onExploreChargingStationsLoaded(stations, progress)
            }, { error: PlacesManager.ErrorCode ->
                listener.onExploreChargingStationsError(error)
            }, executor)
        )
    }

    /**
     * The names and parameter types of these external functions must match the native symbols.
     * Renaming one or changing a type breaks JNI lookup, which fails with UnsatisfiedLinkError on
     * the first call rather than at compile time.
     */
    private external fun ExploreTrafficOnRoute(route: Route, listener: GenericListenerWrapperWithErrorHandling<TrafficNotification, TrafficManager.ErrorCode>)

    private external fun ExploreIncidentsOnRoute(route: Route, filter: List<String>, listener: GenericListenerWrapperWithErrorHandling2<List<IncidentInfo>, Int, IncidentsManager.ErrorCode>)

    private external fun ExplorePlacesOnRoute(route: Route, filter: List<String>, listener: GenericListenerWrapperWithErrorHandling2<List<PlaceInfo>, Int, PlacesManager.ErrorCode>)

    private external fun ExploreChargingStationsOnRoute(route: Route, profile: EVProfile, listener: GenericListenerWrapperWithErrorHandling2<List<ChargingStation>, Int, PlacesManager.ErrorCode>)
}
