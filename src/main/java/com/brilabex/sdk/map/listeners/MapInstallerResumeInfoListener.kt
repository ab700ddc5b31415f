/*
 * Delivers lists of resumable and pending ResumedMapInstallerOperation entries together with one
 * MapInstaller.LoadResult.
 */
package com.brilabex.sdk.map.listeners

import com.brilabex.sdk.map.MapInstaller
import com.brilabex.sdk.map.data.ResumedMapInstallerOperation

interface MapInstallerResumeInfoListener {
    fun onInfoProvided(resumable: List<ResumedMapInstallerOperation>, pending: List<ResumedMapInstallerOperation>, result: MapInstaller.LoadResult)
}
