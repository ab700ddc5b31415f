package com.brilabex.sdk.position.listeners

/**
 * Interface with callback function to notify the listening objects about the speed limit of a road
 */
interface RoadSpeedLimitListener {
    /**
     * @param speedLimit - speed limit on the road
     */
    fun onSpeedLimit(speedLimit: Float)
}
