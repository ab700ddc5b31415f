package com.brilabex.sdk.search

import com.brilabex.sdk.places.Place
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling
import com.brilabex.sdk.utils.GenericListenerWrapperWithErrorHandling2
import java.util.concurrent.Executor

/**
 * Search session used for geocoding and searching places.
 */
class Session(val id: Long, val manager: SearchManager) {

    /**
     * Cancels this session.
     */
    @JvmOverloads
    fun cancel() {
        Cancel()
    }

    /**
     * Geocodes the given `searchRequest`.
     *
     * @param request The search request object.
     * @param listener Used to processing the search response.
     */
    @JvmOverloads
    fun geocode(request: SearchRequest, listener: GeocodingResultsListener, executor: Executor? = null) =
        Geocode(request, GenericListenerWrapperWithErrorHandling<List<GeocodingResult>, ResultStatus>(
            { manager.transformResults(it).let(listener::onGeocodingResults) },
            listener::onGeocodingResultsError,
            executor))

    /**
     * Geocodes the given `location`.
     *
     * @param request The geoLocation request object.
     * @param listener Used to processing geoLocation response.
     */
    @JvmOverloads
    fun geocode(request: GeocodeLocationRequest, listener: GeocodingResultListener, executor: Executor? = null) =
        GeocodeLocation(request, GenericListenerWrapperWithErrorHandling<GeocodingResult, ResultStatus>(
            { manager.transformResult(it).let(listener::onGeocodingResult) },
            listener::onGeocodingResultError,
            executor))

    /**
     * Autocompletes the given `searchRequest.searchInput` text.
     *
     * @param request The search request object.
     * @param listener Used to processing autocomplete response.
     */
    @JvmOverloads
    fun autocomplete(request: SearchRequest, listener: AutocompleteResultListener, executor: Executor? = null) =
        Autocomplete(request, GenericListenerWrapperWithErrorHandling<List<AutocompleteResult>, ResultStatus>(
            { manager.transformAutocompleteResults(it).let(listener::onAutocomplete) },
            listener::onAutocompleteError,
            executor))

    /**
     * Searches places matching criteria provided by given parameter object.
     *
     * @param request The request object for this search request.
     * @param listener Response listener for this search request.
     */
    @JvmOverloads
    fun searchPlaces(request: PlaceRequest, listener: PlacesListener, executor: Executor? = null) =
        SearchPlaces(request, GenericListenerWrapperWithErrorHandling2<List<Place>, String, ResultStatus>(
            { places, page -> listener.onPlacesLoaded(places, page?.takeIf(String::isNotEmpty)) },
            listener::onPlacesError,
            executor))

    /**
     * Searches places matching criteria provided by given parameter object.
     *
     * @param request The request object for this search request.
     * @param listener Response listener for this search request.
     */
    @JvmOverloads
    fun searchPlaces(request: PlacePageRequest, listener: PlacesListener, executor: Executor? = null) =
        PlacesContinuation(request, GenericListenerWrapperWithErrorHandling2<List<Place>, String, ResultStatus>(
            { places, page -> listener.onPlacesLoaded(places, page?.takeIf(String::isNotEmpty)) },
            listener::onPlacesError,
            executor))

    /**
     * Implemented in native code through JNI. The public cancel() is the only caller in this
     * class.
     */
    private external fun Cancel()

    /**
     * Native code reports raw results to the wrapper. The wrapper passes them through
     * manager.transformResults before onGeocodingResults is called. Errors go to
     * onGeocodingResultsError with a ResultStatus.
     */
    private external fun Geocode(request: SearchRequest, listener: GenericListenerWrapperWithErrorHandling<List<GeocodingResult>, ResultStatus>)

    /**
     * Single-result counterpart of Geocode. The success path runs manager.transformResult, so the
     * listener gets the transformed value, not the native one.
     */
    private external fun GeocodeLocation(request: GeocodeLocationRequest, listener: GenericListenerWrapperWithErrorHandling<GeocodingResult, ResultStatus>)

    /**
     * Results reach onAutocomplete only after manager.transformAutocompleteResults.
     */
    private external fun Autocomplete(request: SearchRequest, listener: GenericListenerWrapperWithErrorHandling<List<AutocompleteResult>, ResultStatus>)

    /**
     * The second wrapper argument is the page token string. The success lambda turns an empty
     * token into null, so onPlacesLoaded never receives an empty string.
     */
    private external fun SearchPlaces(request: PlaceRequest, listener: GenericListenerWrapperWithErrorHandling2<List<Place>, String, ResultStatus>)

    /**
     * Continues an earlier search from a PlacePageRequest. It uses the same token rule as
     * SearchPlaces: an empty token reaches the listener as null.
     */
    private external fun PlacesContinuation(request: PlacePageRequest, listener: GenericListenerWrapperWithErrorHandling2<List<Place>, String, ResultStatus>)
}
