/*
 * Delivers a list of map strings alongside one MapInstaller.LoadResult.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.MapInstaller

interface MapsResultListener {
    fun onMapsResult(maps: List<String>, result: MapInstaller.LoadResult)
}
