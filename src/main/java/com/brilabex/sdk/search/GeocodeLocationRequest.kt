/*
 * Wraps the single location identifier that a geocoding request needs.
 */
package com.brilabex.sdk.search

data class GeocodeLocationRequest @JvmOverloads constructor(
    val locationId: String
)
