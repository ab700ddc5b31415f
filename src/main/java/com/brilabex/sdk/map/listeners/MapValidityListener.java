package com.brilabex.sdk.map.listeners;

/**
 * Told when the map becomes usable and when it stops being usable.
 */
public interface MapValidityListener {
    void onMapValid();

    void onMapInvalidated();
}
