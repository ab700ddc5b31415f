package com.brilabex.sdk.position.listeners

import com.brilabex.sdk.position.Road

/**
 * Interface with callback function to notify the listening objects about new vehicle direction at the intersection
 */
interface RoadDirectionListener {
    /**
     * @param directionType - vehicle direction
     */
    fun onDirection(directionType: Road.DirectionType)
}
