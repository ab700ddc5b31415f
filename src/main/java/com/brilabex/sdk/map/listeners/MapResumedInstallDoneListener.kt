/*
 * Extends NativeMethodsReceiver.NativeListener and reports an ISO with its LoadResult when a
 * resumed install is done.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.NativeMethodsReceiver
import com.brilabex.sdk.map.MapInstaller

interface MapResumedInstallDoneListener : NativeMethodsReceiver.NativeListener {
    fun onMapResumedInstallDone(iso: String, result: MapInstaller.LoadResult)
}
