/*
 * Extends NativeMethodsReceiver.NativeListener, reporting integer progress and then the outcome as
 * a nullable Route with a RouteComputeStatus.
 */
package com.brilabex.sdk.route.listeners

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.route.Route
import com.brilabex.sdk.route.Router

interface RouteComputeListener : NativeMethodsReceiver.NativeListener {
    fun onProgress(progress: Int)

    fun onComputeFinished(route: Route?, status: Router.RouteComputeStatus)
}
