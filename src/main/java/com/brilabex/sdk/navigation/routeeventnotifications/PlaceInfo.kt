package com.brilabex.sdk.navigation.routeeventnotifications

/**
 * Place (POI) next on the route. The engine creates it and hands it to the listeners of [com.brilabex.sdk.navigation.NavigationManager].
 */
class PlaceInfo
