package com.brilabex.driving.simulation;

import org.jetbrains.annotations.Nullable;

/**
 * Observe simulation lifecycle
 */
public final class SimulationState {
    @Nullable
    private final RecordedTrip trip;

    private final boolean isRunning;

    /**
     * Nothing ties the two values together. getTrip returns null when nothing runs only if callers
     * pass a null trip with isRunning false.
     */
    public SimulationState(boolean isRunning, @Nullable RecordedTrip trip) {
        this.isRunning = isRunning;
        this.trip = trip;
    }

    /**
     * Get simulation details
     * @return simulated trip or null, if no simulation is running
     */
    @Nullable
    public final RecordedTrip getTrip() {
        return trip;
    }

    /**
     * Determines if any simulation is running
     * @return true if some simulation is running
     */
    public final boolean isRunning() {
        return isRunning;
    }
}
