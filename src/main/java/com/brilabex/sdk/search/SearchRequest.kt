package com.brilabex.sdk.search

import com.brilabex.sdk.position.GeoBoundingBox
import com.brilabex.sdk.position.GeoCoordinates

/**
 * Search request class.
 *
 * @param searchInput Search string.
 * @param location The search position as geographic coordinates.
 * @param maxResultCount A maximum number of results to load. Defaults to 10.
 * @param boundary Optional GeoBoundingBox where the service should bound its search.
 * @param languageTag Optional language tag which defines the language that the results should be in.
 * @param resultTypeFilter Optional list of ResultType which defines types of results to include.
 * @param countryIsoFilter Optional list of country ISO codes which limit results to listed countries.
 */
data class SearchRequest @JvmOverloads constructor(
    val searchInput: String,
    val location: GeoCoordinates,
    val maxResultCount: Int = 10,
    val boundary: GeoBoundingBox? = null,
    val languageTag: String? = null,
    val resultTypeFilter: List<ResultType>? = null,
    val countryIsoFilter: List<String>? = null
)
