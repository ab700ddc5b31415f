package com.brilabex.sdk.position.listeners

/**
 * Interface with callback function to notify the listening objects whether a road is open
 */
interface RoadIsOpenListener {
    /**
     * @param isOpen - true if the road is open
     */
    fun onIsOpen(isOpen: Boolean)
}
