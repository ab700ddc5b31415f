package com.brilabex.sdk.route.listeners

/**
 * Interface with callback function to notify the listening objects whether a charging waypoint is
 * compatible with an EV profile
 */
interface EvProfileCompatibilityCheckListener {
    fun onCompatibilityChecked(compatible: Boolean)
}
