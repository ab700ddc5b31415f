package com.brilabex.driving.serverlogging;

import static org.junit.Assert.assertEquals;

import com.brilabex.driving.LogSeverity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogEntryTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void nonAsciiMessageComesBackWholeFromTheLogFile() throws Exception {
        File file = folder.newFile("log1.bin");
        new LogEntry(1700000000123L, LogSeverity.Warning, "Naglo kočenje – 12 m/s² ✓", "1.21.8").writeToBinFile(file);

        LogEntry entry = LogEntry.Companion.readFromBinFile(file);

        assertEquals("Naglo kočenje – 12 m/s² ✓", entry.getMessage());
        assertEquals("1.21.8", entry.getVersion());
        assertEquals(LogSeverity.Warning, entry.getSeverity());
        assertEquals(1700000000123L, entry.getDate());
    }
}
