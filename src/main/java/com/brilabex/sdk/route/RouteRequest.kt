package com.brilabex.sdk.route

import android.os.Parcelable

import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.route.listeners.RouteRequestDeserializedListener
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling

import java.util.concurrent.Executor

import kotlinx.android.parcel.Parcelize

/**
 * Class that holds information such as starting position, destination, via points, profiles and routing options. Data
 * from this object are used to compute routes.
 */
@Parcelize
class RouteRequest @JvmOverloads constructor(
        /**
         * Routing options for this request. Please take a look at [RoutingOptions]
         *
         * Set default routing options
         *      routeRequest.routingOptions = RoutingOptions()
         */
        var routingOptions: RoutingOptions,
        var start: Waypoint? = null,
        var destination: Waypoint? = null,
        val viaPoints: MutableList<Waypoint> = mutableListOf(),
        val evProfile: EVProfile? = null,
        val evPreferences: EVPreferences? = null,
        val aetrProfile: AETRProfile? = null,
        val guidedRouteProfile: GuidedRouteProfile? = null
) : Parcelable {

    /**
     * Each profile constructor starts from default RoutingOptions, with no waypoints and the other
     * profiles null.
     */
    @JvmOverloads
    constructor(evProfile: EVProfile, preferences: EVPreferences? = null) : this(RoutingOptions(),
            evProfile = evProfile,
            evPreferences = preferences)

    constructor(aetrProfile: AETRProfile) : this(RoutingOptions(),
            aetrProfile = aetrProfile)

    constructor(guidedRouteProfile: GuidedRouteProfile) : this(RoutingOptions(),
            guidedRouteProfile = guidedRouteProfile)

    constructor() : this(RoutingOptions())

    /**
     * @param geoCoordinates the position that will be represented by waypoint.
     * @param name the map label that will be placed at the waypoint map pin.
     */
    @JvmOverloads
    fun setStart(geoCoordinates: GeoCoordinates, name: String? = null){
        // waypoint type 0: start
        start = Waypoint(geoCoordinates, 0, name)
    }

    /**
     * @param geoCoordinates the position that will be represented by waypoint.
     * @param name the map label that will be placed at the waypoint map pin.
     */
    @JvmOverloads
    fun setDestination(geoCoordinates: GeoCoordinates, name: String? = null){
        // waypoint type 1: destination
        destination = Waypoint(geoCoordinates, 1, name)
    }

    /**
     * @param geoCoordinates the position that will be represented by waypoint.
     * @param name the map label that will be placed at the waypoint map pin.
     * @param index index position where to place the specified via point.
     */
    @JvmOverloads
    fun addViaPoint(geoCoordinates: GeoCoordinates, name: String? = null, index: Int = -1){
        // waypoint type 2: via point
        if (index >= 0){
            // An index equal to viaPoints.size appends. A larger index throws
            // IndexOutOfBoundsException.
            viaPoints.add(index, Waypoint(geoCoordinates, 2, name))
        } else {
            viaPoints.add(Waypoint(geoCoordinates, 2, name))
        }
    }

    /**
     * @param viaPoint a waypoint.
     * @param index index position where to place the specified via point.
     */
    @JvmOverloads
    fun addViaPoint(viaPoint: Waypoint, index: Int = -1){
        // Any negative index appends, not only the default -1.
        if(index >= 0) {
            // An index above viaPoints.size throws IndexOutOfBoundsException. Later via points
            // shift up by one.
            viaPoints.add(index, viaPoint)
        } else {
            viaPoints.add(viaPoint)
        }
    }

    /**
     * Remove a specific via point from a list.
     */
    fun removeViaPointAtIndex(index: Int){
        // Throws IndexOutOfBoundsException for an index outside 0 until viaPoints.size. Later via
        // points shift down by one.
        viaPoints.removeAt(index)
    }

    /**
     * Removes all via points.
     */
    fun removeAllViaPoints(){
        viaPoints.clear()
    }

    override fun toString(): String {
        // Fields are joined with no separator, so the output reads like
        // "routingOptions=...start=null destination=...". A missing start or destination prints
        // "null".
        return "routingOptions=$routingOptions" + "start=${start?.navigablePosition}" + "destination=${destination?.navigablePosition}" + viaPoints.joinToString(",", "viaPoints=[", "]"){ it.navigablePosition.toString() } + "evProfile=$evProfile" + "evPreferences=$evPreferences" + "aetrProfile=$aetrProfile" + "guidedRouteProfile=$guidedRouteProfile"
    }

    companion object{
        /**
         * Creates a route request from a json string and delivers the result or error to the listener.
         */
        @JvmStatic
        @JvmOverloads
        fun createRouteRequestFromJSONString(json: String, listener: RouteRequestDeserializedListener, executor: Executor? = null) {
            // The result is not returned. It reaches the listener only through this wrapper, with
            // success and error mapped onto onSuccess and onError, and the executor passed on as
            // given.
            CreateRouteRequestFromJSONString(json, GenericListenerWrapperWithErrorHandling(
                { routeRequest: RouteRequest -> listener.onSuccess(routeRequest) },
                { error: RouteDeserializerError -> listener.onError(error ) },
                executor
            ))
        }

        /**
         * Implemented in native code through JNI, so renaming this function or changing its
         * parameters breaks the link to the native symbol.
         */
        private external fun CreateRouteRequestFromJSONString(json: String, listener: GenericListenerWrapperWithErrorHandling<RouteRequest, RouteDeserializerError>)
    }
}
