/*
 * Carries only a MapInstaller.LoadResult, with no data besides it.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.MapInstaller

interface ResultListener {
    fun onResult(result: MapInstaller.LoadResult)
}
