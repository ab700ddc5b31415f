package com.brilabex.sdk.search

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.position.GeoCoordinates
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import java.util.concurrent.Executor

/**
 * Class used to searching the nearest location by provided [GeoCoordinates].
 */
class ReverseGeocoder {

    /**
     * Enumeration of options of nearest location.
     * @property value Internal value of the reverse geocoding filter.
     */
    enum class Filter (val value: Int) {
        /** Used to find nearest walkway. */
        WALKWAYS(0);

        /**
         * Same positional lookup as ResultStatus, so WALKWAYS must keep value 0, its index.
         */
        companion object {
            @JvmStatic
            private fun fromValue(status: Int) = Filter.values()[status]
        }
    }

    /**
     * Enumeration of error codes passed to calls listener while asynchronous operation has failed.
     *
     * @property value Internal value of the error code.
     */
    enum class ErrorCode (val value: Int) {
        /** The request has been canceled before completion. */
        REQUEST_CANCELED(0),

        /** Provided location id is invalid. */
        INAVLID_LOCATION_ID(1),

        /** Provided category tag is invalid. */
        INVALID_CATEGORY_TAG(2),

        /** Unauthorized or license does not exists. */
        UNATHORIZED(3),

        /** Network is unavailable. */
        NETWORK_UNAVAILABLE(4),

        /** Network timeout. */
        NETWORK_TIMEOUT(5),

        /** Some yet unknown and unspecified error has been occurred. */
        UNKNOWN(6);

        /**
         * Values 0 to 6 equal declaration positions, which the lookup relies on. Numbering differs
         * from ResultStatus, where cancellation is 1, so codes of the two enums can't be swapped.
         */
        companion object {
            @JvmStatic
            private fun fromValue(status: Int) = ErrorCode.values()[status]
        }
    }

    /**
     * Listener of the reverse geocode methods.
     */
    interface ReverseGeocodingResultListener : NativeMethodsReceiver.NativeListener {

        /**
         * Callback for the successful operation results.
         * @param result [ReverseGeocoder.reverseGeocode] operations result.
         */
        fun onReverseGeocodingResult(result: List<ReverseGeocodingResult>)

        /**
         * Callback for the failed operation of [ReverseGeocoder].
         * @param error Returned [ReverseGeocoder.ErrorCode].
         */
        fun onReverseGeocodingResultError(error: ErrorCode)
    }

    /**
     * Java callers also get an overload without executor, which passes null.
     */
    @JvmOverloads
    fun reverseGeocode(location: GeoCoordinates, filter: Set<Filter>, listener: ReverseGeocodingResultListener, executor: Executor? = null) {
        // The two listener callbacks are adapted into lambdas for the wrapper to call with a
        // result or an error.
        ReverseGeocode(
            location,
            filter,
            GenericListenerWrapperWithErrorHandling(
                { result -> listener.onReverseGeocodingResult(result) },
                { error -> listener.onReverseGeocodingResultError(error)}, executor))
    }

    /**
     * Implemented in native code; the JNI binding depends on this name, so renaming it breaks the
     * call.
     */
    private external fun ReverseGeocode(location: GeoCoordinates, filter: Set<Filter>, listener: GenericListenerWrapperWithErrorHandling<List<ReverseGeocodingResult>, ErrorCode>)
}
