package com.brilabex.sdk.navigation.routeeventnotifications

/**
 * Lane assistance information. The engine creates it and hands it to the lane listeners of
 * [com.brilabex.sdk.navigation.NavigationManager].
 *
 * @param complexLanesInfo information about each lane; empty when the engine has none
 * @param isActive whether the lane assistance is shown for the current maneuver
 */
class LaneInfo(val complexLanesInfo: List<Any>, val isActive: Boolean)
