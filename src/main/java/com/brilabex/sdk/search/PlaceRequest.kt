package com.brilabex.sdk.search

import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates

/**
 * Request parameters for a place search.
 *
 * This is a client-defined search input data structure.
 *
 * @property location A geographic coordinate that is the center of search
 * @property categoryTags Place tags to search for
 * @property radius The radius of search
 * @property boundary Optional geographic boundary. Search will not return any
 * places that do not lie within this boundary
 * @property maxResultCount Optional maximum size of the results. Default set to 10.
 * @property languageTag Optional BCP 47 language tag to be used for search results
 */
data class PlaceRequest @JvmOverloads constructor(
    val location: GeoCoordinates,
    val categoryTags: List<String>,
    val radius: Int,
    val boundary: GeoBoundingBox? = null,
    val maxResultCount: Int = 10,
    val languageTag: String? = null
)
