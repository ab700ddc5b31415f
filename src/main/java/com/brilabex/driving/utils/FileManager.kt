/*
 * Resolves the app's storage directory for driving data and a per-user subdirectory beneath it.
 * getCommonDir picks the first candidate from getPossibleDrivingDirs, creates it and caches it for
 * the process, so later calls ignore their context argument. getUserDir appends the current
 * userDirName.
 */
package com.brilabex.driving.utils

import android.content.Context
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object FileManager {

    private const val DRIVING_DIR = "Driving"
    const val NATIVE_DIR = "native"

    private var filesDir: File? = null

    private val lock = ReentrantLock()

    /**
     * Reads and writes go through the lock so threads see a consistent name; the starting value is
     * "default".
     */
    var userDirName = "default"
        get() {
            lock.withLock {
                return field
            }
        }
        set(value) {
            lock.withLock {
                field = value
            }
        }


    /**
     * Writable external app storage comes first when present, and internal filesDir is always
     * appended, so the list is never empty.
     */
    private fun getPossibleDrivingDirs(context: Context): MutableList<File> {
        val dirs = mutableListOf<File>()
        val externalDir = context.getExternalFilesDir(null)

        if(externalDir != null && externalDir.canWrite()) {
            dirs.add(File(externalDir, DRIVING_DIR))
        }

        dirs.add(File(context.filesDir, DRIVING_DIR))

        return dirs
    }

    fun getCommonDir(context: Context): File {
        if (filesDir == null) {
            filesDir = getPossibleDrivingDirs(context)[0].apply { mkdirs() }
        }
        return filesDir!!
    }

    fun getUserDir(context: Context): File {
        val commonDir = getCommonDir(context)

        return File(commonDir, userDirName)
    }
}
