/*
 * Describes one recorded trip stored as sibling files that share a base name in one directory, one
 * per sensor kind plus a meta file. Construction first resolves each file. When the trip is valid,
 * it then reads the start and end times from the meta file. Finally it gathers every file that is
 * present into files. SimulationManager and SimulationPlayer read isValid and the internal file
 * fields to decide whether and how to replay the trip.
 */
package com.brilabex.driving.simulation

import com.google.common.io.LittleEndianDataInputStream
import com.brilabex.driving.utils.FileUtils
import java.io.File
import java.io.FileInputStream
import java.util.Date

class RecordedTrip(val name: String, internal val dir: File) {

    private val metaFile = FileUtils.getFile(dir, name, "meta")
    internal val accFile: File? = FileUtils.getFile(dir, name, "acc")
    internal val gyroFile: File? = FileUtils.getFile(dir, name, "gyro")
    internal val gpsFile: File? = FileUtils.getFile(dir, name, "gps")
    internal val pedoFile: File? = FileUtils.getFile(dir, name, "pedo")
    internal val maFile: File? = FileUtils.getFile(dir, name, "ma")
    internal val altiFile: File? = FileUtils.getFile(dir, name, "alti")
    internal val eventsFile: File? = FileUtils.getFile(dir, name, "events")
    /**
     * A trip counts as valid only with meta, accelerometer, gyroscope and GPS files; the
     * pedometer, motion activity, altimeter and events files are optional.
     */
    internal val isValid = accFile != null && metaFile != null && gyroFile != null && gpsFile != null

    //
    // Metadata
    //
    val startDate: Date?
    val endDate: Date?

    val files: List<File>

    init {
        // Metadata
        if (isValid && metaFile != null) {
            val stream = LittleEndianDataInputStream(FileInputStream(metaFile))
            try {
                stream.readInt() // Skip leading int
                // The stored times are doubles in seconds; multiplying by 1000 gives the
                // milliseconds Date expects, so 12.5 becomes 12500 ms.
                startDate = Date((stream.readDouble() * 1000.0).toLong())
                endDate = Date((stream.readDouble() * 1000.0).toLong())
            } finally {
                stream.close()
            }
        } else {
            startDate = null
            endDate = null
        }

        val files = ArrayList<File>()
        if (metaFile != null)
            files.add(metaFile)
        if (accFile != null)
            files.add(accFile)
        if (gyroFile != null)
            files.add(gyroFile)
        if (gpsFile != null)
            files.add(gpsFile)
        if (pedoFile != null)
            files.add(pedoFile)
        if (maFile != null)
            files.add(maFile)
        if (altiFile != null)
            files.add(altiFile)
        if (eventsFile != null)
            files.add(eventsFile)
        this.files = files
    }
}
