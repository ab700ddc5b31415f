/*
 * Runs file downloads through the Android system DownloadManager for native code. Native code
 * calls the private JvmStatic entry points and gets progress, finish, cancel and resume callbacks
 * through external functions keyed by a native pointer. Tracked downloads sit in an in-memory map
 * keyed by the DownloadManager id, and destroy saves them to a DownloadInfoStorage database so
 * loadDownloads can match them again later. Each download gets a coroutine watcher that polls
 * status and progress every 500 ms. When the system reports success, the watcher copies the file
 * from the app's external files directory to its destination. init must run first, because
 * enqueueRequest and finishDownload strip sdkPath from destinations, and every access to the map
 * synchronizes on it.
 */
package com.brilabex.sdk.low.downloader

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.annotation.Keep
import com.brilabex.sdk.context.BrilabexContext
import com.brilabex.sdk.diagnostics.LogConnector.LogLevel
import com.brilabex.sdk.low.http.DownloadInfoStorage
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Implements native Android [DownloadManager] to use as file downloader.
 *
 */
@Keep
object AndroidDownloadManager {

    private const val TAG = "AndroidDownloadManager"

    /**
     * Maps DownloadManager ids to request info; shared by native-call threads and IO watcher
     * coroutines, hence the locking.
     */
    private val downloads = mutableMapOf<Long, DownloadFileInfo>()

    /**
     * Prefix stripped from destinations to get the subpath under the external files directory;
     * reading it before init throws.
     */
    private lateinit var sdkPath: String

    private const val DB_NAME = "DownloadManager.db"

    private val downloadInfoStorage: DownloadInfoStorage by lazy {
        DownloadInfoStorage(context, DB_NAME)
    }

    private val context
        get() = BrilabexContext.getInstance().context

    private val downloadManager
        get() = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * destroy cancels this scope's children, but the scope itself stays usable for later watchers.
     */
    private val downloadWatchersScope = CoroutineScope(Dispatchers.IO)

    @Keep
    @JvmStatic
    private fun init(sdkPath: String) {
        this.sdkPath = sdkPath
        log("init(sdkPath=$sdkPath)", LogLevel.Debug)
    }

    @Keep
    @JvmStatic
    private fun destroy() {
        log("destroy()")
        // Persists every still-tracked download before clearing, so a later loadDownloads can
        // match them by url and destination.
        synchronized(downloads) {
            downloads.forEach {
                downloadInfoStorage.insert(it.key, it.value.url, it.value.destination)
            }
            downloads.clear()
        }
        downloadWatchersScope.coroutineContext.cancelChildren()
    }

    @Keep
    @JvmStatic
    private fun loadDownloads(downloadFileInfos: List<DownloadFileInfo>) {
        synchronized(downloads) {
            val cachedDownloadInfos = downloadInfoStorage.downloadInfo

            // Only infos whose url and destination both match a cached row are restored and get
            // DownloadResume; the rest are ignored. No watcher is started here.
            downloadFileInfos.forEach { fileInfo ->
                cachedDownloadInfos.firstOrNull { it.url == fileInfo.url && it.destination == fileInfo.destination }?.let {
                    downloads[it.id] = fileInfo
                    log("resuming download ${it.id}")
                    DownloadResume(fileInfo.downloadPtr, it.id)
                }
            }
        }
    }

