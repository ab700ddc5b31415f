package com.brilabex.sdk.route.simulator;

import com.brilabex.sdk.position.GeoPosition;

/**
 * This simulator can provide simulation of position based on log file.
 */
public class NmeaLogSimulator extends PositionSimulator {

    /**
     * Kept so that every start passes the same file to native code.
     */
    private String mLogFilePath;

    /**
     * Package-private, so instances come from NmeaLogSimulatorProvider. The implicit super()
     * obtains the native handle.
     */
    NmeaLogSimulator(String logFilePath) {
        mLogFilePath = logFilePath;
    }

    /**
     * Starts simulation from beginning of log file.
     */
    public void start() {
        // Starts from the beginning of the log on each call, per the method docs.
        StartSimulation(mNativeRef, mLogFilePath);
    }

    /**
     * Stops simulation of log file.
     */
    public void stop() {
        StopSimulation(mNativeRef);
    }

    /**
     * Pauses simulation of logger file.
     */
    public void pause() {
        Pause(mNativeRef);
    }

    /**
     * Simulator replays movement frames from log file. Time is turned to be 1:1 with real drive. Some event may be triggered with delays due to performance issues.
     * In case you want to speed up or slow down this events, you can set speed via provided multiplier.
     *
     * @param speedMultiplier Speed multiplier.
     */
    public void setSpeedMultiplier(float speedMultiplier) {
        SetSpeed(mNativeRef, speedMultiplier);
    }

    /**
     * After log file demonstration is finished, simulator will discontinue emitting new positions.
     * Enabling repeat you will instruct simulator to start simulation again from beginning.
     *
     * @param repeat True if repeat should be enabled, false otherwise.
     */
    void repeat(boolean repeat) {
        // Package-private, matching the package-private abstract method it implements.
        Repeat(mNativeRef, repeat);
    }

    /**
     * You can use this method to set simulator time to specified position in log file.
     *
     * @param seek Position to set.
     */
    void seekTo(int seek) {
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

    private native void StartSimulation(long ref, String logFilePath);
    private native void StopSimulation(long ref);
}
