/*
 * Replays a recorded trip into the native driving engine in place of live sensors. start opens the
 * trip's sensor files on a background thread and repeatedly picks the stream whose next record has
 * the earliest timestamp. It posts that sample to the native handler thread with its time rebased
 * to the wall clock, then reads that stream's next record. The simulationThreadRunning flag links
 * start, the loop and stop: clearing it ends the loop. The thread then closes the streams, drops
 * samples still queued, ends the trip and turns live sensors back on. StateListener hears about
 * state changes on the main looper.
 */
package com.brilabex.driving.simulation

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.common.io.LittleEndianDataInputStream
import com.brilabex.driving.jni.DrivingNative
import com.brilabex.driving.loggers.Logger
import java.io.File
import java.io.FileInputStream
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class SimulationPlayer(private val nativeInterface: DrivingNative?, private val stateListener: StateListener) {

    /**
     * Invoked on the main thread through postStateChanged; name and directory are null when
     * playback has stopped.
     */
    interface StateListener {
        fun onStateChanged(running: Boolean, name: String?, directory: String?)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private var thread: Thread? = null
    @Volatile
    private var simulationThreadRunning = AtomicBoolean(false)
    /**
     * Written on the simulation thread and read by shiftTime inside callbacks that run on the
     * native handler thread.
     */
    @Volatile
    private var referenceTime = 0.0
    @Volatile
    private var startTime = 0.0

    private fun postStateChanged(running: Boolean, name: String?, directory: String?) {
        mainHandler.post {
            stateListener.onStateChanged(running, name, directory)
        }
    }

    /**
     * A record is four little-endian doubles, 32 bytes: time, then x, y and z. Fewer remaining
     * bytes, including a truncated tail, return null, which the loop treats as the end of this
     * stream.
     */
    private fun readMotionSensor(stream: LittleEndianDataInputStream): SensorData? {
        if (stream.available() < 32) {
            return null
        }
        val time = stream.readDouble()
        val x = stream.readDouble()
        val y = stream.readDouble()
        val z = stream.readDouble()
        return SensorData(time, x, y, z)
    }

    /**
     * A GPS record is eight doubles, 64 bytes, in file order time, lat, lon, horizontal accuracy,
     * altitude, vertical accuracy, speed, bearing. GpsData takes them in a different order, so
     * match by name when changing either.
     */
    private fun readGps(stream: LittleEndianDataInputStream): GpsData? {
        if (stream.available() < 64) {
            return null
        }
        val time = stream.readDouble()
        val lat = stream.readDouble()
        val lon = stream.readDouble()
        val hAccuracy = stream.readDouble()
        val altitude = stream.readDouble()
        val vAccuracy = stream.readDouble()
        val speed = stream.readDouble()
        val bearing = stream.readDouble()
        return GpsData(lat, lon, time, altitude, hAccuracy, vAccuracy, speed, bearing)
    }

    /**
     * Optional streams are null when their file is absent, so this returns null at once. A record
     * is an int step count then a double time, 12 bytes, with the time last, unlike the motion
     * files.
     */
    private fun readPedo(stream: LittleEndianDataInputStream?): PedoData? {
        if (stream == null || stream.available() < 12) {
            return null
        }
        val steps = stream.readInt()
        val time = stream.readDouble()
        return PedoData(steps, time)
    }

    /**
     * Six doubles, 48 bytes, with the time last after the five activity values.
     */
    private fun readMotionActivity(stream: LittleEndianDataInputStream?): MotionActivityData? {
        if (stream == null || stream.available() < 48) {
            return null
        }
        val stationary = stream.readDouble()
        val walking = stream.readDouble()
        val running = stream.readDouble()
        val automotive = stream.readDouble()
        val cycling = stream.readDouble()
        val time = stream.readDouble()
        return MotionActivityData(stationary, walking, running, automotive, cycling, time)
    }

    /**
     * Three doubles, 24 bytes: altitude, pressure, then time.
     */
    private fun readAltimeter(stream: LittleEndianDataInputStream?): AltimeterData? {
        if (stream == null || stream.available() < 24) {
            return null
        }
        val altitude = stream.readDouble()
        val pressure = stream.readDouble()
        val time = stream.readDouble()
        return AltimeterData(altitude, pressure, time)
    }

    /**
     * Anchors playback: the earliest first-sample time across all streams becomes referenceTime,
     * and the current wall-clock time in seconds becomes startTime. With every stream empty the
     * index is -1 and both stay unchanged.
     */
    private fun setReferenceAndStartTime(times: Array<Double?>) {
        val index = smallestValueIndex(times)
        if (index < 0)
            return
        val firstTimestamp = times[index]
        if (firstTimestamp != null) {
            referenceTime = firstTimestamp
            startTime = Date().time.toDouble() / 1000.0
        }
    }

    /**
     * Rebases a recorded time onto the wall clock: with referenceTime 100.0 and startTime 5000.0,
     * a sample at 102.5 becomes 5002.5. A referenceTime of 0.0 is treated as unset, and times pass
     * through unchanged.
     */
    private fun shiftTime(time: Double): Double {
        if (referenceTime == 0.0)
            return time
        return startTime + time - referenceTime
    }

    /**
     * Returns the position of the smallest non-null value, or -1 when every entry is null or the
     * array is empty. Ties keep the earlier index because the comparison is strict, so [null, 3.0,
     * 2.0, 2.0] gives 2.
     */
    private fun smallestValueIndex(times: Array<Double?>): Int {
        if (times.isEmpty())
            return -1
        var index = -1
        var smallest = Double.POSITIVE_INFINITY
        for (i in times.indices) {
            val value = times[i]
            if (value != null && value < smallest) {
                index = i
                smallest = value
            }
        }
        return index
    }

    fun start(name: String, dir: String) {
        val trip = RecordedTrip(name, File(dir))
        if (!trip.isValid) {
            Logger.logE("Simulation: failed to start trip (trip is not valid)!")
            return
        }
        // Already implied by isValid, but it lets the thread below open these three files as
        // non-null.
        if (trip.accFile == null || trip.gyroFile == null || trip.gpsFile == null)
            return

        // Without a native interface there is nothing to feed, so start returns without doing
        // anything.
        nativeInterface ?: return

        // A previous playback is stopped and joined first, so its cleanup, including
        // manualEndTrip, finishes before the new thread starts a trip.
        thread?.let {
            simulationThreadRunning.set(false)
            it.join()
        }

        // Live sensor input stays off for the whole replay; the thread turns it back on through
        // the main looper when playback ends.
        nativeInterface.platformInterface.disableSensors(true)

        val t = Thread {
            postStateChanged(true, name, dir)

            // end any trip in progress before the simulated one starts
            nativeInterface.manualEndTrip()
            nativeInterface.setSimulationEnabled(true)
            nativeInterface.manualStartTrip()

            Log.d("Driving","Simulation thread started...")
            val accStream = LittleEndianDataInputStream(FileInputStream(trip.accFile))
            val gyroStream = LittleEndianDataInputStream(FileInputStream(trip.gyroFile))
            val gpsStream = LittleEndianDataInputStream(FileInputStream(trip.gpsFile))
            val pedoStream = if (trip.pedoFile != null) LittleEndianDataInputStream(FileInputStream(trip.pedoFile)) else null
            val maStream = if (trip.maFile != null) LittleEndianDataInputStream(FileInputStream(trip.maFile)) else null
            val altiStream = if (trip.altiFile != null) LittleEndianDataInputStream(FileInputStream(trip.altiFile)) else null
            var acc = readMotionSensor(accStream)
            var gyro = readMotionSensor(gyroStream)
            var gps = readGps(gpsStream)
            var pedo = readPedo(pedoStream)
            var ma = readMotionActivity(maStream)
            var alti = readAltimeter(altiStream)

            // The first record of each stream is read before the loop so the earliest of them can
            // anchor the clock.
            setReferenceAndStartTime(arrayOf(
                acc?.time,
                gyro?.time,
                gps?.time,
                pedo?.time,
                ma?.time,
                alti?.time
            ))
            while (simulationThreadRunning.get()) {
                // The index order acc, gyro, gps, pedo, ma, alti must match the when branches.
                // Exhausted streams hold null and are skipped, so -1 means every stream is done.
                val smallestIndex = smallestValueIndex(
                    arrayOf(
                        acc?.time,
                        gyro?.time,
                        gps?.time,
                        pedo?.time,
                        ma?.time,
                        alti?.time
                    )
                )
                when (smallestIndex) {
                    0 -> {
                        // accelerometer
                        acc?.let { sample ->
                            nativeInterface.nativeHandlerThread.handler.post {
                                nativeInterface.inputAccData(
                                    shiftTime(sample.time),
                                    sample.x,
                                    sample.y,
                                    sample.z
                                )
                            }
                        }
                        // Only accelerometer samples pause the loop, so replay speed follows the
                        // number of accelerometer records rather than the gaps between recorded
                        // timestamps.
                        acc = readMotionSensor(accStream)
                        // artificial delay
                        Thread.sleep(19)
                    }
                    1 -> {
                        // gyroscope
                        gyro?.let { sample ->
                            nativeInterface.nativeHandlerThread.handler.post {
                                nativeInterface.inputGyroData(
                                    shiftTime(sample.time),
                                    sample.x,
                                    sample.y,
                                    sample.z
                                )
                            }
                        }
                        gyro = readMotionSensor(gyroStream)
                    }
                    2 -> {
                        // gps
                        gps?.let { sample ->
                            nativeInterface.nativeHandlerThread.handler.post {
                                nativeInterface.inputGPSData(
                                    shiftTime(sample.time),
                                    sample.lat,
                                    sample.lon,
                                    sample.altitude,
                                    sample.hAccuracy,
                                    sample.vAccuracy,
                                    sample.speed,
                                    sample.bearing
                                )
                            }
                        }
                        gps = readGps(gpsStream)
                    }
                    3 -> {
                        // pedo
                        pedo?.let { sample ->
                            nativeInterface.nativeHandlerThread.handler.post {
                                nativeInterface.inputPedometerData(
                                    sample.steps,
                                    shiftTime(sample.time)
                                )
                            }
                        }
                        pedo = readPedo(pedoStream)
                    }
                    4 -> {
                        // motion activity
                        ma?.let { sample ->
                            nativeInterface.nativeHandlerThread.handler.post {
                                nativeInterface.inputMotionActivityData(
                                    shiftTime(sample.time),
                                    sample.stationary,
                                    sample.walking,
                                    sample.running,
                                    sample.automotive,
                                    sample.cycling
                                )
                            }
                        }
                        ma = readMotionActivity(maStream)
                    }
                    5 -> {
                        // altimeter
                        alti?.let { sample ->
                            nativeInterface.nativeHandlerThread.handler.post {
                                nativeInterface.inputAltitudeData(
                                    shiftTime(sample.time),
                                    sample.altitude,
                                    sample.pressure
                                )
                            }
                        }
                        alti = readAltimeter(altiStream)
                    }
                    else ->
                        // No more data
                        simulationThreadRunning.set(false)
                }
            }
            accStream.close()
            gyroStream.close()
            gpsStream.close()
            pedoStream?.close()
            maStream?.close()
            altiStream?.close()

            // Remove all pending posted messages
            nativeInterface.nativeHandlerThread.handler.removeCallbacksAndMessages(null)
            // Queued samples were removed just before this, so none reach the engine after the
            // trip ends.
            nativeInterface.manualEndTrip()
            nativeInterface.setSimulationEnabled(false)
            mainHandler.post {
                nativeInterface.platformInterface.disableSensors(false)
            }
            postStateChanged(false, null, null)
            // Playback that ends because the data ran out clears its own reference here; stop does
            // the same for a requested stop.
            thread = null
            Log.d("Driving","Simulation thread finished")
        }
        // The flag is set before the thread starts so that the loop sees true on its first check;
        // setting it afterwards could let the thread skip the loop entirely.
        simulationThreadRunning.set(true)
        t.start()
        thread = t
    }

    /**
     * The loop checks the flag once per iteration, so join returns only after the current sample
     * is handled and the thread's cleanup has run. When this is called on the main thread, the
     * callbacks the thread posts there run only after stop returns.
     */
    fun stop() {
        simulationThreadRunning.set(false)
        thread?.let { thread ->
            // simulation is running, wait for finish
            if (thread.isAlive) {
                thread.join()
            }
        }
        thread = null
    }
}
