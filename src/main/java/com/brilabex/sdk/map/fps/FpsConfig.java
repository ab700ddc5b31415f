package com.brilabex.sdk.map.fps;

/**
 * Frame rate limit of the map: a mode and the target frames per second.
 */
public class FpsConfig {
    public final int mode;
    public final float targetFps;

    public FpsConfig(int mode, float targetFps) {
        this.mode = mode;
        this.targetFps = targetFps;
    }
}
