/*
 * Robolectric shadow that stands in for AndroidDownloadManager's engine-facing methods. Each of
 * the three download callbacks turns its arguments into one text line on a shared static queue,
 * and the user agent is a fixed string. Tests read the queue to see which calls arrived and in
 * what order.
 */
package com.brilabex.sdk.low.downloader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the engine's side of AndroidDownloadManager's native methods in tests: the calls it gets
 * are queued for the test.
 */
@Implements(AndroidDownloadManager.class)
public class EngineDownloads {
    static final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    @Implementation
    protected void DownloadFinished(long downloadPtr, boolean result) {
        calls.add("finished " + downloadPtr + " " + result);
    }

    @Implementation
    protected void DownloadResume(long downloadPtr, long downloadId) {
        calls.add("resume " + downloadPtr + " " + downloadId);
    }

    @Implementation
    protected void DownloadCanceled(long downloadPtr) {
        calls.add("canceled " + downloadPtr);
    }

    @Implementation
    protected String GetUserAgent() {
        return "engine";
    }
}
