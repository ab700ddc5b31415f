package com.brilabex.sdk.route.simulator;

import com.brilabex.sdk.position.GeoPosition;
import com.brilabex.sdk.route.Route;

/**
 * Demonstration of current route.
 */
public class RouteDemonstrateSimulator extends PositionSimulator {

    /**
     * The route is held and handed to native code again on every start.
     */
    private Route mRoute;

    /**
     * Package-private, so instances come from RouteDemonstrateSimulatorProvider. super() obtains
     * the native handle before the route is stored.
     */
    RouteDemonstrateSimulator(Route route) {
        super();
        mRoute = route;
    }

    /**
     * Starts car demonstration on current route.
     */
    public void start() {
        StartDemonstration(mNativeRef, mRoute);
    }

    /**
     * Stops car demonstration.
     */
    public void stop() {
        StopDemonstration(mNativeRef);
    }

    /**
     * Pauses car demonstration.
     */
    public void pause() {
        // Pausing uses the native call from the base class that is shared with the log simulator.
        Pause(mNativeRef);
    }

    /**
     * Simulator replays movement frames from route demonstration. Time is turned to be 1:1 with real drive. Some event may be triggered with delays.
     * In case you want to speed up or slow down these events, you can set speed via provided multiplier.
     *
     * @param speedMultiplier Speed multiplier.
     */
    public void setSpeedMultiplier(float speedMultiplier) {
        SetSpeed(mNativeRef, speedMultiplier);
    }

    /**
     * After demonstration is finished, simulator will discontinue emitting new positions.
     * Enabling repeat you will instruct simulator to start simulation again from beginning.
     *
     * @param repeat True if repeat should be enabled, false otherwise.
     */
    void repeat(boolean repeat) {
        Repeat(mNativeRef, repeat);
    }

    /**
     * You can use this method to set simulator time to specified position in demonstration.
     *
     * @param seek Position to set.
     */
    void seekTo(int seek) {
        // Package-private, matching the package-private abstract method it implements.
        SeekTo(mNativeRef, seek);
    }

    /**
     * Delegates unchanged to the base, which forwards the event to registered listeners.
     */
    @Override
    protected void onSimulatedPositionChanged(GeoPosition position, float speed) {
        super.onSimulatedPositionChanged(position, speed);
    }

    @Override
    protected void onSimulatedStateChanged(int state) {
        super.onSimulatedStateChanged(state);
    }

    private native void StartDemonstration(long ref, Route route);
    private native void StopDemonstration(long ref);
}
