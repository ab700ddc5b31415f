package com.brilabex.sdk.route

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.route.AlternativeRouteRequest.RouteAlternativeType
import com.brilabex.sdk.route.listeners.CreateBriefJsonFromItfListener
import com.brilabex.sdk.route.listeners.EVRangeListener
import com.brilabex.sdk.route.listeners.RouteComputeFinishedListener
import com.brilabex.sdk.route.listeners.RouteComputeListener
import com.brilabex.sdk.route.listeners.RouteDurationListener
import com.brilabex.sdk.utils.GenericListenerWrapper2
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import java.util.Collections
import java.util.concurrent.Executor

/**
 * This class is for route computing, route creation and route evaluating
 */
class Router : NativeMethodsReceiver() {

    /**
     * Initialize instance
     */
    private external fun Initialize()

    /**
     * @suppress
     * docsify-ignore-all
     */
    init {
        // Initialization blocks and property initializers run in declaration order.
        // mComputeContexts is declared below this block, so it is not yet set while Initialize
        // runs.
        Initialize()
    }

    /**
     * Compute route with alternatives.
     * Primary route must be present, alternatives are optional.
     * For the closest request to described single route compute
     * use [PrimaryRouteRequest] without any [AlternativeRouteRequest].
     *
     * @param primaryRouteRequest The [PrimaryRouteRequest] to be computed and sent to [listener][RouteComputeListener].
     * @param alternatives An array of [AlternativeRouteRequest] object to be computed.
     * @param listener Will run through alternative types and retrieve the result of the requested route computes
     *                 after finishing all of the computes.
     * @param executor [Executor], where the listener should be called.
     *
     * @see AlternativeRouteRequest.RouteAlternativeType
     * @return A [Task] object used to cancel this operation.
     */
    @JvmOverloads
    fun computeRouteWithAlternatives(
        primaryRouteRequest: PrimaryRouteRequest,
        alternatives: List<AlternativeRouteRequest>? = null,
        listener: RouteComputeFinishedListener,
        executor: Executor? = null
    ): Task {
        // The order follows the alternatives list, so addRouteToContext can find an alternative's
        // type at routeId - 1. With no alternatives the list is empty and only the primary route
        // is expected.
        val alternativeTypes = ArrayList<RouteAlternativeType>().apply {
            alternatives?.forEach {
                add(it.alternativeType)
            }
        }
        // The native start, storing the context and registering the listeners all happen under
        // this lock. onComputeFinished takes the same lock, so a result that arrives early waits
        // until its context and listeners are in place.
        synchronized(mComputeContexts) {
            val computeIndex =
                ComputeRouteWithAlternatives(primaryRouteRequest.request, alternativeTypes)
            // Key 0 always holds the primary request's listener, and alternative i is stored under
            // key i + 1. The routeId sent from native code is looked up against this scheme.
            val computeListeners = mutableMapOf(0 to primaryRouteRequest.listener).apply {
                alternatives?.forEachIndexed { index, alternativeRouteRequest ->
                    put(index + 1, alternativeRouteRequest.listener)
                }
            }
            mComputeContexts[computeIndex] = ComputeContext(
                computeListeners = computeListeners,
                finishedListener = listener,
                alternativeTypes = alternativeTypes
            )
            // Each listener is registered on the given executor. The matching unregister calls
            // happen in closeContext.
            register(RouteComputeListener::class.java, primaryRouteRequest.listener, executor)
            alternatives?.forEach { alternativeRouteRequest ->
                register(RouteComputeListener::class.java, alternativeRouteRequest.listener, executor)

            }
            register(RouteComputeFinishedListener::class.java, listener, executor)
            // The same index is the key of the stored context, so cancelling and bookkeeping refer
            // to one compute.
            return Task(computeIndex)
        }
    }

