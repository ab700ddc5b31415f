/*
 * Receives either RegionDetails on success or a MapInstaller.LoadResult describing the error,
 * through separate methods.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.MapInstaller
import com.brilabex.sdk.map.RegionDetails

interface MapRegionDetailsListener {
    fun onRegionDetails(regionDetails: RegionDetails)
    fun onRegionDetailsError(result: MapInstaller.LoadResult)
}
