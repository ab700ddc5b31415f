/*
 * Extends NativeMethodsReceiver.NativeListener and delivers a nullable Route together with a list
 * of AlternativeRouteResult alternatives.
 */
package com.brilabex.sdk.route.listeners

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.route.AlternativeRouteResult
import com.brilabex.sdk.route.Route

interface RouteComputeFinishedListener : NativeMethodsReceiver.NativeListener {
    fun onComputeFinished(route: Route?, alternatives: List<AlternativeRouteResult>)
}
