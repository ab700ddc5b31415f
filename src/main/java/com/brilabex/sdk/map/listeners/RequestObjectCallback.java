package com.brilabex.sdk.map.listeners;

import com.brilabex.sdk.NativeMethodsReceiver;
import com.brilabex.sdk.map.object.ViewObject;

import java.util.List;

/**
 * Receives the map objects found at a screen point by MapView.requestObjectsAtPoint.
 */
public interface RequestObjectCallback extends NativeMethodsReceiver.NativeListener {
    void onRequestResult(List<ViewObject> objects, float x, float y, int requestId);
}
