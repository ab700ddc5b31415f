/*
 * Reports downloaded against total progress for one ISO and extends
 * NativeMethodsReceiver.NativeListener.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.NativeMethodsReceiver

interface MapInstallProgressListener : NativeMethodsReceiver.NativeListener {
    fun onMapInstallProgress(iso: String, downloaded: Long, total: Long)
}
