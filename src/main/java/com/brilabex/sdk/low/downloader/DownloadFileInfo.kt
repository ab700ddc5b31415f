/*
 * Holds a download's source URL, target path and the native pointer used for callbacks.
 */
package com.brilabex.sdk.low.downloader

data class DownloadFileInfo(
        val url: String,
        val destination: String,
        val downloadPtr: Long)
