/*
 * Receives the computed range as lists of GeoCoordinates, or an EVECode on failure.
 */
package com.brilabex.sdk.route.listeners

import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.route.EVECode

interface EVRangeListener {
    fun onEVRangeComputed(coordinates: List<List<GeoCoordinates>>)

    fun onEVRangeError(error: EVECode)
}