    /**
     * Check route embedded data for charging stations.
     *
     * @param route A route for which charging station waypoints are required.
     * @return A list of [ChargingWaypoints][ChargingWaypoint] contained in given route.
     */
    fun getChargingWaypoints(route: Route): List<ChargingWaypoint> = GetChargingWaypoints(route)

    /**
     * This function computes remaining battery capacity at given waypoint position.
     *
     * @param waypoint position in route where remaining battery capacity is requested.
     * @param profile set of EV parameters (start battery capacity, motor, trailer,...)
     * @param route route to computing remaining battery capacity.
     * @return remaining battery capacity.
     */
    fun getRemainingBatteryCapacityAt(
            waypoint: Waypoint,
            profile: EVProfile,
            route: Route
    ): Float = GetRemainingBatteryCapacityAt(waypoint, profile, route)

    /**
     * Compute EV range.
     *
     * Input parameters are equal as the same as route compute, but EV range doesn't allow to pass waypoints.
     *
     * @param position The position where the route starts.
     * @param capacities The battery capacity for which the range is computed.
     * @param options The coarse criteria of the desired path.
     * @param profile The profile to be used for ev range computing
     * @param listener returns the result of the requested EV range computing.
     * @param executor [Executor], where the listener should be called.
     *
     * @return A [Task] object used to cancel this operation.
     */
    @JvmOverloads
    fun computeEVRange(
            position: GeoCoordinates,
            capacities: List<Double>,
            options: RoutingOptions,
            profile: EVProfile,
            listener: EVRangeListener,
            executor: Executor? = null
    ): Task {
        // This single wrapper carries both the success and the error path to native code, and both
        // are delivered on the given executor.
        val handle = GenericListenerWrapperWithErrorHandling<List<List<GeoCoordinates>>, EVECode>(
                { listener.onEVRangeComputed(it) },
                { listener.onEVRangeError(it) },
                executor)
        return Task(ComputeEVRange(position, capacities, options, profile, handle))
    }

    /**
     * Route from configuration calculation.
     *
     * @param json A [String] containing route configuration as per service API.
     * @param listener A [RouteComputeListener] object, that retrieves computed route.
     * @param executor [Executor], where the listener should be called.
     *
     * @return A [Task] object used to cancel this operation.
     */
    @JvmOverloads
    fun computeRouteFromJSONString(
        json: String,
        listener: RouteComputeListener,
        executor: Executor? = null
    ): Task {
        synchronized(mComputeContexts) {
            val computeIndex = ComputeRouteFromJSONString(json)
            // A JSON compute has one route under key 0, no alternative types and no finished
            // listener.
            mComputeContexts[computeIndex] = ComputeContext(computeListeners = mutableMapOf(0 to listener))
            register(RouteComputeListener::class.java, listener, executor)
            return Task(computeIndex)
        }
    }

    /**
     * Compute route durations from current position using provided times of day.
     *
     * @param [route] For which it recalculates the duration for requested times of day, ignoring
     * any waypoints.
     * @param times An array of milliseconds represents of wallclock time of requested arrivals at
     * given Waypoints.
     * @param listener The recompute results as an array of durations.
     * @param executor [Executor], where the listener should be called.
     *
     * @return A [Task] object used to cancel this operation.
     */
    @JvmOverloads
    fun computeNextDurations(
        route: Route,
        times: MutableList<Long>,
        listener: RouteDurationListener,
        executor: Executor? = null
    ): Task {
        // This adapts the two-argument callback so native code can deliver the route and its
        // durations through one handle.
        val handle = GenericListenerWrapper2<Route, List<Int>>({ x, y -> listener.onRouteDurations(x, y) }, executor)
        return Task(ComputeNextDurations(route, times, handle))
    }

    /**
     * Cancel all computing route, stops all routing operations.
     */
    fun cancelComputes() {
        // This stops every running compute, not just one Task. Use Task.cancel to stop a single
        // operation.
        CancelComputes()
    }


