/*
 * Follows a finished trip from the engine's report to the server. The report is kept under the
 * user's reports folder, UploadTripWorker posts it zipped as trip.json with an HMAC header, and
 * each outcome goes to Driving's event listeners. engineSendsReport() initializes, registers a
 * listener that appends to uploads, starts the service and hands over one report. sendReport() can
 * hand over more, each read back through uploadedTimeZone(). Further tests cover the trip JSON's
 * time zone under changing default zones and locales, when a configuration change requeues the
 * unique upload work, a token refresh after a 401, and a 500 that keeps the report for a retried
 * run.
 */
package com.brilabex.driving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brilabex.driving.data.GpsPosition;
import com.brilabex.driving.data.TripEvent;
import com.brilabex.driving.data.TripReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

/** The engine's trip report is zipped, hashed, uploaded by UploadTripWorker and reported to the listeners. */
public class TripUploadTest extends DrivingAppHost {

    /**
     * One entry per listener call: success, trip id, error and status code; the request id passed
     * to the listener is not kept.
     */
    private final List<Object[]> uploads = new ArrayList<>();

    /** Initializes, lets the engine hand over one finished trip and returns where it is stored. */
    private void engineSendsReport() throws Exception {
        initialized();
        Driving.getInstance().addEventListener(new Driving.EventListener() {
            @Override
            public void onTripUploaded(boolean isSuccess, String tripId, UploadTripError error, int statusCode,
                    String xRequestId) {
                uploads.add(new Object[] {isSuccess, tripId, error, statusCode});
            }
        });
        serviceHost();
        sendReport(1.7e9);
    }

    private static void sendReport(double start) {
        // Times are seconds since the epoch; the event is placed 60 seconds and the trip end 600
        // seconds after the start.
        GpsPosition position = new GpsPosition(start, 45.8, 15.9, 120.0, 5.0, 3.0, 14.0, 90.0);
        TripEvent braking = new TripEvent(1, start + 60, 2, position, 2.0, 4.5, 4.0, 12.0, 0.0, 0.0, 0.0, 0.0,
                new double[0], 0.0, false, false);
        // The report carries one trajectory point and one braking event, enough to check both
        // arrays in the uploaded JSON.
        Engine.platform.sendReport(new TripReport(start, start + 600,
                5400.0, 2, 1, new GpsPosition[] {position}, new TripEvent[] {braking}, 0.1, 0.0, 0.9));
    }

    private static String tripJsonIn(RecordedRequest post) throws Exception {
        byte[] body = post.getBody().readByteArray();
        // The post body does not begin with the zip: this scan skips whatever precedes the first
        // zip local header, which starts with the bytes P, K and 3.
        int zipStart = 0;
        while (!(body[zipStart] == 'P' && body[zipStart + 1] == 'K' && body[zipStart + 2] == 3)) {
            zipStart++;
        }
        // The stream reads from that header to the end of the body; a length beyond the array is
        // cut to what remains.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, zipStart, body.length))) {
            // Only the first entry is read, and it must be trip.json.
            ZipEntry entry = zip.getNextEntry();
            assertEquals("trip.json", entry.getName());
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            zip.transferTo(json);
            return json.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void engineReportIsZippedHashedUploadedAndReportedToListeners() throws Exception {
        engineSendsReport();
        server.enqueue(new MockResponse().setBody("{\"isSuccess\":true,\"externalId\":\"trip-42\",\"error\":\"none\"}"));

        // One server answer is queued, so the worker's post is the only request it makes here.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("UploadTripWorker"));
        waitFor(() -> !uploads.isEmpty());

        RecordedRequest post = take();
        // The trip is posted to /api/v2/trip with the user's token.
        assertEquals("/api/v2/trip", post.getPath());
        assertEquals("Bearer user-token", post.getHeader("Authorization"));
        String json = tripJsonIn(post);
        // The check value is the HMAC-SHA256 of the zipped JSON keyed with the engine's salt (its stand-in's here).
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key is the bytes of the string Driving and the message is the JSON exactly as
        // unzipped; the header holds the Base64 of the 32-byte result.
        mac.init(new SecretKeySpec("Driving".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(json.getBytes(StandardCharsets.UTF_8))),
                post.getHeader("X-REQ-CHCK"));
        JSONObject trip = new JSONObject(json);
        assertEquals("user-1", trip.getString("userID"));
        assertEquals("gps", trip.getString("startReason"));
        assertEquals("manual", trip.getString("endReason"));
        assertEquals(5400.0, trip.getDouble("traveledDistance"), 0.0);
        assertEquals(45.8, trip.getJSONArray("trajectory").getJSONObject(0).getDouble("lat"), 0.0);
        JSONObject event = trip.getJSONArray("events").getJSONObject(0);
        assertEquals("braking", event.getString("type"));
        assertEquals(3.0, event.getDouble("avgValue"), 0.0);

        // The server's externalId and its error value none reach the listener as trip-42 and
        // UploadTripError.None.
        assertArrayEquals(new Object[] {true, "trip-42", UploadTripError.None, 200}, uploads.get(0));
        // A successful upload removes the stored report.
        assertEquals(0, userDir("reports").list().length);
    }

    /** Runs the upload of the stored report and answers the time zone that its JSON gives. */
    private String uploadedTimeZone() throws Exception {
        // Each call runs one upload, so one reply is queued per call.
        server.enqueue(new MockResponse().setBody("{\"isSuccess\":true,\"externalId\":\"trip-1\"}"));
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("UploadTripWorker"));
        return new JSONObject(tripJsonIn(take())).getString("timeZone");
    }

