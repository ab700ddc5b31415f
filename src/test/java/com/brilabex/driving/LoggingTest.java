package com.brilabex.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brilabex.driving.utils.FileManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** Logger, LoggingListener, sendLog and the server log upload by UploadLogsWorker in developer mode. */
public class LoggingTest extends DrivingAppHost {

    private final List<String> heard = new ArrayList<>();

    private Driving initializeListening(boolean developerMode) throws Exception {
        Driving driving = initialized(initializer("user-1").developerMode(developerMode), 86400);
        driving.addLoggingListener((timestamp, message, severity) -> heard.add(severity + " " + message));
        return driving;
    }

    @Test
    public void developerModeLogReachesListenersFileAndLogServer() throws Exception {
        // Characters of more than one byte in UTF-8 come back whole from the entry files.
        String message = "Harsh braking at Kožarska – 0.6 g";
        initializeListening(true).sendLog(LogSeverity.Warning, message);
        waitFor(() -> heard.contains("Warning " + message));
        assertTrue(heard.contains("Warning " + message));
        String logFile = Files.readString(new File(FileManager.INSTANCE.getCommonDir(app), "androidLog.txt").toPath());
        assertTrue(logFile, logFile.contains("[W] " + message));

        // Each entry is a file named by the clock's millisecond: the host's clock stands still until
        // moved, a device's moves on before the worker logs its own entries.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        server.enqueue(new MockResponse());
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("UploadLogsWorker"));

        RecordedRequest post = take();
        assertEquals("/api/v2/telemetry/post-events", post.getPath());
        assertEquals("Bearer user-token", post.getHeader("Authorization"));
        String body = post.getBody().readUtf8();
        assertTrue(body, body.contains("{\"data\":\"" + message + "\",\"severity\":\"Warning\","
                + "\"eventPublisherId\":\"DriversBehaviourLibrary\",\"environment\":\"Android\","
                + "\"eventPublisherVersion\":\"1.21.8\",\"eventDate\":"));
        // Sent logs are gone: the binary entries were merged, the merged file deleted once accepted.
        assertEquals(0, userDir("upstream").list().length);
    }

    @Test
    public void outsideDeveloperModeLogsStayOnTheDeviceAndLevelFilters() throws Exception {
        Driving driving = initializeListening(false);
        driving.sendLog(LogSeverity.Info, "Trip recorded");
        driving.sendLog(LogSeverity.Debug, "Below the Info level");
        waitFor(() -> heard.contains("Info Trip recorded"));

        assertEquals(List.of("Info sendLog failed. Developer mode must be on", "Info Trip recorded",
                "Info sendLog failed. Developer mode must be on"), heard);
        assertFalse(userDir("upstream").exists());
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadLogsWorker").get().isEmpty());
    }
}
