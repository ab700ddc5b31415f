/*
 * Holds, privately, the name of Android's fused location provider.
 */
package com.brilabex.driving.receivers;

import org.jetbrains.annotations.NotNull;

public final class LocationProviderReceiverKt {

    @NotNull
    private static final String FUSED_PROVIDER = "fused";
}