    @Test
    public void timeZoneIsTheOffsetInEffectAtEachTripsStart() throws Exception {
        // The default zone and locale are JVM-wide, so they are saved here and restored in the
        // finally block.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // The offset is the one in effect at the trip's start, so the same zone gives +0100 for a
        // November trip and +0200 for a July one.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zagreb"));
        try {
            engineSendsReport();
            assertEquals("+0100", uploadedTimeZone()); // 14 Nov 2023: standard time
            sendReport(1.69e9);
            assertEquals("+0200", uploadedTimeZone()); // 22 Jul 2023: daylight saving time
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
            sendReport(1.7e9);
            assertEquals("+0000", uploadedTimeZone()); // 14 Nov 2023: offset +00:00
            // A device whose language writes other digits still sends ASCII ones.
            Locale.setDefault(Locale.forLanguageTag("fa"));
            sendReport(1.7e9);
            assertEquals("+0000", uploadedTimeZone());
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    /** The id of the upload that waits to run: each sending of the reports queues a new one in its place. */
    private UUID queuedUpload() throws Exception {
        // Looks up the unique work named UploadTripWorker and returns the id of its first ENQUEUED
        // entry, or null if none is waiting.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadTripWorker").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                return info.getId();
            }
        }
        return null;
    }

    @Test
    public void configurationChangeSendsPendingReportsOnlyThroughARunningService() throws Exception {
        initialized();
        UUID queued = queuedUpload();
        // With the service destroyed, a configuration change leaves the queued upload as it was.
        serviceHost().destroy();
        Driving.getInstance().setConfiguration(configuration().build());
        assertEquals(queued, queuedUpload());

        // With a running service, the same change replaces the queued upload with one of another
        // id.
        serviceHost();
        Driving.getInstance().setConfiguration(configuration().build());
        assertNotEquals(queued, queuedUpload());
    }

    @Test
    public void rejectedTokenIsRefreshedAndTheUploadRetriedOnceWithTheNewToken() throws Exception {
        engineSendsReport();
        // The first post is rejected, the refresh succeeds and the retried post succeeds: three
        // requests in that order.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody(
                "{\"access_token\":\"fresh-token\",\"refresh_token\":\"refresh-2\",\"expires_in\":86400}"));
        server.enqueue(new MockResponse().setBody("{\"isSuccess\":true,\"externalId\":\"trip-43\"}"));

        assertEquals(WorkInfo.State.SUCCEEDED, runWork("UploadTripWorker"));
        waitFor(() -> !uploads.isEmpty());

        assertEquals("Bearer user-token", take().getHeader("Authorization"));
        RecordedRequest refresh = take();
        assertEquals("/oauth2/token", refresh.getPath());
        // The refresh sends the refresh token that initialization stored, the string refresh.
        assertTrue(refresh.getBody().readUtf8().contains("\"refresh_token\":\"refresh\""));
        assertEquals("Bearer fresh-token", take().getHeader("Authorization"));
        // Only the final outcome reaches the listeners; a missing error is reported as Unknown.
        assertEquals(1, uploads.size());
        // The retried post's answer has no error field, so Unknown is reported beside success.
        assertArrayEquals(new Object[] {true, "trip-43", UploadTripError.Unknown, 200}, uploads.get(0));
    }

    @Test
    public void serverErrorIsReportedAndTheReportKeptForTheRetriedWork() throws Exception {
        engineSendsReport();
        server.enqueue(new MockResponse().setResponseCode(500));

        // A 500 leaves the work enqueued for another attempt rather than failed.
        assertEquals(WorkInfo.State.ENQUEUED, runWork("UploadTripWorker"));
        waitFor(() -> !uploads.isEmpty());

        // No trip id is reported when the server did not accept the trip.
        assertArrayEquals(new Object[] {false, null, UploadTripError.UploadFailed, 500}, uploads.get(0));
        String[] kept = userDir("reports").list();
        assertEquals(1, kept.length);
        // Each report lives in its own folder, which still holds trip.hash for the next attempt.
        assertTrue(new File(userDir("reports"), kept[0] + "/trip.hash").exists());
    }
}