    /**
     * Used to register [Route]'s computing.
     */
    private val mComputeContexts: MutableMap<Int, ComputeContext> = Collections.synchronizedMap(hashMapOf())

    private external fun ComputeRouteWithAlternatives(
        request: RouteRequest,
        alternatives: List<RouteAlternativeType>?
    ): Int

    private external fun ComputeEVRange(
            position: GeoCoordinates,
            capacities: List<Double>,
            options: RoutingOptions,
            profile: EVProfile,
            listener: GenericListenerWrapperWithErrorHandling<List<List<GeoCoordinates>>, EVECode>
    ): Int

    private external fun ComputeRouteFromJSONString(json: String): Int

    private external fun ComputeNextDurations(
        route: Route,
        times: MutableList<Long>,
        listener: GenericListenerWrapper2<Route, List<Int>>
    ): Int

    private external fun GetChargingWaypoints(route: Route): List<ChargingWaypoint>

    private external fun GetRemainingBatteryCapacityAt(waypoint: Waypoint, profile: EVProfile, route: Route): Float

    private external fun CancelComputes()

    /**
     * Called from JNI when progress of Route Computing changes.
     *
     * @param progress Progress in percent.(0-100)
     * @param computeId Id of the whole route request.
     * @param routeId Id of the route compute specific for task [computeRouteWithAlternatives]
     */
    @Suppress("unused")
    private fun onProgressUpdate(progress: Int, computeId: Int, routeId: Int) {
        // This read does not take the lock. If no context is stored for computeId, the lookup
        // yields null and no listener receives the progress.
        val computeListener = mComputeContexts[computeId]?.computeListeners?.get(routeId)
        callMethod(RouteComputeListener::class.java, object :
            NativeCallback<RouteComputeListener> {
            override fun call(listener: RouteComputeListener) {
                // callMethod calls every registered RouteComputeListener, and this check lets only
                // the listener mapped to this compute and route receive the update. If the context
                // is gone, computeListener is null and nothing matches.
                if (computeListener == listener) {
                    listener.onProgress(progress)
                }
            }
        })
    }

    /**
     * Called from JNI when progress of Route Computing is done.
     *
     * @param route        Computed route.
     * @param result       Compute result.
     * @param computeId Id of the whole route request.
     * @param routeId Id of the route compute specific for task [computeRouteWithAlternatives]
     */
    @Suppress("unused")
    private fun onComputeFinished(route: Route?, result: RouteComputeStatus, computeId: Int, routeId: Int) {
        synchronized(mComputeContexts) {
            val context = mComputeContexts[computeId]
            if (context != null) {
                val computeListener = context.computeListeners[routeId]
                val callback = object :
                    NativeCallback<RouteComputeListener> {

                    override fun call(listener: RouteComputeListener) {
                        if (computeListener == listener) {
                            listener.onComputeFinished(route, result)
                        }
                    }
                }
                // The route's own listener is notified before the result is recorded, so it runs
                // before the finished callback for the whole compute.
                callMethod(RouteComputeListener::class.java, callback)
                addRouteToContext(context, routeId, route, result)
                checkForComputeFinishedCall(context, computeId)
            }
        }
    }

    private fun addRouteToContext(
        context: ComputeContext,
        routeId: Int,
        route: Route?,
        result: RouteComputeStatus
    ) {
        context.apply {
            // Every result is counted, including failed or null routes, so a failure still moves
            // the compute toward its finished callback.
            computedRouteCount += 1
            if (routeId == 0) {
                computedPrimary = route
            } else {
                if (result == RouteComputeStatus.Success && route != null) {
                    // Alternatives that fail or return no route are left out of the list. The
                    // primary is stored under the same conditions, so it may be null.
                    computedAlternatives.add(AlternativeRouteResult(alternativeTypes[routeId - 1], route))
                }
            }
        }
    }

