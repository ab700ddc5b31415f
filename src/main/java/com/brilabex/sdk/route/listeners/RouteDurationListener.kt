package com.brilabex.sdk.route.listeners

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.route.Route

/**
 * Delivers the route's durations as plain Int values. Here the route is non-null, unlike in the
 * compute callbacks.
 */
interface RouteDurationListener : NativeMethodsReceiver.NativeListener {
    /** Callback which is called in the case of successful calculation.
     *
     * @param route[Route] for which the calculation was made.
     * @param durations[List] of durations of the [Route].
     *
     * @see [Route]
     */
    fun onRouteDurations(route: Route, durations: List<Int>)
}
