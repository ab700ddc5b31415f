/*
 * Pairs an ISO string with the MapInstaller.Task handle of one operation.
 */
package com.brilabex.sdk.map.data

import com.brilabex.sdk.map.MapInstaller

data class ResumedMapInstallerOperation(
    val iso: String,
    val taskHandle: MapInstaller.Task
)
