package com.brilabex.sdk.tracking;

import android.content.Context;

/**
 * Usage tracking that the app may hand to the engine's start; BrilabexContext sets it up with the
 * application context.
 */
public interface Tracking {
    void initGlobal(Context context);
}
