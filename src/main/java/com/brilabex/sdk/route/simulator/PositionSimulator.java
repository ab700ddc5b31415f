package com.brilabex.sdk.route.simulator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.position.GeoPosition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executor;

/**
 * PositionSimulator is used primarily to demonstrating SDK capabilities to users.
 * There are methods for simulating route and position by log file.
 * Simulator can be also controlled by functions like pause and seek to specific time.
 * There is option to repeat simulation after it finished.
 */
public abstract class PositionSimulator extends NativeMethodsReceiver {

    /**
     * Handle to the native simulator. It is 0 once destroy has run.
     */
    protected long mNativeRef;

    /**
     * Values reported through onSimulatedStateChanged.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface SimulatorState {
        int Closed = 0;
        int Stopped = 1;
        int Paused = 2;
        int Playing = 3;
        int End = 4;
    }

    /**
     * Listeners are registered per interface class, so this type is the key for register,
     * unregister and callMethod.
     */
    public interface PositionSimulatorListener extends NativeListener {

        void onSimulatedPositionChanged(@NonNull GeoPosition geoPosition, float speed);

        void onSimulatedStateChanged(@SimulatorState int state);
    }

    /**
     * Each instance owns one native simulator from construction on. It is released by destroy or,
     * failing that, by finalize.
     */
    protected PositionSimulator() {
        mNativeRef = Initialize();
    }

    protected native long Initialize();

    protected native void Destroy(long ref);

    protected native void SetSpeed(long ref, float speedMultiplier);

    protected native void Pause(long ref);

    protected native void Repeat(long ref, boolean repeat);

    protected native void SeekTo(long ref, int seek);

    /**
     * Simulator replays movement frames from log file or route object. Time is turned to be 1:1 with real drive. Some event may be triggered with delays.
     * In case you want to speed up or slow down these events, you can set speed via provided multiplier.
     *
     * @param speedMultiplier Speed multiplier.
     */
    abstract void setSpeedMultiplier(float speedMultiplier);

    /**
     * Starts simulation from beginning of the simulation source.
     */
    abstract void start();

    /**
     * After simulated source is finished, simulator will discontinue emitting new positions.
     * Enabling repeat you will instruct simulator to start simulation again from beginning.
     *
     * @param repeat True if repeat should be enabled, false otherwise.
     */
    abstract void repeat(boolean repeat);

    /**
     * Stops the simulation of the simulated source.
     */
    abstract void stop();

    /**
     * Pauses the simulation of the simulated source. Call {@link #seekTo(int)},
     * {@link #start()} to continue.
     */
    abstract void pause();

    /**
     * You can use this method to set simulator time to specified position.
     *
     * @param seek Position to set.
     */
    abstract void seekTo(int seek);

    /**
     * synchronized so that destroy and finalize cannot both see a non-zero handle and free it
     * twice. Repeated calls do nothing. Call no other method afterwards, because they pass the
     * handle as is, which is now 0.
     */
    public synchronized void destroy() {
        if (mNativeRef != 0)
            Destroy(mNativeRef);
        mNativeRef = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // Fallback release when destroy was never called. super.finalize runs even if destroy
        // throws.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    public void addPositionSimulatorListener(PositionSimulatorListener listener) {
        register(PositionSimulatorListener.class, listener);
    }

    /**
     * The executor may be null.
     */
    public void addPositionSimulatorListener(PositionSimulatorListener listener, @Nullable Executor executor) {
        register(PositionSimulatorListener.class, listener, executor);
    }

    public void removePositionSimulatorListener(PositionSimulatorListener listener) {
        unregister(PositionSimulatorListener.class, listener);
    }

    /**
     * Called when position emitted by simulator changed.
     *
     * @param position emitted by simulator.
     * @param speed of car at position.
     */
    protected void onSimulatedPositionChanged(GeoPosition position, float speed) {
        // Fans the event out to every registered listener.
        callMethod(PositionSimulatorListener.class, listener -> listener.onSimulatedPositionChanged(position, speed));
    }

    /**
     * Called when state of simulator changed.
     *
     * @param state new state on simulator.
     */
    protected void onSimulatedStateChanged(@SimulatorState int state) {
        callMethod(PositionSimulatorListener.class, listener -> listener.onSimulatedStateChanged(state));
    }
}