    @Keep
    @JvmStatic
    private fun download(id: Long, url: String, destination: String, downloadPtr: Long): Long {
        synchronized(downloads) {
            // A tracked id is judged by its system status: success finishes at once, failed or
            // unknown drops it and falls through to a new enqueue, and anything else just attaches
            // a watcher.
            downloads[id]?.let {
                getDownloadStatus(id).let { status ->
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        log("download $id was already completed in DownloadManager - not downloading again")

                        finishDownload(id)

                        return id
                    }

                    if (status == DownloadManager.STATUS_FAILED || status == null) {
                        log("download $id was not found or found failed in DownloadManager - downloading again")

                        downloadInfoStorage.delete(id)
                        downloads.remove(id)
                    } else {
                        log("download $id already running")

                        startWatcherJob(id)

                        return id
                    }
                }
            }

            // -1 means refused: the destination file exists or its directory could not be made.
            if (!checkStorage(destination))
                return -1

            // The id returned is the new one from DownloadManager, not the id passed in.
            return enqueueRequest(DownloadFileInfo(url, destination, downloadPtr)).also {
                startWatcherJob(it)
            }
        }
    }

    private fun startWatcherJob(downloadId: Long) {
        downloadWatchersScope.launch {
            log("starting watcher for download $downloadId")

            while (this.isActive) {
                val status = getDownloadStatus(downloadId)
                // null means DownloadManager no longer knows the id, for example after cancel
                // removed it; finishDownload then reports only if the entry is still in the map.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || status == null) {
                    finishDownload(downloadId)
                    break
                }

                // Progress goes out only while the id is still tracked, so nothing is sent after
                // cancel removed it.
                getDownloadProgress(downloadId)?.let { progress ->
                    synchronized(downloads) {
                        downloads[downloadId]?.let {
                            DownloadProgress(it.downloadPtr, progress.first, progress.second)
                        }
                    }
                }

                // Polling interval; delay is also where cancellation from destroy takes effect.
                delay(500)
            }
        }
    }

    @Keep
    @JvmStatic
    private fun cancel(id: Long) {
        log("Cancelling download $id")

        // First remove from downloads map
        synchronized(downloads) {
            // Removing the entry before removing the system download means the watcher's
            // finishDownload finds nothing and sends no finish callback after the cancel callback.
            downloads.remove(id)?.let {
                DownloadCanceled(it.downloadPtr)
            } ?: log("Download $id not found in downloads map", LogLevel.Warn)

            downloadInfoStorage.delete(id)
        }

        // Then cancel the actual download
        val query = DownloadManager.Query().apply {
            setFilterById(id)
        }

        val cursor: Cursor? = downloadManager.query(query)

        if (cursor != null && cursor.moveToFirst()) {
            // Check if download is already finished
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

            // Completed downloads are left in DownloadManager; remove returns the number of
            // downloads removed, so 1 means success.
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                // Try to cancel download
                val result = downloadManager.remove(id)
                if (result == 1) {
                    log("Download $id successfully removed from DownloadManager")
                } else {
                    log("Couldn't remove download $id from DownloadManager")
                }
            } else {
                log("Download $id already finished, not doing anything")
            }

            cursor.close()
        } else {
            log("Download $id not found in DownloadManager", LogLevel.Warn)
            cursor?.close()
        }
    }

    private fun getDownloadProgress(id: Long): Pair<Long, Long>? {
        val query = DownloadManager.Query().apply {
            setFilterById(id)
        }

        val cursor: Cursor? = downloadManager.query(query)

        if (cursor != null && cursor.moveToFirst()) {
            // DownloadManager reports total as -1 while the size is still unknown, and that value
            // is passed through as is.
            val downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

            cursor.close()

            return Pair(downloaded, total)
        }

        cursor?.close()

        return null
    }

    private fun getDownloadStatus(id: Long): Int? {
        val query = DownloadManager.Query().apply {
            setFilterById(id)
        }

        val cursor: Cursor? = downloadManager.query(query)

        if (cursor != null && cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            cursor.close()
            return status
        }

        cursor?.close()

        return null
    }

    private fun finishDownload(downloadId: Long) {
        synchronized(downloads) {
            var finishResult = false

            // Any status other than success leaves finishResult false. Success with no map entry
            // sets it true, but nothing is reported because the lookup below finds nothing.
            if (getDownloadStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                val fileInfo = downloads[downloadId]
                if (fileInfo != null) {
                    // Same derivation as enqueueRequest: with sdkPath "/data/sdk" and destination
                    // "/data/sdk/maps/a.bin", subPath is "/maps/a.bin" and the source is the
                    // external files dir plus "/maps/a.bin".
                    val subPath = fileInfo.destination.replace(this.sdkPath, "")
                    val externalFilesDir = context.getExternalFilesDir(null)
                    val sourceFile = File("${externalFilesDir?.absolutePath}$subPath")
                    val destinationFile = File(fileInfo.destination)

                    // When the destination already is the downloaded file, no copy is needed;
                    // otherwise the copy overwrites and the source stays in place.
                    if (sourceFile.absolutePath != destinationFile.absolutePath) {
                        if (destinationFile.exists())
                            log("Destination file already exists: ${destinationFile.absolutePath}", LogLevel.Warn)

                        try {
                            sourceFile.copyTo(destinationFile, true)
                            finishResult = true
                        } catch (e: IOException) {
                            log("copyTo IOException: ${e.message}")
                        }
                    } else {
                        finishResult = true
                    }

                    // A final progress update is sent before the finish callback.
                    getDownloadProgress(downloadId)?.let {
                        DownloadProgress(fileInfo.downloadPtr, it.first, it.second)
                    }
                } else {
                    finishResult = true
                }
            }

            downloads[downloadId]?.let {
                log("downloadFinished(id=$downloadId, result=${if (finishResult) "success" else "failed"}, address=${it.url}, destination=${it.destination})")

                DownloadFinished(it.downloadPtr, finishResult)
                downloads.remove(downloadId)
                downloadInfoStorage.delete(downloadId)
            }
        }
    }

    private fun checkStorage(destination: String): Boolean {
        val destinationFile = File(destination).absoluteFile

        // skip file that has already been downloaded
        if (destinationFile.exists()) {
            log("File ${destinationFile.absolutePath} already exists!")
            return false
        }

        val destinationDirectory = destinationFile.parentFile
        // Returns the result of mkdirs for a missing directory; a null parent yields false.
        return if (destinationDirectory?.exists() == false)
            destinationDirectory.mkdirs()
        else destinationDirectory?.exists() == true
    }

    private fun enqueueRequest(downloadFileInfo: DownloadFileInfo): Long =
        synchronized(downloads) {
            // With sdkPath removed, the request writes under the app's external files directory,
            // and finishDownload later copies the file back to the full destination.
            val path = downloadFileInfo.destination.replace(this.sdkPath, "")

            val request = DownloadManager.Request(Uri.parse(downloadFileInfo.url)).apply {
                setDestinationInExternalFilesDir(context, null, path)

                addRequestHeader("User-Agent", GetUserAgent())
            }

            downloadManager.enqueue(request).also {
                log("download(id=$it, address=${downloadFileInfo.url}, destination=${downloadFileInfo.destination}, subPath=${path})")
                // Recorded in the map and the database under the lock right after enqueue, so the
                // watcher's first poll finds the entry.
                downloads[it] = downloadFileInfo
                downloadInfoStorage.insert(it, downloadFileInfo.url, downloadFileInfo.destination)
            }
        }

    private fun log(message: String, logLevel: LogLevel = LogLevel.Debug) {
        BrilabexContext.getInstance().log(TAG, message, logLevel)
    }

    @Keep
    private external fun DownloadCanceled(downloadPtr: Long)

    @Keep
    external fun DownloadProgress(downloadPtr: Long, downloaded: Long, total: Long)

    @Keep
    private external fun DownloadFinished(downloadPtr: Long, result: Boolean)

    @Keep
    private external fun DownloadResume(downloadPtr: Long, downloadId: Long)

    @Keep
    private external fun GetUserAgent(): String
}
