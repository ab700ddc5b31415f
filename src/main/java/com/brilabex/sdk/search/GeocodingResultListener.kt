package com.brilabex.sdk.search

/**
 * Single Geocoding result request callback.
 *
 */
interface GeocodingResultListener {

    /**
     * Gives access to geocoding results on success callback, contains only single result.
     *
     * @param result [GeocodingResult] object.
     */
    fun onGeocodingResult(result: GeocodingResult)

    /**
     * Provides access to one of the error codes.
     *
     * @param errorCode [ResultStatus] object.
     */
    fun onGeocodingResultError(errorCode: ResultStatus)
}
