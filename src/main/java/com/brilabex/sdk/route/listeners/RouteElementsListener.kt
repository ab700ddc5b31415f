/*
 * Callback that hands back a list of retrieved RouteElement objects.
 */
package com.brilabex.sdk.route.listeners

import com.brilabex.sdk.route.RouteElement

interface RouteElementsListener {
    fun onRouteElementsRetrieved(elements: List<RouteElement>)
}
