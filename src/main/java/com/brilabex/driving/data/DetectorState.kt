package com.brilabex.driving.data

/**
 * An enum-like class to represent detector state
 */
class DetectorState {
    /**
     * These are plain Int constants, not an enum, ordered from no orientation data to full
     * orientation data.
     */
    companion object {
        /** Flag showing orientation data is not available */
        const val DISORIENTED = 0

        /**
         * Flag showing that accelerometer data with gravity are available but no rotation data,
         * which is typical for older phones without gyroscope or when acceleration with gravity
         * has just switched on or off.
         */
        const val HAS_GRAVITY = 1

        /** Flag showing orientation data is available */
        const val ORIENTED = 2
    }
}
