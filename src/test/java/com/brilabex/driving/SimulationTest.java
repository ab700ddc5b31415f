/*
 * Builds recordings on disk in the binary layout the engine's player reads, then checks through
 * SimulationManager how they are listed, played and stopped. record() writes four little-endian
 * files per recording name: a meta header with the start and end time, 32-byte accelerometer and
 * gyroscope samples 20 ms apart, and one 64-byte GPS record per 50 samples. The first test lists
 * two complete recordings beside an incomplete one, plays one, is refused a second, and stops the
 * first. It then checks the order of the engine calls captured in Engine.calls. The second test
 * plays a recording whose GPS file ends mid-record and expects playback to end by itself.
 */
package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilabex.driving.simulation.RecordedTrip;
import com.brilabex.driving.simulation.SimulationManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

/** Recorded trips listed from the engine's files, played into the engine by SimulationPlayer, stopped. */
public class SimulationTest extends DrivingAppHost {

    /**
     * Number of 20 ms samples per recording, which is 10 seconds of data; the stop test asserts
     * that fewer than this many samples were played.
     */
    private static final int SAMPLES = 500;

    private static void write(File file, ByteBuffer buffer) throws Exception {
        // Writes the whole backing array regardless of the buffer's position, so each buffer is
        // allocated to exactly the bytes it is filled with, and any unfilled bytes stay zero.
        Files.write(file.toPath(), buffer.array());
    }

