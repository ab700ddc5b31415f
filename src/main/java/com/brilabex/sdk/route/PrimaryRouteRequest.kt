/*
 * Pairs a RouteRequest with the RouteComputeListener that goes with it, as one immutable value.
 */
package com.brilabex.sdk.route

import com.brilabex.sdk.route.listeners.RouteComputeListener

@Suppress("DataClassPrivateConstructor")
data class PrimaryRouteRequest internal constructor(val request: RouteRequest, val listener: RouteComputeListener)
