/*
 * Holds, privately, the name of the HMAC-SHA256 MAC algorithm.
 */
package com.brilabex.driving.report;

import org.jetbrains.annotations.NotNull;

public final class TripHashKt {

    @NotNull
    private static final String hashingAlgorithm = "HmacSHA256";
}
