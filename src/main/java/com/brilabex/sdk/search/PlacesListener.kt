package com.brilabex.sdk.search

import com.brilabex.sdk.places.Place

/**
 * Interface which handles the place loading callback.
 */
interface PlacesListener {
    /**
     * Called when a valid result is received and passed to client
     *
     * @param places List of [Place]
     * @param requestedCategoryTag Category tag which was fetched
     */
    fun onPlacesLoaded(places: List<Place>, requestedCategoryTag: String?)

    /**
     * Called when an error occurs
     */
    fun onPlacesError(status: ResultStatus)
}
