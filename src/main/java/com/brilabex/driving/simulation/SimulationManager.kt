/*
 * Exposes recorded trips and simulation control to the app layer. getRecordedTrips scans the
 * user's native directory and builds a RecordedTrip for each accelerometer file's base name,
 * keeping only valid trips. play hands a trip's name and canonical directory to Driving only when
 * nothing is already running. stop forwards straight to Driving.
 */
package com.brilabex.driving.simulation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brilabex.driving.Driving
import com.brilabex.driving.utils.FileManager
import java.io.File

class SimulationManager(private val context: Context, private val driving: Driving) {

    internal val simulationStateLiveData = MutableLiveData(SimulationState(false, null))

    fun getSimulationStateLiveData(): LiveData<SimulationState> = simulationStateLiveData

    fun getRecordedTrips(): List<RecordedTrip> {
        val trips = ArrayList<RecordedTrip>()
        val nativeDir = File(FileManager.getUserDir(context), "native")
        // Each .acc file marks one trip; listFiles returns null when the directory is missing or
        // unreadable, which yields an empty list.
        nativeDir.listFiles { _, name -> name.endsWith(".acc") }?.let { files ->
            for (file in files) {
                val trip = RecordedTrip(file.nameWithoutExtension, nativeDir)
                if (trip.isValid)
                    trips.add(trip)
            }
        }
        trips.sortWith(Comparator { t1, t2 ->
            val value1 = t1.startDate?.time
            val value2 = t2.startDate?.time
            // Sorts by start time ascending; a pair where either trip lacks a start date compares
            // as equal.
            return@Comparator if ((value1 == null) || (value2 == null)) 0 else value1.compareTo(value2)
        })
        return trips
    }

    fun play(trip: RecordedTrip): Boolean {
        if (simulationStateLiveData.value?.isRunning != true && !driving.isTripRunning()) {
            driving.runSimulation(trip.name, trip.dir.canonicalPath)
            return true
        }
        // Simulation or trip already running
        return false
    }

    fun stop() {
        driving.stopSimulation()
    }
}
