package com.brilabex.sdk.navigation

/**
 * Callback interface for delivering the response of a street detail request.
 */
interface OnStreetDetailListener {
    /**
     * Each constant carries the integer it is mapped from, so values must stay unique for
     * fromValue to find one constant.
     */
    enum class ErrorCode(val value: Int) {
        /**
         * An error occurred when cannot select the matched road of current position while navigation.
         */
        CannotSelectRoad(0),

        /**
         * An error occurred when cannot create map matched position while driving.
         */
        CannotCreateTrajectory(1),

        /**
         * An error occurred due to internal engine error.
         */
        InternalError(2);

        companion object {
            /**
             * Returns the first constant with a matching value and throws NoSuchElementException
             * when none matches.
             */
            @Suppress("unused")
            @JvmStatic
            private fun fromValue(value: Int): ErrorCode = values().first { it.value == value }
        }
    }

    /**
     * Called when a street detail response becomes available.
     *
     * @param result Requested street detail.
     */
    fun onSuccess(result: StreetDetail)

    /**
     * Called when an error occurred.
     *
     * @param errorCode Error code.
     */
    fun onError(errorCode: ErrorCode)
}
