package com.brilabex.sdk.navigation.routeeventnotifications

/**
 * Better route suggestion found during navigation. The engine creates it and hands it to the listeners of [com.brilabex.sdk.navigation.NavigationManager].
 */
class BetterRouteInfo
