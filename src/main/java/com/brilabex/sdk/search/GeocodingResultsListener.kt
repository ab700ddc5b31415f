package com.brilabex.sdk.search

/**
 * Geocoding results request callback.
 *
 */
interface GeocodingResultsListener {
    /**
     * Gives access to the result of geocoding on success callback.
     *
     * @param results [GeocodingResult] object list.
     */
    fun onGeocodingResults(results: List<GeocodingResult>)

    /**
     * Provides access to one of the error codes.
     *
     * @param errorCode [ResultStatus] object.
     */
    fun onGeocodingResultsError(errorCode: ResultStatus)
}
