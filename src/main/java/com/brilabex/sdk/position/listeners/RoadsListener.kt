package com.brilabex.sdk.position.listeners

import com.brilabex.sdk.position.MapMatchingError
import com.brilabex.sdk.position.Road

/**
 * Interface with callback function to notify the listening objects about Gnss position match to the road
 */
interface RoadsListener {
    /**
     * Sends the information about matched roads
     * @param roads The list containing matched roads.
     */
    fun onSuccess(roads: List<Road>)

    /**
     * Error during map matching.
     *
     * @param error MapMatchingError error code
     */
    fun onError(error: MapMatchingError)
}
