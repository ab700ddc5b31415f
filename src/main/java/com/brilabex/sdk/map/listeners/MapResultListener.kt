/*
 * Reports a MapInstaller.LoadResult for the map named by an ISO string.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.MapInstaller

interface MapResultListener {
    fun onMapResult(iso: String, result: MapInstaller.LoadResult)
}
