/*
 * Receives Google API connection events; each method does nothing unless overridden.
 */
package com.brilabex.driving.mobile_services

interface ApiConnectionListener {
    fun onConnected() {}
    fun onConnectionFailed() {}
    fun onConnectionSuspended() {}
}