    private fun checkForComputeFinishedCall(context: ComputeContext, computeIndex: Int) {
        // if all routes computed
        if (context.computedRouteCount == context.alternativeTypes.size + 1) {
            if (context.finishedListener == null) {
                closeContext(context, computeIndex)
                return
            }
            callMethod(RouteComputeFinishedListener::class.java, object :
                NativeCallback<RouteComputeFinishedListener> {
                override fun call(listener: RouteComputeFinishedListener) {
                    if (context.finishedListener == listener) {
                        listener.onComputeFinished(
                            context.computedPrimary,
                            context.computedAlternatives
                        )
                        // Cleanup runs only after the matching finished listener has been called,
                        // so its context and listeners stay registered until then.
                        closeContext(context, computeIndex)
                    }
                }
            })
        }
    }

    /**
     * This undoes the register calls made when the compute started and removes the context stored
     * under the same compute index.
     */
    private fun closeContext(context: ComputeContext, computeIndex: Int) {
        context.finishedListener?.let { unregister(RouteComputeFinishedListener::class.java, it) }
        context.computeListeners.forEach {
            unregister(RouteComputeListener::class.java, it.value)
        }
        mComputeContexts.remove(computeIndex)
    }

    /**
     * Class for cancel operation which route request has been created.
     *
     * @property handle received by answer on request creation.
     */
    class Task(private val handle: Int) {

        /**
         * Cancel started operation.
         */
        fun cancel() = CancelOperation(handle)

        private external fun CancelOperation(handle: Int)
    }

    /**
     * This holds the per-compute state from start until the finished callback. computedRouteCount
     * is compared against alternativeTypes.size + 1 to decide when the compute is complete.
     */
    private data class ComputeContext(
        val computeListeners: Map<Int, RouteComputeListener>,
        val finishedListener: RouteComputeFinishedListener? = null,
        var computedRouteCount: Int = 0,
        var computedPrimary: Route? = null,
        val computedAlternatives: MutableList<AlternativeRouteResult> = mutableListOf(),
        val alternativeTypes: List<RouteAlternativeType> = listOf()
    )


    /**
     * Describe reason of compute failure.
     *
     */
    enum class RouteComputeStatus {
        Success,
        // General
        UnspecifiedFault,
        UserCanceled,
        // Points
        WrongFromPoint,
        UnreachableTarget,
        // Alternative route's errors
        NoComputeCanBeCalled,
        CouldNotRetrieveSavedRoute,
        AlternativeRejected,
        // Licence
        NoLicense,
        FrontEmpty,
        PathReconstructFailed,
        PathConstructFailed,
        PathNotFound,
        // Online service
        OnlineServiceError,
        OnlineServiceNotAvailable,
        OnlineServiceWrongResponse,
        OnlineServiceTimeout,
        // EV
        InsufficientRemainingCharge,
        IncompatibleEVStation,
        // Map
        MapNotAvailable,
        // Map Selection
        InvalidSelection,
        SelectionOutsideOfMap
    }

    companion object {
        /**
         * This function creates a compact json containing in essential waypoints from itf file.
         *
         * @param filename ITF file to decode.
         * @param executor [Executor], where the listener should be called.
         * @param listener Calling callback when operation has been finished.
         */
        @JvmOverloads
        @Deprecated("ITF format will not be supported in future versions, please save routes as json instead.")
        @JvmStatic
        fun createBriefJsonFromItfFile(
            filename: String,
            listener: CreateBriefJsonFromItfListener,
            executor: Executor? = null
        ) {
            // This is a companion function, so it needs no Router instance. The result or error is
            // delivered through the wrapper on the given executor.
            CreateBriefJsonFromItfFile(
                filename,
                GenericListenerWrapperWithErrorHandling(
                    { listener.onSuccess(it) },
                    { listener.onError(it) },
                    executor
                )
            )
        }

        private external fun CreateBriefJsonFromItfFile(
            filename: String,
            listener: GenericListenerWrapperWithErrorHandling<String, RouteDeserializerError>
        )
    }

}
