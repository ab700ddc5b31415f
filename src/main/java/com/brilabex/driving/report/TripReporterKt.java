/*
 * Constants for trip report storage: a reports directory name, file names for a trip's JSON, ZIP
 * and hash, and a private worker name.
 */
package com.brilabex.driving.report;

import org.jetbrains.annotations.NotNull;

public final class TripReporterKt {
    @NotNull
    private static final String WORKER_NAME = "UploadTripWorker";
    @NotNull
    public static final String TRIP_REPORTS_DIR = "reports";
    @NotNull
    public static final String TRIP_REPORT_FILE_JSON = "trip.json";
    @NotNull
    public static final String TRIP_REPORT_FILE_ZIP = "trip.zip";
    @NotNull
    public static final String TRIP_REPORT_FILE_HASH = "trip.hash";
}
