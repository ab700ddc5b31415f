/*
 * Delivers a list of map strings together with one MapInstaller.LoadResult.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.MapInstaller

interface MapListResultListener {
    fun onMapListResult(maps: List<String>, result: MapInstaller.LoadResult)
}