    /** Writes a recording as the engine does: little-endian meta, accelerometer, gyroscope and GPS files. */
    private static void record(File dir, String name, double start, int samples) throws Exception {
        // A 20-byte header: an int 1 (4 bytes), then the start and the end as doubles; for 500
        // samples the end is start + 10.0 seconds.
        ByteBuffer meta = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(start)
                .putDouble(start + samples * 0.02);
        ByteBuffer acc = ByteBuffer.allocate(samples * 32).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer gyro = ByteBuffer.allocate(samples * 32).order(ByteOrder.LITTLE_ENDIAN);
        // One GPS record per 50 samples, rounded up: 500 samples give 549 / 50 = 10 records of 64
        // bytes, and 20 samples give 69 / 50 = 1 record.
        ByteBuffer gps = ByteBuffer.allocate((samples + 49) / 50 * 64).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            // The second value of each accelerometer sample is its index, which the engine calls
            // later show as inputAccData[i]; gyroscope times are offset by 10 ms and GPS times by
            // 5 ms, so the three streams interleave by time.
            acc.putDouble(start + i * 0.02).putDouble(i).putDouble(0.1).putDouble(9.8);
            gyro.putDouble(start + i * 0.02 + 0.01).putDouble(i).putDouble(0.0).putDouble(0.0);
            if (i % 50 == 0) {
                gps.putDouble(start + i * 0.02 + 0.005).putDouble(45.8).putDouble(15.9).putDouble(5.0)
                        .putDouble(120.0).putDouble(3.0).putDouble(14.0).putDouble(90.0);
            }
        }
        write(new File(dir, name + ".meta"), meta);
        write(new File(dir, name + ".acc"), acc);
        write(new File(dir, name + ".gyro"), gyro);
        write(new File(dir, name + ".gps"), gps);
    }

    @Test
    public void recordedTripIsListedPlayedIntoTheEngineAndStopped() throws Exception {
        Driving driving = initialized();
        ServiceController<DrivingService> service = serviceHost();
        File nativeDir = userDir("native");
        // Written before morning but starting 40000 seconds later; since evening sorts before
        // morning by name, a list ordered by name or by writing would fail the order asserted
        // below.
        record(nativeDir, "evening", 1700040000.0, SAMPLES);
        record(nativeDir, "morning", 1700000000.0, SAMPLES);
        // Without meta, gyroscope and GPS files a recording cannot be played and is not listed.
        write(new File(nativeDir, "partial.acc"), ByteBuffer.allocate(32));
        SimulationManager simulation = driving.getSimulationManager();

        List<RecordedTrip> trips = simulation.getRecordedTrips();
        assertEquals(2, trips.size());
        assertEquals("morning", trips.get(0).getName());
        // The meta start in seconds becomes a Date in milliseconds: 1700000000.0 s gives
        // 1700000000000 ms.
        assertEquals(new Date(1700000000000L), trips.get(0).getStartDate());
        assertEquals("evening", trips.get(1).getName());

        assertTrue(simulation.play(trips.get(0)));
        deliverStarted(service);
        // Waits for the accelerometer sample with index 5, so playback is known to be running
        // before its state is checked.
        waitFor(() -> Engine.calls.contains("inputAccData[5.0]"));
        assertTrue(simulation.getSimulationStateLiveData().getValue().isRunning());
        assertEquals("morning", simulation.getSimulationStateLiveData().getValue().getTrip().getName());
        // A second recording is refused while one plays.
        assertFalse(simulation.play(trips.get(1)));

        simulation.stop();
        // The stop is delivered to the service like the start; only after that does the running
        // state clear and the engine's simulation switch go off.
        deliverStarted(service);
        waitFor(() -> !simulation.getSimulationStateLiveData().getValue().isRunning());
        waitFor(() -> Engine.calls.contains("setSimulationEnabled[false]"));

        // The engine calls of a simulation: its switch, the manual trip around it and the samples.
        List<String> calls = new ArrayList<>(Engine.calls);
        // Keeps only manual trip, simulation switch and input calls, dropping the other engine
        // calls that interleave with them.
        calls.removeIf(call -> !call.matches("(manual|setSimulationEnabled|input).*"));
        // An open manual trip is ended before simulation is switched on, and a manual trip is
        // started before the first sample, index 0.
        assertEquals(List.of("manualEndTrip[]", "setSimulationEnabled[true]", "manualStartTrip[]", "inputAccData[0.0]"), calls.subList(0, 4));
        assertTrue(calls.contains("inputGyroData[0.0]") && calls.contains("inputGPSData[45.8, 15.9]"));
        assertEquals(List.of("manualEndTrip[]", "setSimulationEnabled[false]"), calls.subList(calls.size() - 2, calls.size()));
        // The accelerometer samples reach the engine in their recorded order, and stop before the recording's end.
        List<String> acc = new ArrayList<>();
        calls.stream().filter(call -> call.startsWith("inputAccData[")).forEach(acc::add);
        // More than 5 because the sample with index 5 was awaited above, and fewer than 500
        // because stop() cut playback short.
        assertTrue("stopped before the end: " + acc.size(), acc.size() > 5 && acc.size() < SAMPLES);
        for (int i = 0; i < acc.size(); i++) {
            assertEquals("inputAccData[" + (double) i + "]", acc.get(i));
        }
        // Once playback has stopped, the state holds no trip.
        assertEquals(null, simulation.getSimulationStateLiveData().getValue().getTrip());
    }

    @Test
    public void recordingThatEndsInsideARecordPlaysToItsEnd() throws Exception {
        Driving driving = initialized();
        ServiceController<DrivingService> service = serviceHost();
        File nativeDir = userDir("native");
        // Twenty samples give 640 bytes each of accelerometer and gyroscope data and a single
        // 64-byte GPS record, to which 10 zero bytes are appended next.
        record(nativeDir, "cut", 1700000000.0, 20);
        // The GPS file ends 10 bytes into a record, as when recording stopped mid-write.
        Files.write(new File(nativeDir, "cut.gps").toPath(), new byte[10], StandardOpenOption.APPEND);
        SimulationManager simulation = driving.getSimulationManager();

        assertTrue(simulation.play(simulation.getRecordedTrips().get(0)));
        deliverStarted(service);

        // No stop() is called: the simulation switch going off shows that playback reached the
        // recording's end despite the truncated GPS record.
        assertEngineGets("setSimulationEnabled[false]");
        assertFalse(simulation.getSimulationStateLiveData().getValue().isRunning());
    }
}
