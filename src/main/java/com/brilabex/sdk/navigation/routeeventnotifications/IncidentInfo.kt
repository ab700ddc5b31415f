package com.brilabex.sdk.navigation.routeeventnotifications

/**
 * Incident on or near the route. The engine creates it and hands it to the listeners of [com.brilabex.sdk.navigation.NavigationManager].
 */
class IncidentInfo
