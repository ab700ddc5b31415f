package com.brilabex.sdk.position

/**
 *  This class represents map matching error types.
 */
enum class MapMatchingError(private val value: Int) {
    /**
     * List of coordinates list and timestamps list differ.
     */
    InputArraysSizeMismatch(0),

    /**
     * Exception occurred during calculating map matching.
     */
    MapMatchingFailed(1),

    /**
     * Cannot get road detail for matched result.
     */
    MatchedRoadDetailError(2);

    companion object {
        // Looks up the error by its numeric value.
        @JvmStatic
        private fun fromValue(value: Int): MapMatchingError {
            // first throws NoSuchElementException for a value outside 0..2; values() builds a new
            // array on each call.
            return values().first { it.value == value }
        }
    }
}
