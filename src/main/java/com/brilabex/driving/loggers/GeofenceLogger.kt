/*
 * Keeps a binary log of geofence events in geo.data: creation records (type 0) hold a timestamp,
 * the type, latitude, longitude and radius, and exit records (type 1) hold the same fields without
 * a radius. Building the logger prunes the file: recent records are copied to geo.data.bak, which
 * then replaces geo.data. After that, the log methods append new records stamped with the current
 * time.
 */
package com.brilabex.driving.loggers

import android.content.Context
import com.brilabex.driving.utils.FileManager
import com.brilabex.driving.utils.millisToSec
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.util.Date

internal class GeofenceLogger(context: Context) {

    private var geoLogFile = File(FileManager.getUserDir(context), "geo.data")

    init {
        rewind(context)
    }

    /**
     * Geo.data is replaced only after the whole file has been parsed; any exception or unknown
     * type leaves the original file as it was.
     */
    private fun rewind(context: Context) {
        if (!geoLogFile.exists())
            return

        val backupFile = File(FileManager.getUserDir(context), "geo.data.bak")
        // Any backup left from an earlier run is deleted first, because BinaryFileWriter appends.
        backupFile.delete()
        val inputStream = FileInputStream(geoLogFile)
        val dataInputStream = DataInputStream(inputStream)
        val writer = BinaryFileWriter(backupFile)

        var fileOK = false
        // The cutoff is the current time minus 86,400,000 ms (24 hours), converted with
        // millisToSec so that it matches the stored timestamps.
        val oneDayInSec = (Date().time - (24 * 60 * 60 * 1000)).millisToSec()

        try {
            while (dataInputStream.available() > 0) {
                val timestamp = dataInputStream.readDouble()
                // True when the record's timestamp is after the cutoff, so only records from the
                // last 24 hours are copied.
                val olderThanOneDay = timestamp > oneDayInSec

                val type = dataInputStream.readInt()

                if (type == 0) {
                    val latitude = dataInputStream.readDouble()
                    val longitude = dataInputStream.readDouble()
                    val radius = dataInputStream.readDouble()

                    if (olderThanOneDay) {
                        writer.writeDouble(timestamp)
                        writer.writeInt(type)
                        writer.writeDouble(latitude)
                        writer.writeDouble(longitude)
                        writer.writeDouble(radius)
                    }

                } else if (type == 1) {
                    val latitude = dataInputStream.readDouble()
                    val longitude = dataInputStream.readDouble()

                    if (olderThanOneDay) {
                        writer.writeDouble(timestamp)
                        writer.writeInt(type)
                        writer.writeDouble(latitude)
                        writer.writeDouble(longitude)
                    }

                } else {
                    // An unknown type means the record layout can't be followed. Returning here
                    // leaves fileOK false, and the finally block still closes both streams.
                    return
                }
            }

            fileOK = true
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        } finally {
            dataInputStream.close()
            writer.close()
        }

        // The backup replaces the log only after a full pass with no error.
        if (fileOK) {
            geoLogFile.delete()
            backupFile.renameTo(geoLogFile)
        }
    }

    /**
     * Writes a 28-byte record: an 8-byte timestamp, a 4-byte type and two 8-byte doubles, in the
     * order rewind reads them.
     */
    fun logGeofenceExit(latitude: Double, longitude: Double) {
        val writer = BinaryFileWriter(geoLogFile)
        writer.writeDouble(Date().time.millisToSec())
        writer.writeInt(1)
        writer.writeDouble(latitude)
        writer.writeDouble(longitude)
        writer.close()
    }

    /**
     * Writes a 36-byte record: an 8-byte timestamp, a 4-byte type and three 8-byte doubles.
     */
    fun logNewGeofence(latitude: Double, longitude: Double, radius: Double) {
        val writer = BinaryFileWriter(geoLogFile)
        writer.writeDouble(Date().time.millisToSec())
        writer.writeInt(0)
        writer.writeDouble(latitude)
        writer.writeDouble(longitude)
        writer.writeDouble(radius)
        writer.close()
    }
}
