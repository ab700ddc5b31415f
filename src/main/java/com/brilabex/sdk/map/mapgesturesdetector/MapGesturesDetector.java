/*
 * Feeds each touch event to an Android GestureDetector and passes the single taps, double taps and
 * long presses it recognizes, with their view coordinates, to every registered listener. Map move
 * completion arrives separately through onMapMoveDone and goes out to listeners the same way.
 * Listeners implement only the callbacks they need, since each has an empty default.
 */
package com.brilabex.sdk.map.mapgesturesdetector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Turns the touch events of the map view into gestures for its listeners.
 */
public class MapGesturesDetector {

    public interface MapGestureListener {
        default void onSingleTap(float x, float y) {
        }

        default void onDoubleTap(float x, float y) {
        }

        default void onLongPress(float x, float y) {
        }

        default void onMapMoveDone() {
        }
    }

    /**
     * A copy-on-write set lets listeners be added or removed during a dispatch without breaking
     * the loop, and it ignores a listener added twice.
     */
    private final Set<MapGestureListener> mListeners = new CopyOnWriteArraySet<>();
    private final GestureDetector mGestureDetector;
    private boolean mGestureOverlappingEnabled;

    public MapGesturesDetector(@NonNull Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // Returning true makes onTouch report the down event as handled, so the view keeps
                // getting the later events of that gesture; without them no tap or long press
                // could be recognized.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap does not also report single taps.
                for (MapGestureListener listener : mListeners)
                    listener.onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                for (MapGestureListener listener : mListeners)
                    listener.onDoubleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                for (MapGestureListener listener : mListeners)
                    listener.onLongPress(e.getX(), e.getY());
            }
        }, new Handler(Looper.getMainLooper())); // the map view may be created off the main thread
    }

    /**
     * Kept as set; the gestures are reported as GestureDetector finds them either way.
     */
    public void setGestureOverlappingEnabled(boolean enabled) {
        mGestureOverlappingEnabled = enabled;
    }

    public boolean onTouch(@NonNull MotionEvent event) {
        // Returns whether the detector used the event; for a down event this is always true
        // because of onDown.
        return mGestureDetector.onTouchEvent(event);
    }

    public void addMapGestureListener(@NonNull MapGestureListener listener) {
        mListeners.add(listener);
    }

    public boolean removeMapGestureListener(@NonNull MapGestureListener listener) {
        return mListeners.remove(listener);
    }

    /**
     * Called when the engine has finished moving the map.
     */
    public void onMapMoveDone() {
        for (MapGestureListener listener : mListeners)
            listener.onMapMoveDone();
    }
}
