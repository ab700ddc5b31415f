/*
 * Receives either CountryDetails on success or a MapInstaller.LoadResult describing the error,
 * through separate methods.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.CountryDetails
import com.brilabex.sdk.map.MapInstaller

interface MapCountryDetailsListener {
    fun onCountryDetails(countryDetails: CountryDetails)
    fun onCountryDetailsError(result: MapInstaller.LoadResult)
}
