/*
 * Receives a MapInstaller.MapStatus together with the LoadResult of fetching it.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.MapInstaller

interface MapStatusListener {
    fun onStatusFetched(result: MapInstaller.LoadResult, status: MapInstaller.MapStatus)
}
